/*
 * Loads, shows and edits a shop's profile and delivery description against a remote XML service.
 * initUI creates the Handler, finds the views, starts a background load, wires the row clicks and
 * tab switch, and registers PropReceiver, in that order. Worker threads never touch results on the
 * UI themselves: each posts exactly one Message whose code the main-thread Handler turns into
 * filled fields or a toast, always hiding the loading indicator. Row taps open AlterPropActivity
 * with the row label and current text, while PROP_ALTER broadcasts carrying a label and value
 * update the matching field and resubmit the whole profile.
 */
package com.lansatro.mobile.mintobacco.shop.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.dialog.CTAlertDialog;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.StringUtil;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;

import java.util.List;

public class StoreInfoActivity extends AbsSubActivity {
	/**
	 * Action PropReceiver filters on; a matching broadcast must carry a "prop" extra containing
	 * one of the row labels used in initLinseners and a "value" extra with the new text.
	 */
	public final static String PROP_ALTER = "prop_alter";

	private String userId;

	TextView storeName;
	TextView phone;
	TextView mobilePhone;
	TextView storeAddress;
	TextView storeWorkTime;
	TextView storeIntroduce;
	TextView deliveryView;
	/**
	 * Holds whichever field getExtraValue last matched; it is reused across calls rather than
	 * reset.
	 */
	TextView propEdit;
	View storeNameView;
	View phoneView;
	View mobilePhoneView;
	View storeAddressView;
	View storeWorkTimeView;
	View storeIntroduceView;
	/**
	 * Written by the loader thread and read on the main thread only after MSG_LOAD_DATA_SUCCESS
	 * arrives, so the message queue orders the handoff.
	 */
	List<List<String[]>> storeInfos;
	List<List<String[]>> deliverys;

	RadioGroup radioGroup;

	View storeinfosView;
	View storeinfoDeliveryView;
	String businessScope;
	PropReceiver propReceiver;

	/**
	 * Message codes exchanged between the worker threads and the Handler built in initHandler.
	 */
	private final int MSG_LOAD_DATA_SUCCESS = 1;
	private final int MSG_ERROR = 2;
	private final int MSG_SAVE_SUCCESS = 3;
	Handler handler;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.storeinfo;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTitleText("店铺信息");
	}

	@Override
	protected void initUI() {
		// Read before any thread starts, because the load URL and both save payloads embed it.
		userId = biPerson.getUserId();

		initBackNavButton(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The Handler must exist before getStroeInfoData starts its thread, which calls
		// handler.obtainMessage, and GetUI must run before initLinseners attaches listeners to the
		// views it finds.
		initHandler();
		GetUI();
		getStroeInfoData();
		initLinseners();
		radioGroupListener();

		// Registered here and unregistered in onDestroy, so the two calls stay paired for the
		// activity's lifetime.
		getPropReceiver();
		uploadUseLog("WDDP", "DPGL");
	}

	/**
	 * 控件实例
	 */
	public void GetUI() {
		storeName = (TextView) findViewById(R.id.storeManage_store_name);
		phone = (TextView) findViewById(R.id.storeManage_store_phone);
		mobilePhone = (TextView) findViewById(R.id.storeManage_store_mobilePhone);
		storeAddress = (TextView) findViewById(R.id.storeManage_store_address);
		storeWorkTime = (TextView) findViewById(R.id.storeManage_store_workTime);
		storeIntroduce = (TextView) findViewById(R.id.storeManage_store_introduce);
		deliveryView = (TextView) findViewById(R.id.delivery_desc);

		storeNameView = findViewById(R.id.store_name);
		phoneView = findViewById(R.id.store_phone);
		mobilePhoneView = findViewById(R.id.store_mobilePhone);
		storeAddressView = findViewById(R.id.store_address);
		storeWorkTimeView = findViewById(R.id.store_workTime);
		storeIntroduceView = findViewById(R.id.store_introduce);

	}

	/**
	 * Each row passes its label as "prop"; getExtraValue matches on these same label strings, so
	 * changing one label means changing its match too.
	 */
	public void initLinseners() {
		storeNameView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(StoreInfoActivity.this,
						AlterPropActivity.class);
				intent.putExtra("prop", "商铺名称");
				intent.putExtra("value", storeName.getText());
				startActivity(intent);
			}
		});

		phoneView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(StoreInfoActivity.this,
						AlterPropActivity.class);
				intent.putExtra("prop", "固定电话");
				intent.putExtra("value", phone.getText());
				startActivity(intent);
			}
		});

		mobilePhoneView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(StoreInfoActivity.this,
						AlterPropActivity.class);
				intent.putExtra("prop", "移动电话");
				intent.putExtra("value", mobilePhone.getText());
				startActivity(intent);
			}
		});

		storeAddressView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(StoreInfoActivity.this,
						AlterPropActivity.class);
				intent.putExtra("prop", "地址");
				intent.putExtra("value", storeAddress.getText());
				startActivity(intent);
			}
		});
		storeWorkTimeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(StoreInfoActivity.this,
						AlterPropActivity.class);
				intent.putExtra("prop", "营业时间");
				intent.putExtra("value", storeWorkTime.getText());
				startActivity(intent);
			}
		});
		storeIntroduceView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(StoreInfoActivity.this,
						AlterPropActivity.class);
				intent.putExtra("prop", "商家介绍");
				intent.putExtra("value", storeIntroduce.getText());
				startActivity(intent);
			}
		});
	}

	/**
	 * Routes an edited value back into its field by label and then posts the full profile, so a
	 * single edited field saves all six profile fields without the confirmation dialog the nav
	 * button shows.
	 */
	public void getExtraValue(String prop, String value) {

		if (prop == null || prop.trim().length() == 0) {
			return;
		}
		// Branches are tested in order with a substring match and the first hit wins; for example
		// a prop of "地址" selects the address field.
		if (prop.indexOf("商铺名称") != -1) {
			propEdit = (TextView) findViewById(R.id.storeManage_store_name);
		} else if (prop.indexOf("固定电话") != -1) {
			propEdit = (TextView) findViewById(R.id.storeManage_store_phone);
		} else if (prop.indexOf("移动电话") != -1) {
			propEdit = (TextView) findViewById(R.id.storeManage_store_mobilePhone);
		} else if (prop.indexOf("地址") != -1) {
			propEdit = (TextView) findViewById(R.id.storeManage_store_address);
		} else if (prop.indexOf("营业时间") != -1) {
			propEdit = (TextView) findViewById(R.id.storeManage_store_workTime);
		} else if (prop.indexOf("商家介绍") != -1) {
			propEdit = (TextView) findViewById(R.id.storeManage_store_introduce);
		}
		// The text is set before saving because the save thread reads the current TextView
		// contents, not the value argument.
		propEdit.setText(value);
		saveStoreInfo();
	}

	/**
	 * Tab按钮切换
	 */
	private void radioGroupListener() {
		// The right nav button is only installed inside this listener, so its action always
		// follows the tab that was last checked.
		radioGroup = (RadioGroup) findViewById(R.id.store_info_radiogroup);
		final RadioButton radiobtn1 = (RadioButton) findViewById(R.id.store_infoBtn);
		final RadioButton radiobtn2 = (RadioButton) findViewById(R.id.store_info_delivery);
		
		storeinfosView = findViewById(R.id.storeinfo_infos);
		storeinfoDeliveryView = findViewById(R.id.storeinfo_delivery);

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.store_infoBtn:
							// Clears the existing right button before installing the one that
							// saves the profile.
							initRightNavButton2(-1, null, false);
							storeinfoDeliveryView.setVisibility(View.GONE);
							// Saving happens only when the user presses the dialog's confirm
							// button; dismissing it otherwise leaves the fields unsubmitted.
							initRightNavButton2(R.drawable.btn_update_pwd_submit, new OnClickListener(){
								@Override
								public void onClick(View view) {
									final CTAlertDialog alertDialog=new CTAlertDialog(StoreInfoActivity.this);
									alertDialog.setTitle("修改提示");
									alertDialog.setMessage("确定修改信息？");
									alertDialog.setButton1("确定",new CTAlertDialog.OnClickListener() {
										 @Override
										 public void onClick(View v) {
											 alertDialog.dismiss();
											 saveStoreInfo();
										 }
									});
									alertDialog.show();
								}
							}, true);							
							storeinfosView.setVisibility(View.VISIBLE);
							// The selected tab gets white text and the other black; the delivery
							// branch below inverts this.
							radiobtn1.setTextColor(Color.parseColor("#ffffff"));
							radiobtn2.setTextColor(Color.parseColor("#000000"));
							break;
						case R.id.store_info_delivery:
							storeinfosView.setVisibility(View.GONE);
							// Same confirmation flow, but the confirm button submits only the
							// delivery text via saveDelivery.
							initRightNavButton2(R.drawable.btn_update_pwd_submit, new OnClickListener(){
								@Override
								public void onClick(View view) {
									final CTAlertDialog alertDialog=new CTAlertDialog(StoreInfoActivity.this);
									alertDialog.setTitle("修改提示");
									alertDialog.setMessage("确定修改信息？");
									alertDialog.setButton1("确定",new CTAlertDialog.OnClickListener() {
										 @Override
										 public void onClick(View v) {
											 alertDialog.dismiss();
											 saveDelivery();
										 }
									});
									alertDialog.show();
								}
							}, true);
							storeinfoDeliveryView.setVisibility(View.VISIBLE);
							radiobtn1.setTextColor(Color.parseColor("#000000"));
							radiobtn2.setTextColor(Color.parseColor("#ffffff"));
							break;
						}
					}
				});
	}

	/**
	 * 匹配商铺详情
	 */
	public void parseAndFixProp(List<List<String[]>> infos) {
		// A null or empty result leaves every field with its current text.
		if (infos == null || infos.size() == 0) {
			System.out.println("未获取到数据");
			return;
		}

		// Only the first record is used; each entry is a key/value pair, keys are compared
		// ignoring case and unknown keys are skipped, which is why "businesstime" here still pairs
		// with the "businessTime" tag sent on save.
		List<String[]> items = infos.get(0);

		for (String[] item : items) {
			if ("userName".equalsIgnoreCase(item[0])) {
				storeName.setText(StringUtil.nullToSpace(item[1]));
			} else if ("linkPhone".equalsIgnoreCase(item[0])) {
				phone.setText(StringUtil.nullToSpace(item[1]));
			} else if ("mobilPhone".equalsIgnoreCase(item[0])) {
				mobilePhone.setText(StringUtil.nullToSpace(item[1]));
			} else if ("userAddr".equalsIgnoreCase(item[0])) {
				storeAddress.setText(StringUtil.nullToSpace(item[1]));
			} else if ("businesstime".equalsIgnoreCase(item[0])) {
				storeWorkTime.setText(StringUtil.nullToSpace(item[1]));
			} else if ("storeIntro".equalsIgnoreCase(item[0])) {
				storeIntroduce.setText(StringUtil.nullToSpace(item[1]));
			}else if("delvIntro".equalsIgnoreCase(item[0])){
				deliveryView.setText(StringUtil.nullToSpace(item[1]));
			}
		}
	}

	/**
	 * 加载店铺详情
	 */
	public void getStroeInfoData() {
		// Every message this thread can send leads the Handler to call hideLoading.
		showLoading("加载中...");
		// The request runs off the main thread; the finally block guarantees a message is sent
		// even when parsing or the network throws.
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					String xml = Utility.getXMLString(WebService
							.getStoreInfoURL(userId));
					storeInfos = Utility.parseXMLAttributeString(xml, "item");
					msg.what = MSG_LOAD_DATA_SUCCESS;
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					// The toast text is this fixed prefix followed by whatever
					// HsitException.dealException returns for the exception.
					msg.obj = "店铺信息获取失败" + HsitException.dealException(e);
					System.out.println("接口异常");
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			}

		}.start();
	}

	/**
	 * 修改店铺信息
	 */
	public void saveStoreInfo() {
		// Builds the profile XML from the fields' current text on the worker thread; each value
		// passes through TextUtils.htmlEncode so characters such as & or < cannot break the
		// markup, while userId is inserted as is.
		showLoading("提交中...");
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				StringBuilder postDataXml = new StringBuilder();
				String url;
				String xml;
				postDataXml
						.append("<UsCustStoreNotice>")
						.append("<userId>" + userId + "</userId>")
						.append("<userName>" + TextUtils.htmlEncode(storeName.getText().toString())
								+ "</userName>")
						.append("<linkPhone>" + TextUtils.htmlEncode(phone.getText().toString())
								+ "</linkPhone>")
						.append("<mobilPhone>" + TextUtils.htmlEncode(mobilePhone.getText().toString())
								+ "</mobilPhone>")
						.append("<userAddr>" + TextUtils.htmlEncode(storeAddress.getText().toString())
								+ "</userAddr>")
						.append("<businessTime>" + TextUtils.htmlEncode(storeWorkTime.getText().toString())
								+ "</businessTime>")
						.append("<storeIntro>" + TextUtils.htmlEncode(storeIntroduce.getText().toString())
								+ "</storeIntro>").append("</UsCustStoreNotice>");
				url = WebService.saveStoreInfoURL();
				try {
					// The reply is read as a SystemMsg; code "1" is reported as success and any
					// other code as failure, and an empty result throws at get(0) and ends in the
					// catch as a failure.
					xml = Utility.postXmlObject(url, postDataXml.toString());
					List<List<String[]>> result = Utility.parseXMLString(xml,
							"SystemMsg");
					List<String[]> xmlMsg = result.get(0);
					String errCode = Utility.getSystemMsgCode(xmlMsg);
					if (errCode.equalsIgnoreCase("1")) {
						msg.obj = "提交修改成功";
						msg.what = MSG_SAVE_SUCCESS;
					} else {
						msg.what = MSG_ERROR;
						msg.obj = "提交修改失败";
					}
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = "提交修改失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}

		}.start();
	}

	/**
	 * Sends only userId and the delivery description to its own endpoint, then handles the reply
	 * exactly as saveStoreInfo does.
	 */
	public void saveDelivery() {
		showLoading("提交中...");
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				StringBuilder postDataXml = new StringBuilder();
				String url;
				String xml;
				postDataXml
						.append("<UsCustStoreNotice>")
						.append("<userId>" + userId + "</userId>")
						.append("<delvIntro>"+TextUtils.htmlEncode(deliveryView.getText().toString())+"</delvIntro>")	
						.append("</UsCustStoreNotice>");
				url = WebService.saveDeliveryURL();
				try {
					xml = Utility.postXmlObject(url, postDataXml.toString());
					List<List<String[]>> result = Utility.parseXMLString(xml,
							"SystemMsg");
					List<String[]> xmlMsg = result.get(0);
					String errCode = Utility.getSystemMsgCode(xmlMsg);
					if (errCode.equalsIgnoreCase("1")) {
						msg.obj = "提交修改成功";
						msg.what = MSG_SAVE_SUCCESS;
					} else {
						msg.what = MSG_ERROR;
						msg.obj = "提交修改失败";
					}
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = "提交修改失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			}

		}.start();
	}

	/**
	 * Handler响应
	 */
	private void initHandler() {
		// Created on the main thread during initUI, so the no-argument Handler binds to the main
		// looper and handleMessage may update views.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_LOAD_DATA_SUCCESS:// 加载数据成功
					hideLoading();
					parseAndFixProp(storeInfos);
					break;
				case MSG_ERROR:// 错误信息反馈
					hideLoading();
					// Every MSG_ERROR path in the load and save threads sets msg.obj, so toString
					// here has text to show.
					Toast.makeText(StoreInfoActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				// A successful save does not reload from the server; the fields already show what
				// was submitted.
				case MSG_SAVE_SUCCESS:
					hideLoading();
					Toast.makeText(StoreInfoActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}

		};
	}
	
	private void getPropReceiver() {
		IntentFilter filter = new IntentFilter();

		filter.addAction(PROP_ALTER);
		propReceiver = new PropReceiver();
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps
		// are not delivered to it; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(propReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(propReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration made in initUI via getPropReceiver.
		unregisterReceiver(propReceiver);
		super.onDestroy();
	}

	class PropReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A blank prop is dropped, while a null value is passed on to getExtraValue and
			// written into the field.
			if (intent.getAction().equals(PROP_ALTER)) {
				String mapProp = intent.getStringExtra("prop");
				if (mapProp == null || mapProp.trim().length() == 0) {
					return;
				}

				String value = intent.getStringExtra("value");
				getExtraValue(mapProp, value);

			}

		}
	}

}
