/*
 * Shows strategy entries under two tabs, each tab a fragment with its own SourceTrategyAdapter,
 * both built over one shared list. initUI registers the tab listener, creates the fragments and
 * shows the first one, then creates the handler and loads the personal data. initHandler must run
 * before any query, because the worker thread takes its Message from handler. query fetches and
 * parses on a new thread and sends one Message. The handler runs on the looper of the thread that
 * created it, and there it refills the shared list and refreshes both adapters, or shows an error
 * toast.
 */
package com.lansatro.mobile.mintobacco.ordernew.act;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.ordernew.adapter.SourceTrategyAdapter;
import com.lansatro.mobile.mintobacco.ordernew.entity.StrategyEntity;
import com.lansatro.mobile.mintobacco.ordernew.fragment.AllStarsFragment;
import com.lansatro.mobile.mintobacco.ordernew.fragment.PersonalFragment;

import java.util.ArrayList;
import java.util.List;

public class SourceTrategyActivity extends AbsSubActivity {
	/**
	 * Message codes; MSG_PERSONAL and MSG_ALLSTARS also serve as the type argument to query.
	 */
	private static final int MSG_ERR = -1;
	private static final int MSG_PERSONAL = 1;
	private static final int MSG_ALLSTARS = 2;
	private Handler handler;
	
	private List< StrategyEntity> list; 
	private SourceTrategyAdapter adapter;
	private SourceTrategyAdapter personalAdapter;

	private PersonalFragment frag1; // 本人
	private AllStarsFragment frag2; // 精英

	RadioGroup group;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.source_strategy;
	}

	@Override
	protected void initUI() {
		list = new ArrayList<StrategyEntity>();
		setTitleText(getText(R.string.source_stategy_title).toString());
		group = (RadioGroup) findViewById(R.id.source_strategy_group);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.source_strategy_personal:
					// Each tab change swaps the fragment and fetches again, so the list is
					// reloaded from the server on every switch.
					replaceFragment(frag1);
					query(MSG_PERSONAL);
					break;
				case R.id.source_strategy_allstars:
					replaceFragment(frag2);
					query(MSG_ALLSTARS);
					break;

				}
			}
		});
		initFrament();
		initHandler();
		query(MSG_PERSONAL);
		uploadUseLog("ZXDH", "HYCL");
	}

	private void replaceFragment(Fragment frag) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.strategy_container, frag).commit();
	}

	/**
	 * Both fragments share the same list instance. The adapter field ends up holding the second
	 * adapter and personalAdapter holds the first, so later updateList calls reach both.
	 */
	private void initFrament() {
		frag1 = new PersonalFragment();
		adapter = new SourceTrategyAdapter(this, list, 1);
		personalAdapter = adapter;
		frag1.setAdapter(adapter);
		frag1.setList(list);

		adapter = new SourceTrategyAdapter(this, list, 2);
		frag2 = new AllStarsFragment();
		frag2.setAdapter(adapter);
		frag2.setList(list);

		// Only frag1 is added at first; frag2 enters the container on the first switch to its tab.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.strategy_container, frag1).commit();
	}

	protected void query(final int type) {
		showLoading("加载中...");
		new Thread() {
			public void run() {
				// Obtained before the try so the finally block sends exactly one message per
				// query, whether the fetch succeeded or failed.
				Message msg = handler.obtainMessage();
				try {
					String path = WebService.getPersonalSourceStrategyURL(biPerson.getCustLicenceCode());
					msg.what = MSG_PERSONAL;
					int start = 0;
					// Any type other than MSG_ALLSTARS loads the personal URL. For all-stars the
					// first parsed record is skipped: with 5 records, indices 1 to 4 become 4
					// entities.
					if (type == MSG_ALLSTARS) {
						start = 1;
						path = WebService.getAllStarsSourceStrategyURL(biPerson.getCustLicenceCode());
						msg.what = MSG_ALLSTARS;
					}
					String xml = Utility.getXMLString(path);
					List<List<String[]>> tempList = Utility
							.parseXMLAttributeString(xml);
					List<StrategyEntity> temp = new ArrayList<StrategyEntity>();
					
					// 解析出关联信息。
					for (int i = start; i < tempList.size(); i++) {
						temp.add(StrategyEntity.getEntity(tempList.get(i)));
					}
					msg.obj = temp;
				} catch (Exception e) {
					// Overrides the what set above, so the handler takes the error branch and
					// shows this text.
					msg.what = MSG_ERR;
					msg.obj = "数据获取失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_ERR:
					hideLoading();
					Toast.makeText(SourceTrategyActivity.this,
							msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case MSG_PERSONAL:
					hideLoading();
					// Cleared and refilled in place rather than replaced, because both fragments
					// and both adapters hold this same instance.
					list.clear();
					list.addAll((List< StrategyEntity>) msg.obj);
					adapter.updateList(list);
					personalAdapter.updateList(list);
					break;
				// All-stars results also replace the contents of the shared list.
				case MSG_ALLSTARS:
					hideLoading();
					list.clear();
					list.addAll((List< StrategyEntity>) msg.obj);
					adapter.updateList(list);
					personalAdapter.updateList(list);
					break;
				}
			}
		};
	}
	@Override
	protected boolean getHideNavLayout() {
		return false;
	}
}
