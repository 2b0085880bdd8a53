/*
 * Builds the customer home screen: a pull-to-refresh list whose header holds an auto-scrolling
 * image gallery and a grid of feature tiles. initUI inflates the header, wires the gallery and
 * list, starts an image download, builds the full module list and then queries which menu codes
 * are enabled. Two worker threads fetch XML from WebService, parse the item attributes and post
 * results to handler. The handler fills the gallery list, shows errors, or filters modules against
 * the returned codes before redrawing the tiles and reloading images. The modules list and
 * headView are shared state, so btnListener must fill modules before a menu result arrives.
 */
package com.lansatro.mobile.mintobacco.client.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubFragment;
import com.lansatro.mobile.mintobacco.base.act.WebActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.entity.BiPerson;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.GalleryWithIndicator;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.client.act.IntegralActivity;
import com.lansatro.mobile.mintobacco.client.act.ScoreSearchActivity;
import com.lansatro.mobile.mintobacco.client.act.ServiceEvalActivity;
import com.lansatro.mobile.mintobacco.info.act.CigarDetailActivity;
import com.lansatro.mobile.mintobacco.info.entity.RecommendCigar;
import com.lansatro.mobile.mintobacco.left.act.FeedBackActivity;
import com.lansatro.mobile.mintobacco.main.act.LoginActivity;
import com.lansatro.mobile.mintobacco.main.adapter.ImageAdapter;
import com.lansatro.mobile.mintobacco.main.entity.Images;
import com.lansatro.mobile.mintobacco.ordernew.act.WebViewActivity;
import com.lansatro.mobile.mintobacco.order.adapter.ActivitysMainAdapter;
import com.lansatro.mobile.mintobacco.order.entity.Activitys;
import com.lansatro.mobile.mintobacco.order.entity.AppMenuItem;
import com.lansatro.mobile.mintobacco.order.entity.OrderModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.tsz.afinal.ACache;

public class ClientFragment extends AbsSubFragment {
	private ImageAdapter imgAdapter; // 首页图片列表适配器
	private List<Images> imgList; // 图片
	private View headView;
	private PullToRefreshListView listView; // 活动列表

	private ActivitysMainAdapter adapter; // 活动列表适配器
	private List<Activitys> activityList; // 活动列表信息
	/**
	 * Message codes posted by the worker threads; both workers report failures as MSG_ERR with a
	 * text message in obj.
	 */
	private final static int MSG_ERR = 0;
	private final static int MSG_SUCCESS = 1;
	private static final int MSG_APP_MENU_SUCCESS = 8;

	/**
	 * Worker threads only post messages here, so every change to lists, adapters and views happens
	 * on this handler's thread instead of on the worker threads.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// imgList (the gallery adapter's own list) is refilled here, on the UI thread, with the
			// images that the worker thread loaded.
			case MSG_SUCCESS:
				listView.onRefreshComplete();
				hideLoading();
				imgList.clear();
				imgList.addAll((List<Images>) msg.obj);
				imgAdapter.notifyDataSetChanged();
				break;
			// Shared by both workers, so a failed image load or a failed menu query both stop the
			// refresh spinner, hide the loading dialog and toast the text; the toast is skipped
			// when getActivity returns null because the fragment is detached.
			case MSG_ERR:
				listView.onRefreshComplete();
				hideLoading();
				if (getActivity() != null) {
					Toast.makeText(getActivity(), msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_APP_MENU_SUCCESS:
				mAppMenuList.clear();
				mAppMenuList.addAll((Collection<? extends AppMenuItem>) msg.obj);
				// An empty menu result enables every module; otherwise a module is enabled when
				// its code equals some returned dictCode, e.g. returned codes JFCX and YJFK enable
				// those two tiles.
				if (mAppMenuList.isEmpty()) {
					for (OrderModule module : modules) {
						module.setUse(true);
					}
				} else {
					for (int i = 0; i < mAppMenuList.size(); i++) {
						for (OrderModule module : modules) {
							if (module.getCode().equals(
									mAppMenuList.get(i).getDictCode())) {
								module.setUse(true);
							}
						}
					}
				}
				// Walks backwards so a removal does not shift indices still to be visited; since
				// modules is built only in btnListener, a module removed here stays gone on later
				// refreshes.
				for (int i = modules.size() - 1; i >= 0; i--) {
					if (!modules.get(i).isUse()) {
						modules.remove(i);
					}
				}
				// Rebuilds the tile grid from the filtered list, then reloads the gallery, so
				// images are fetched once from initUI and again after each successful menu query.
				initModule();
				initData();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void initUI() {
		// The header that listViewListener adds to the list; the gallery is set up in it first.
		headView = View.inflate(getActivity(), R.layout.order_main_headview,
				null);
		LinearLayout linearLayout = (LinearLayout) headView
				.findViewById(R.id.order_main_head_txt_layout);
		linearLayout.setVisibility(View.GONE);
		// initGallery and listViewListener read views from headView and getView(), so headView
		// must be inflated first; btnListener runs before queryFeedbackList so modules exists when
		// the menu result is handled.
		initGallery();
		listViewListener();
		initData();
		btnListener();
		queryFeedbackList();
	}

	private LinearLayout queryLayout; // 积分查询
	private LinearLayout convertLayout; // 积分兑换
	private LinearLayout gradeLayout; // 星级
	private ImageView custImg; // 个人头像
	private LinearLayout feedbackLayout; // 条盒反馈
	private LinearLayout iconLayout;
	private LinearLayout contain1; // 大块包含三点
	private LinearLayout rqApply; // 升量申请
	private LinearLayout rqStandard; // 升量条件
	private LinearLayout rqHistory; // 升量记录
	private LinearLayout contain2; // 大块包含三点

	private Drawable drawable;
	private List<OrderModule> modules;

	/**
	 * 加载图片列表
	 */
	private void initGallery() {
		// The handler clears and refills this same list in place, so it must not be replaced after
		// the adapter is given it; the page indicator is found in the fragment layout, not in the
		// header.
		imgList = new ArrayList<Images>();
		imgAdapter = new ImageAdapter(getActivity(), imgList);

		GalleryWithIndicator gallery = (GalleryWithIndicator) headView
				.findViewById(R.id.main_order_gallery);
		gallery.setItemsNum(5);
		gallery.setAdapter(imgAdapter);
		gallery.setIndicatorView(getView().findViewById(
				R.id.main_order_indicator));
		gallery.setIndicatorRes(R.drawable.page_indicator,
				R.drawable.page_indicator_focused);
		gallery.setAutoScroll(true);

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				Images i = imgList.get(position);
				// Only items whose proType was "0" react; their infoId, stored as describe,
				// becomes the brand id of a RecommendCigar passed as the "cigar" extra, and an
				// item without one does nothing.
				if (!TextUtils.isEmpty(i.getOtherInfo())&&i.getOtherInfo().equals("0")) {
					String id = i.getDescribe();
					if (TextUtils.isEmpty(id)){
						return;
					}
					RecommendCigar cigar = new RecommendCigar();
					cigar.setBrandId(id);
					Intent intent = new Intent(getActivity(),
							CigarDetailActivity.class);
					intent.putExtra("cigar", cigar);
					getActivity().startActivity(intent);
				}

			}
		});

	}

	private void initData() {
		//加载图片
		showLoading("加载中...");
		new Thread() {

			public void run() {
				Message msg = handler.obtainMessage();

				try {
					String xmlString = WebService.getDataImg("3");
					String str = Utility.getXMLString(xmlString);
					List<List<String[]>> dateStrLists = Utility.parseXMLAttributeString(str, "item");
					List<Images> list = new ArrayList<Images>();
					for (int i=0;i<dateStrLists.size();i++) {
                        List<String[]> attrs =dateStrLists.get(i);
                        Images img = new Images();
                        for(int j=0;j<attrs.size();j++) {
                        	String[] s = attrs.get(j);
                        	// Attribute names match case-insensitively: proImg becomes a full
                        	// image path, infoId the describe field and proType the otherInfo
                        	// field; other attributes are ignored.
                        	if (s[0].equalsIgnoreCase("proImg")) {
                        		img.setImgURL(Constant.getImgFullPath(s[1]));
                        	}else if(s[0].equalsIgnoreCase("infoId")){
                        		img.setDescribe(s[1]);
                        	}else if(s[0].equalsIgnoreCase("proType")){
                        		img.setOtherInfo(s[1]);
                        	}
                        }
                        // Items with an empty image URL are left out of the gallery.
                        if (!img.getImgURL().equals("")) {
                        	list.add(img);
                        }
                    }
					
					msg.obj = list;
					msg.what = MSG_SUCCESS;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "数据获取失败"
							+ HsitException.dealException(e);
				} finally {
					// Sending from finally means each load posts exactly one message, success or
					// error.
					handler.sendMessage(msg);
				}
			}

		}.start();

	}

	private void listViewListener() {
		activityList = new ArrayList<Activitys>();
		adapter = new ActivitysMainAdapter(getActivity(), activityList);

		listView = (PullToRefreshListView) getView().findViewById(
				R.id.main_order_listview);
		// The header goes in before setAdapter, which ListView requires on older platform
		// versions.
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshListView listView) {
				// A pull re-runs the menu query, whose success also reloads the gallery images.
				queryFeedbackList();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 点击活动列表进入活动子页面
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int arg2,
					long arg3) {

				String userId = HsitApp.getInstance().getSetting()
						.getBiPerson().getUserId();
				// A user with no userId is sent to login instead of opening an activity.
				if (userId == null || "".equals(userId)) {
					Toast.makeText(getActivity(), "请先登录", 0).show();
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					startActivity(intent);
					return;
				}

				// Skips the two rows ahead of the adapter items, one being headView, so a click at
				// position 2 maps to activityList index 0; clicks on those leading rows fail the
				// range check and do nothing.
				int position = arg2 - 2;
				if (position >= 0 && position < activityList.size()) {

					BiPerson biPerson = HsitApp.getInstance().getSetting()
							.getBiPerson();
					System.out.println("uid = " + biPerson.getUserId());
					System.out.println("vip = " + biPerson.getUserType());

					Activitys activity = activityList.get(position);
					String vip = "0"; // 非VIP用户
					if (activity.getVersionNo().equals("1")) {
						vip = "0"; // 非VIP用户
					} else if (activity.getVersionNo().equals("2")) {
						vip = "1"; // VIP用户
					}
					System.out.println("-----------"
							+ activityList.get(position).getActUrl());
					if (biPerson.getUserId().equals("")
							|| !activity.getActUrl().equalsIgnoreCase(
									"ALL_ACT_LIST")) {
					}
					// Only activities whose actUrl is WEB_VIEW, in any case, open a page.
					if (!biPerson.getUserId().equals("")
							&& activity.getActUrl().equalsIgnoreCase("WEB_VIEW")) {

						// 进入WebViewActivity
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						String activityUrl = activityList.get(position)
								.getUrl();
						String url = "";
						// The user parameters are joined with '&' when the URL already has a
						// query, else with '?', e.g. "page" becomes
						// "page?userId=U&appType=0&custLicenceCode=C".
						if (activityUrl.contains("?")) {
							url = activityUrl + "&";
						} else {
							url = activityUrl + "?";
						}
						url = url + "userId=" + userId + "&appType=0&custLicenceCode="+ HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode();
						intent.putExtra("url", url);

						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * 点击跳转子页面 添加新模块 1.增加OrderModule, 2.样式可直接复制order_main_module_item.xml文件 首页
	 */
	private void initModule() {
		LinearLayout moduleLayout = (LinearLayout) headView
				.findViewById(R.id.order_main_moduleLayout);
		// Clearing first keeps each rebuild after a refresh from stacking a second copy of the
		// grid.
		moduleLayout.removeAllViews();

		// Each row holds four equal-weight cells and is padded with blank cells, e.g. nine modules
		// make three rows whose last has one tile and three blanks.
		for (int i = 0; i < modules.size(); i += 4) {
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setWeightSum(4);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					-1, -2, 1);

			layout.addView(initModuleItem(modules.get(i)), params);

			if (modules.size() > i + 1) {
				layout.addView(initModuleItem(modules.get(i + 1)), params);
			} else {
				layout.addView(initModuleItem(null), params);
			}
			if (modules.size() > i + 2) {
				layout.addView(initModuleItem(modules.get(i + 2)), params);
			} else {
				layout.addView(initModuleItem(null), params);
			}
			if (modules.size() > i + 3) {
				layout.addView(initModuleItem(modules.get(i + 3)), params);
			} else {
				layout.addView(initModuleItem(null), params);
			}

			moduleLayout.addView(layout, new LinearLayout.LayoutParams(-1, -2));
		}
	}

	private View initModuleItem(final OrderModule item) {
		View layout = View.inflate(getActivity(), R.layout.order_main_module_item, null);
		// A null item yields an empty cell with no text, icon or click handler, used only for
		// padding.
		if (item == null) {
			return layout;
		}
		TextView icontxt = (TextView) layout
				.findViewById(R.id.order_main_module_name); // 模块的文字
		TextView img = (TextView) layout.findViewById(R.id.order_main_module_img); // 每个模块的图标
		
		icontxt.setText(item.getName());
		img.setBackgroundResource(item.getIcon());
		
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 modules open their URL in WebActivity; any other type starts the module's
				// own activity class.
				if (item.getType() == 1) {
					Intent intent = new Intent(getActivity(),
							WebActivity.class);
					intent.putExtra("url", item.getUrl());
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							item.getClazz());
					startActivity(intent);
				}
			}

		});
		return layout;
	}

	private List<AppMenuItem> mAppMenuList; // 机构模块查询结果

	/**
	 * 查询可用的模块菜单
	 */
	private void queryFeedbackList() {
		// A new list per query, so the handler fills the list from the latest call.
		mAppMenuList = new ArrayList<AppMenuItem>();
		// 防止重复登录
		ACache aCache = ACache.get(getActivity());
		// When the cached LOGIN_STEP is "1" the query is skipped and only the spinner is stopped,
		// leaving modules and tiles as they were; a missing or empty value lets the query run.
		String action = aCache.getAsString("LOGIN_STEP");
		if (action == null || "".equals(action)) {
		} else {
			if ("1".equals(action)) {
				listView.onRefreshComplete();
				return;
			}
		}
		new Thread() {

			public void run() {
				Message msg = handler.obtainMessage();

				try {
					// Menu items are fetched for the code APPKHFW, and each parsed item's
					// attributes become one AppMenuItem.
					String xmlString = WebService.queryFeedbackList("APPKHFW");
					String str = Utility.getXMLString(xmlString);
					List<List<String[]>> dateStrLists = Utility
							.parseXMLAttributeString(str, "item");
					List<AppMenuItem> menuItems = new ArrayList<AppMenuItem>();
					for (int i = 0; i < dateStrLists.size(); i++) {
						menuItems.add(AppMenuItem.getAppMenuItem(dateStrLists
								.get(i)));
					}
					msg.obj = menuItems;
					msg.what = MSG_APP_MENU_SUCCESS;
				} catch (Exception e) {
					msg.what = MSG_ERR;
					msg.obj = "数据获取失败"
							+ HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}

		}.start();
	}

	

	private void btnListener() {
		// Builds every module; codes here must match the dictCode values returned by the menu
		// query for a tile to stay.
		modules = new ArrayList<OrderModule>();
		OrderModule module1 = new OrderModule("JFCX", "积分查询",
				R.drawable.client_query_btu2, ScoreSearchActivity.class);
		OrderModule module2 = new OrderModule("JFDH", "积分兑换",
				R.drawable.client_convert_btu2, IntegralActivity.class);
		// The star-level and upgrade URLs embed the user code read at this moment, so they reflect
		// whoever was logged in when initUI ran.
		OrderModule module3 = new OrderModule("XJ", "星级",
				R.drawable.client_grade_btu2, WebService.getStarLevelUrl(HsitApp.getInstance()
						.getSetting().getBiPerson().getUserCode()));
		OrderModule module4 = new OrderModule("FWPJ", "服务评价",
						R.drawable.clineticon_btu3,
						ServiceEvalActivity.class);

		OrderModule module5 = new OrderModule("YJFK", "意见反馈",
				R.drawable.client_feedback2, FeedBackActivity.class);
		OrderModule module6 = new OrderModule("SLSQ", "升量申请",
				R.drawable.client_rq_apply2,  WebService.getCustRQApplyUrl(HsitApp.getInstance()
						.getSetting().getBiPerson().getUserCode()));
		OrderModule module7 = new OrderModule("SLJL", "升量记录",
				R.drawable.client_rq_history2,  WebService.getCustRQHistoryUrl(HsitApp.getInstance()
						.getSetting().getBiPerson().getUserCode()));
		OrderModule module8 = new OrderModule("SLTJ", "升量条件",
				R.drawable.client_rq_standard2,  WebService.getCustRQStandardUrl(HsitApp.getInstance()
						.getSetting().getBiPerson().getUserCode()));
		OrderModule m = new OrderModule("THFK", "条盒反馈", R.drawable.thfk, WebService
				.getBarbCustFeedback());

		// Insertion order sets tile order; before filtering, the nine modules fill two full rows
		// and one tile of a third.
		modules.add(module1);
		modules.add(module2);
		modules.add(module3);
		modules.add(module4);
		modules.add(module5);
		modules.add(module6);
		modules.add(module7);
		modules.add(module8);
		modules.add(m);
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.order_main;
	}

	@Override
	public boolean initNavLayout() {
		return false;
	}
}
