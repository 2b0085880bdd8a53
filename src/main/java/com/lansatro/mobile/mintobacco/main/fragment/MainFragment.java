/*
 * Hosts the main tabbed screen by giving the base class matching arrays of tab button ids,
 * fragment classes and titles, leaving the shop tab out for a fixed set of sgs codes. On init it
 * reads the cached access token, wires the message button, registers two broadcast receivers and
 * starts a version check. It then runs a startup chain chosen by city: for cityCode 3505 a
 * commitment check through session() and agree() must pass first, and only then do the
 * password-strength prompt and the notice queries run. Two notice requests can finish in either
 * order, and the showNotice flag lets only the first unread notice open a dialog.
 */
package com.lansatro.mobile.mintobacco.main.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.com.dordaren.base.widget.CTAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsMainFragment;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.entity.BaseResponse3;
import com.lansatro.mobile.mintobacco.base.util.CheckNewVersionUtil;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.OrderNewContent;
import com.lansatro.mobile.mintobacco.base.util.Utils;
import cn.com.dordaren.base.util.VolleyUtils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.client.fragment.ClientFragment;
import com.lansatro.mobile.mintobacco.delivery.fragment.DeliveryFragment;
import com.lansatro.mobile.mintobacco.info.fragment.InfoFragment;
import com.lansatro.mobile.mintobacco.left.act.GuideActivity;
import com.lansatro.mobile.mintobacco.left.act.MessageActivity;
import com.lansatro.mobile.mintobacco.left.act.MessageDetailNewActivity;
import com.lansatro.mobile.mintobacco.left.act.MessageNewActivity;
import com.lansatro.mobile.mintobacco.left.act.UpdatePwdActivity;
import com.lansatro.mobile.mintobacco.left.entity.Notice;
import com.lansatro.mobile.mintobacco.main.act.LoginActivity;
import com.lansatro.mobile.mintobacco.order.fragment.OrderFragment;
import com.lansatro.mobile.mintobacco.shop.fragment.ShopFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.tsz.afinal.ACache;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainFragment extends AbsMainFragment {
	/**
	 * Action for the one-shot finish broadcast; FinishReciver closes the host activity when it
	 * arrives.
	 */
	public static final String FINISH_RECIVER = "FINISH_RECIVER";
	private ProgressDialog progress;
	private final int MSG_GO_TO_AD = 1;
	private final int MSG_ERROR = 2;

	/**
	 * Set to null once the receiver has fired or been unregistered, so the null check in
	 * unRegisterBoradcastReceiver never unregisters it twice.
	 */
	private FinishReciver finishReciver;
	private boolean isGoToAct = false;
	public static int AD_MODE = 0;

	public static final String ACTION_CHECK_NEW_VERSION = "action_myzx_check_new_version";
	public static final String ACTION_SHOW_GUIDE = "action_myzx_show_guide";
	private CTAlertDialog dialog;
	/**
	 * Read from ACache at the start of init, because session() appends it to the commitment URL
	 * and agree() posts it as _ats.
	 */
	private String getAccessToken;
	/**
	 * Stays null until showNotice binds a dot badge to the message button, which is why the click
	 * listener checks it before hiding it.
	 */
	private Badge badgeView;
	@Override
	public void init() {
		getAccessToken = ACache.get(getActivity()).getAsString("getAccessToken");
		progress = new ProgressDialog(getActivity());
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setCancelable(false);

		initMsgListener(R.drawable.msg_normal, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type "3" picks the newer message screen and notice services; every other type
				// uses MessageActivity and the queryLc/brandthrowLc endpoints. This lookup assumes
				// cityUrl holds an entry for cityCode.
				if ("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
					Intent intent;
					// The badge exists only after a notice dialog has been shown, so opening
					// messages before that has nothing to hide.
					if (badgeView != null){
						badgeView.hide(false);
					}
					intent = new Intent(getActivity(), MessageNewActivity.class);
					MainFragment.this.startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(), MessageActivity.class);
					MainFragment.this.startActivity(intent);
				}
			}
		}, true);
		// Both receivers are registered here and released together in onDestroy through
		// unRegisterBoradcastReceiver.
		registerBoradcastReceiver();
		getFinishReciver();
		
		// Hides the shop button on the activity view, matching getRadioButtonIds, getFragments and
		// getFragmentTitles, which drop the shop entry under the same test.
		if (isHideShop()) {
			getActivity().findViewById(R.id.tab_shop).setVisibility(View.GONE);
		}

		new CheckNewVersionUtil(getActivity()).checkNewVersion();

		// For 3505 the password prompt and notices are deferred until session() reports the
		// commitment as already handled or agree() succeeds; other cities go straight to the
		// branch on the city type.
		if ("3505".equals(HsitApp.cityCode)){
			session();
		}else {
			if ("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
				showModifyPasswordDialog();
				queryNotice();
			}else{
				showModifyPasswordDialogLc();
				queryNoticeLc();
			}
		}

	}

	/**
	 * Weak-password check for non type 3 cities; its only button sends the user to LoginActivity
	 * and finishes the host activity, so a weak password cannot keep using this screen.
	 */
	private void showModifyPasswordDialogLc() {
		String asString = ACache.get(getActivity()).getAsString("PASSWORD");
		if (!"".equals(asString)) {
			// Pattern.matches must match the whole string, so the password needs 8 to 16
			// characters with at least one uppercase letter, one lowercase letter and one digit;
			// "Abc12345" passes, while "abc12345" lacks an uppercase letter and raises the dialog.
			if (!Pattern.matches("(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9]).{8,16}$", asString)) {
				CTAlertDialog messageDialog = new CTAlertDialog(getActivity());
				messageDialog.setMessage("您的当前密码强度太低，为了您的订单安全，请前往新商盟电脑端修改密码！\n规则:包含数字、大小字母的三种，长度8-16位");
				// Not cancelable and with no cancel button, the confirm button is the only way to
				// close this dialog.
				messageDialog.setCancelable(false);
				messageDialog.setBtnCancelVisibility(false);
				messageDialog.setBtnConfirmTitle("确定", new CTAlertDialog.OnClickListener() {

					@Override
					public void onClick(View v, DialogInterface dialog) {
						Intent intent = new Intent(getActivity(),LoginActivity.class);
						getActivity().startActivity(intent);
						getActivity().finish();

					}
				});
				messageDialog.show();
			}
		}
	}

	/**
	 * Type 3 variant: a default password (OrderNewContent.unmodified) or a stored password failing
	 * the same strength pattern leads to UpdatePwdActivity instead of a forced logout.
	 */
	private void showModifyPasswordDialog() {
		if (OrderNewContent.unmodified) {
			CTAlertDialog messageDialog = new CTAlertDialog(getActivity());
			messageDialog.setMessage("您的当前密码为默认密码，为了您的订单安全，请及时修改密码！");
			messageDialog.setCancelable(false);
			messageDialog.setBtnCancelVisibility(false);
			messageDialog.setBtnConfirmTitle("去修改",
					new CTAlertDialog.OnClickListener() {

						@Override
						public void onClick(View v, DialogInterface dialog) {
							dialog.dismiss();
							Intent intent = new Intent(getActivity(),
									UpdatePwdActivity.class);
							intent.putExtra("fromMain", "1");
							MainFragment.this.startActivity(intent);
						}
					});
			messageDialog.show();

		} else {
			/**
			 * 密码规则：字母+数字，8到16位，字母区分大小写
			 */
			String asString = ACache.get(getActivity()).getAsString("PASSWORD");
			// An empty cached password skips the strength check, so no prompt is shown.
			if (!"".equals(asString)) {
				if (!Pattern.matches("(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9]).{8,16}$", asString)) {
					CTAlertDialog messageDialog = new CTAlertDialog(getActivity());
					messageDialog.setMessage("您的当前密码强度太低，为了您的订单安全，请及时修改密码！\n规则:包含数字、大小字母的三种，长度8-16位");
					messageDialog.setCancelable(false);
					messageDialog.setBtnCancelVisibility(false);
					messageDialog.setBtnConfirmTitle("去修改",
							new CTAlertDialog.OnClickListener() {
								@Override
								public void onClick(View v, DialogInterface dialog) {
									dialog.dismiss();
									Intent intent = new Intent(getActivity(),
											UpdatePwdActivity.class);
									intent.putExtra("fromMain", "1");
									MainFragment.this.startActivity(intent);
								}
							});
					messageDialog.show();
				}
			}
		}

	}

	/**
	 * True when Constant.getSgs() is one of seven listed codes; every tab method and init consult
	 * it, so all tab arrays switch between four and five entries together.
	 */
	private boolean isHideShop() {


		if (Constant.getSgs().equals("fz") ||
				Constant.getSgs().equals("xm") ||
				Constant.getSgs().equals("pt")||
				Constant.getSgs().equals("ly")||
				Constant.getSgs().equals("nd") ||
				Constant.getSgs().equals("qz") ||
				Constant.getSgs().equals("zz") ) {
			return true;
		} else {
			return false;
		}

	}
	
	/**
	 * 是否隐藏配送服务
	 */
	private boolean isHideDelivery() {
		if (Constant.getSgs().equals("xm")) {
			return false;
		} else if (Constant.getSgs().equals("qz")) {
			return false;
		}
		return false;
	}

	/**
	 * Button ids must line up index by index with getFragments and getFragmentTitles; with the
	 * shop hidden, index 2 is tab_client, ClientFragment and "客户服务", while with it shown index 2
	 * is the shop.
	 */
	@Override
	public int[] getRadioButtonIds() {
		if (isHideDelivery()) {
			getView().findViewById(R.id.tab_delivery).setVisibility(View.GONE);
		}
		if (isHideShop()) {
			return new int[] { R.id.tab_order, R.id.tab_delivery, R.id.tab_client,
					R.id.tab_msg };
		} else {
			return new int[] { R.id.tab_order, R.id.tab_delivery, R.id.tab_shop, R.id.tab_client,
					R.id.tab_msg };
		}
		 
	}

	/**
	 * Same order and length as getRadioButtonIds; adding or removing a tab means changing all
	 * three arrays the same way.
	 */
	@Override
	public Class<? extends Fragment>[] getFragments() {
		if (isHideShop()) {
			return new Class[] { OrderFragment.class, DeliveryFragment.class, ClientFragment.class,
					InfoFragment.class };
		} else {
			return new Class[] { OrderFragment.class, DeliveryFragment.class, ShopFragment.class, ClientFragment.class,
				InfoFragment.class };
		}
		
	}

	@Override
	public String[] getFragmentTitles() {
		if (isHideShop()) {
			return new String[] { "在线订货", "配送服务","客户服务",
					"资讯中心" };

		} else {
			return new String[] { "在线订货", "配送服务", "店铺助手","客户服务",
			"资讯中心" };
		}
	}

	@Override
	public int getContainerId() {
		return R.id.main_container;
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.main;
	}

	@Override
	public int getRadioGroupId() {
		return R.id.rdGroup;
	}

	/**
	 * Only MSG_ERROR is handled, and its toast is skipped once the fragment has no activity, which
	 * avoids a null context after detach.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_ERROR && getActivity() != null) {
				Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Unregisters itself after the first broadcast it receives, so it acts at most once per
	 * registration.
	 */
	class FinishReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() == FINISH_RECIVER) {
				getActivity().finish();
			}
			getActivity().unregisterReceiver(finishReciver);
			finishReciver = null;
		}

	}

	private void getFinishReciver() {
		IntentFilter filter = new IntentFilter(FINISH_RECIVER);
		finishReciver = new FinishReciver();
		getActivity().registerReceiver(finishReciver, filter);
	}

	/**
	 * One receiver handles both the manual version check and the guide actions; it is registered
	 * on the activity, so it must be unregistered before the fragment is destroyed.
	 */
	public void registerBoradcastReceiver() {
		System.out.println("-----AbortBroadcast");
		IntentFilter myIntentFilter = new IntentFilter();

		myIntentFilter.addAction(ACTION_CHECK_NEW_VERSION);
		myIntentFilter.addAction(ACTION_SHOW_GUIDE);
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Clears each field after unregistering so a second call, or a finish broadcast that already
	 * removed finishReciver, does nothing.
	 */
	public void unRegisterBoradcastReceiver() {
		if (mBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}

		if (finishReciver != null) {
			getActivity().unregisterReceiver(finishReciver);
			finishReciver = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy while getActivity() is still available for the
		// unregister calls.
		unRegisterBoradcastReceiver();
		super.onDestroy();
	}

	/**
	 * 监听广播
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// 判断Activity是否正在结束
			if (getActivity().isFinishing()) {
				return;
			}

			final String action = intent.getAction();
			// 处理显示引导事件
			if (action.equals(ACTION_SHOW_GUIDE)) {
				Intent gui = new Intent(getActivity(), GuideActivity.class);
				MainFragment.this.startActivity(gui);
			}

			// 检查新版本
			if (action.equals(ACTION_CHECK_NEW_VERSION)) {
				Toast.makeText(getActivity(), "正在检测新版本，请稍候...",
						Toast.LENGTH_SHORT).show();
				new CheckNewVersionUtil(getActivity()).checkNewVersion();
				return;
			}

		}
	};
	
	
	
	//公告

	private boolean showNotice = false;
	/**
	 * 显示最新的公告提示
	 */
	private void queryNotice() {
		// Type 3 path: starts the system notice and brand notice requests together; whichever
		// response first finds an unread notice shows it, and the other is suppressed by
		// showNotice.
		query();
		brandthrow();
	}

	private void queryNoticeLc() {
		// Non type 3 path: same pairing as queryNotice, but both URLs are built from the logged-in
		// person's real org code and licence code.
		queryLc();
		brandthrowLc();
	}

	private void queryLc() {
		// 系统公告
		VolleyUtils.get(
				WebService.getAnno(HsitApp.getInstance().getSetting().getBiPerson().getRealOrgCode(),
						HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode()),
				null,
				new TypeToken<List<Notice>>() {
				}.getType(),
				new Response.Listener<List<Notice>>() {
					@Override
					public void onResponse(List<Notice> response) {

						// Picks the first notice whose readFlag is not "1"; for flags ["1", "0",
						// "0"] the second notice is shown, while an empty or fully read list shows
						// nothing and request errors are dropped silently.
						if (response.size() > 0) {
							for (Notice notice : response) {
								if ("1".equals(notice.getReadFlag())) {// 只显示第一条未读
									continue;
								}
								showNotice(notice);
								break;
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	private void brandthrowLc() {
		VolleyUtils.get(
				WebService.getGoodAnno(HsitApp.getInstance().getSetting().getBiPerson().getRealOrgCode(),
						HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode()),
				null,
				new TypeToken<List<Notice>>() {
				}.getType(),
				new Response.Listener<List<Notice>>() {
					@Override
					public void onResponse(List<Notice> response) {
						if (response.size() > 0) {
							for (Notice notice : response) {
								if ("1".equals(notice.getReadFlag())) {// 只显示第一条未读
									continue;
								}
								showNotice(notice);
								break;
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	/**
	 * 显示公告
	 */
	private void showNotice(final Notice notice) {
		// Guards against a second dialog when both notice requests return unread items.
		if(showNotice)return;
		// 显示右上角最新消息提示点
		badgeView = new QBadgeView(getContext()).bindTarget(rightNavBtn1).setBadgeNumber(-1);
		showNotice = true;
		CTAlertDialog messageDialog = new CTAlertDialog(getContext());
		messageDialog.setMessage(notice.getMsgTitle());
		messageDialog.setTitle("公告");
		messageDialog.setBtnCancelTitle("关闭", new CTAlertDialog.OnClickListener() {

			@Override
			public void onClick(View v, DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		messageDialog.setBtnConfirmTitle("查看", new CTAlertDialog.OnClickListener() {

			@Override
			public void onClick(View v, DialogInterface dialog) {
				dialog.dismiss();
				Intent intent = new Intent(getActivity(), MessageDetailNewActivity.class);
				// Passes the Notice object itself, which putExtra accepts only as Serializable or
				// Parcelable.
				intent.putExtra("notice", notice);
				intent.putExtra("userId", HsitApp.getInstance().getSetting()
						.getBiPerson().getUserId());
				MainFragment.this.startActivity(intent);
			}
		});
		messageDialog.show();
	}


	/**
	 * 诚信经营承诺书
	 */

	private void magessDialog() {
			// Kept in the dialog field so agree() can dismiss it once the server accepts the
			// commitment.
			dialog = new CTAlertDialog(getActivity());
			View view = View.inflate(getActivity(), R.layout.qz_promise, null);
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			dialog.getWindow().setAttributes(params);
			dialog.btnStyleTitle();
			dialog.setTitle("诚信经营承诺书");
			dialog.setView(view);
			// Declining returns to LoginActivity and finishes the host activity, so the user
			// cannot stay on the main screen without agreeing.
			dialog.setBtnCancelTitle("我不同意此承诺", new CTAlertDialog.OnClickListener() {
				@Override
				public void onClick(View v, DialogInterface dialog) {
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					getActivity().startActivity(intent);
					getActivity().finish();

				}
			});
			dialog.setBtnConfirmTitle("我已阅读并同意此承诺", new CTAlertDialog.OnClickListener() {
				@Override
				public void onClick(View v, DialogInterface dialog) {
					// The dialog stays open here; it is closed only in agree() after a successful
					// response, so a failed request leaves it up for another try.
					agree();
				}
			});
			dialog.show();
	}

	/**
	 * Asks the server whether the commitment dialog is needed, using the cached token in the URL;
	 * a network error or unsuccessful response only shows a toast and the startup chain stops.
	 */
	private void session() {
		VolleyUtils.get(WebService.primose()+getAccessToken, null,
				new TypeToken<BaseResponse3<String>>() {
				}.getType(),
				new Response.Listener<BaseResponse3<String>>() {
					@Override
					public void onResponse(final BaseResponse3<String> response) {

						if (response.isSuccess()) {
							// A body of "1" shows the commitment dialog and holds back the
							// password and notice steps; any other body runs them at once.
							if(response.getBody().equals("1")){
								magessDialog();

							}else{
								if ("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
									showModifyPasswordDialog();
									queryNotice();
								}else{
									showModifyPasswordDialogLc();
									queryNoticeLc();
								}
							}
						}else{
							Utils.showToast("请求失败,稍候再试!");
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Utils.showToast("请求失败,稍候再试!");
					}
				});
	}
	/**
	 * Posts the token as _ats; on success it dismisses the commitment dialog, shows the server
	 * message and resumes the same password and notice chain that session() would have run.
	 */
	private void agree() {
		Map<String, String> params = new HashMap<>();
		params.put("_ats", getAccessToken);
		VolleyUtils.post(WebService.primoseAdd(), params,
				new TypeToken<BaseResponse3<String>>() {
				}.getType(),
				new Response.Listener<BaseResponse3<String>>() {
					@Override
					public void onResponse(final BaseResponse3<String> response) {

						if (response.isSuccess()) {
								dialog.dismiss();
								Utils.showToast(response.getMessage());
							if ("3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
								showModifyPasswordDialog();
								queryNotice();
							}else{
								showModifyPasswordDialogLc();
								queryNoticeLc();
							}
						}else{
							Utils.showToast("请求失败,稍候再试!");
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Utils.showToast("请求失败,稍候再试!");
					}
				});
	}

	/**
	 * Type 3 system notices come from WebService.queryMsg() with no extra parameters; only the
	 * first unread one is considered.
	 */
	private void query() {
		// 系统公告
		VolleyUtils.get(
				WebService.queryMsg(),
				null,
				new TypeToken<List<Notice>>() {
				}.getType(),
				new Response.Listener<List<Notice>>() {
					@Override
					public void onResponse(List<Notice> response) {

						if (response.size() > 0) {
							for (Notice notice : response) {
								if ("1".equals(notice.getReadFlag())) {// 只显示第一条未读
									continue;
								}
								showNotice(notice);
								break;
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	/**
	 * Brand and category notices share showNotice with query(), so at most one notice dialog
	 * appears per fragment instance.
	 */
	private void brandthrow() {
		// 品牌品类公告
		VolleyUtils.get(
				WebService.brandthrow(),
				null,
				new TypeToken<List<Notice>>() {
				}.getType(),
				new Response.Listener<List<Notice>>() {
					@Override
					public void onResponse(List<Notice> response) {
						if (response.size() > 0) {
							for (Notice notice : response) {
								if ("1".equals(notice.getReadFlag())) {// 只显示第一条未读
									continue;
								}
								showNotice(notice);
								break;
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}
}
