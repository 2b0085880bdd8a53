/*
 * Shows strategy entries in two tabs, personal and all stars, switched by a radio group that swaps
 * the fragment and reloads. query downloads and parses on a new thread and hands a Message to
 * handler. handler copies the result into the single list that both fragments and adapters share,
 * then refreshes the adapter for that tab. Failures come back as MSG_ERR carrying a text that is
 * shown in a toast.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.act;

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
import com.lansatro.mobile.mintobacco.ordernewlc.adapter.SourceTrategyAdapter;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.StrategyEntity;
import com.lansatro.mobile.mintobacco.ordernewlc.fragment.AllStarsFragment;
import com.lansatro.mobile.mintobacco.ordernewlc.fragment.PersonalFragment;

import java.util.ArrayList;
import java.util.List;

public class SourceTrategyActivity extends AbsSubActivity {
	
	/**
	 * MSG_PERSONAL and MSG_ALLSTARS serve as the query type, the Message code and the adapters'
	 * mode argument.
	 */
	private static final int MSG_PERSONAL = 1;
	private static final int MSG_ALLSTARS = 2;
	private static final int MSG_ERR = -1;
	
	/**
	 * Shared by both fragments and adapters and changed only in handleMessage, so it holds
	 * whichever result arrived last.
	 */
	private List<StrategyEntity> list;
	private SourceTrategyAdapter adapter;
	private SourceTrategyAdapter personalAdapter;
	
	private PersonalFragment frag1;
	private AllStarsFragment frag2;
	
	RadioGroup group;
	
	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.source_strategy;
	}

	@Override
	protected void initUI() {
		list = new ArrayList<StrategyEntity>();
		
		setTitleText( getText(R.string.source_stategy_title).toString());
		
		group = (RadioGroup) findViewById(R.id.source_strategy_group);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// Each switch replaces the fragment and fetches again, so a tab is reloaded every
				// time it is chosen.
				case R.id.source_strategy_allstars:
					replaceFragment(frag2);
					query(MSG_ALLSTARS);
					break;
					
				case R.id.source_strategy_personal:
					replaceFragment(frag1);
					query(MSG_PERSONAL);
					break;
				}
			}
		});
		// The fragments must exist before a tab change reaches replaceFragment, and handler must
		// exist before query, because the worker sends through it.
		initFrament();
		
		initHandler();
		
		// Loads the personal tab first, to match frag1, which initFrament adds.
		query(MSG_PERSONAL);
		uploadUseLog("ZXDH","HYCL");
	}

	private void replaceFragment(Fragment frag) {
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.strategy_container, frag).commit();
	}

	private void initFrament() {
		frag1 = new PersonalFragment();
		// Both adapters share the one list; personalAdapter keeps the first and the adapter
		// field keeps the second, so the handler updates the one matching each result.
		personalAdapter = new SourceTrategyAdapter(SourceTrategyActivity.this, list, MSG_PERSONAL);
		frag1.setAdapter(personalAdapter);
		frag1.setList(list);
		
		adapter = new SourceTrategyAdapter(SourceTrategyActivity.this, list, MSG_ALLSTARS);
		frag2 = new AllStarsFragment();
		frag2.setAdapter(adapter);
		frag2.setList(list);
		
		// add, not replace, puts frag1 into the still empty container for the first display.
		getSupportFragmentManager().beginTransaction()
		.add(R.id.strategy_container, frag1).commit();
	}
	
	protected void query(final int type) {
		showLoading("加载中...");
		
		new Thread(){
			public void run() {
				// Obtained before the try so that the finally block sends it in both the success
				// case and the error case.
				Message msg=handler.obtainMessage();
				try {
					String url = WebService.getPersonalSourceStrategyURL(biPerson.getCustLicenceCode());
					// Index of the first parsed element to keep; for all stars it becomes 1, so
					// five parsed elements give four entities.
					int start = 0;
					msg.what=MSG_PERSONAL;
					if (type==MSG_ALLSTARS) {
						url = WebService.getAllStarsSourceStrategyURL(biPerson.getCustLicenceCode());
						msg.what=MSG_ALLSTARS;
						// 全明星结果跳过第一条
						start = 1;
					}
					
					String jsonStr=Utility.getXMLString(url);
					List<List<String[]>>  xmlList=Utility.parseXMLAttributeString(jsonStr);
					// A local list that shadows the field; the shared list is only touched later
					// in handleMessage.
					List<StrategyEntity> list = new ArrayList<StrategyEntity>();
					for (int i = start; i < xmlList.size(); i++) {
						List<String[]> item = xmlList.get(i);
						StrategyEntity entity=StrategyEntity.getEntity(item);
						list.add(entity);
					}
					msg.obj=list;
				} catch (Exception e) {
					// Changing what makes the handler toast the text instead of casting obj to a
					// list.
					msg.what=MSG_ERR;
					msg.obj="数据获取失败"+HsitException.dealException(e);
				}finally{
					handler.sendMessage(msg);
				}
				
			};
		}.start();
	}

	private Handler handler;
	private void initHandler() {
		// Created in initUI, the thread that also calls findViewById, so messages are handled on
		// the thread that may touch the views and adapters.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_PERSONAL:
					hideLoading();
					// Clearing first makes the new result replace the entries left by the other
					// tab instead of adding to them.
					list.clear();
					list.addAll((List<StrategyEntity>) msg.obj);
					personalAdapter.updateList(list);
					break;
					
				// All-stars results refresh the shared list for this tab.
				case MSG_ALLSTARS:
					hideLoading();
					list.clear();
					list.addAll((List<StrategyEntity>) msg.obj);
					adapter.updateList(list);
					break;
					
				case MSG_ERR:
					hideLoading();
					Toast.makeText(SourceTrategyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
					
				default:
					break;
				}
			}
		};
	}	
}
