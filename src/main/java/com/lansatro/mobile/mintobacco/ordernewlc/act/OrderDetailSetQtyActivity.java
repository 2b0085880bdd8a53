/*
 * Lets the user set the demand quantity of one entry in a cart list received through the intent,
 * step to the following entry, or delete the current one. initUI reads the list and start index,
 * fills the views, wires the buttons and shows the totals. An on-screen keypad edits edtQty and
 * marks the entry as changed. Confirm and Next then post the quantity from a worker thread. The
 * worker hands a Message to the handler on the activity's thread, which either advances with
 * goNext or finishes with result 10088. currentIndex, list and the firstTypeNum, isTextChanged and
 * isNext flags are shared by the listeners, the workers and the handler.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.dialog.CTAlertDialog;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.Utils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.order.entity.TobaccoOrder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OrderDetailSetQtyActivity extends AbsSubActivity {

	/**
	 * Codes the worker threads put in msg.what. Only the two success codes lead to advancing or
	 * finishing; MSG_ERROR only shows its text.
	 */
	private final int MSG_SAVE_SUCCESS = 1;
	private final int MSG_ERROR = 2;
	private final int MSG_DELETE_SUCCESS = 3;

	/**
	 * Entries from the "DetailList" extra, indexed by currentIndex. Save updates the current entry
	 * in place, and delete removes it before the list is returned.
	 */
	private List<TobaccoOrder> list;
	/**
	 * 是否是按下了数字键后的第一次输入
	 */
	private boolean firstTypeNum = true;
	/**
	 * 是否是最后一条数据
	 */
	private boolean isLastData = false;
	private TextView txtTbacoName;
	private EditText edtQty;
	private ImageView mImage;
	private TextView txtPrice;
	private TextView txtLastTabco;
	private TextView txtLastOrderQty;
	private TextView txtOrderQty;
	private TextView txtTotalMoney;

	/**
	 * 是否是直接跳转到下一条数据
	 */
	private boolean isNext = false;

	/**
	 * Set by every keypad, plus, minus, backspace and clear action. Confirm and Next save first
	 * only when it is true, and it is reset to false only after a successful save that advances.
	 */
	private boolean isTextChanged = false;
	private FinalBitmap fb;
	/**
	 * Starts from the "Index" extra and is moved only by goNext.
	 */
	private int currentIndex = 0;

	private ImageView mImageBig;
	private View mImageBigView;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_detail_set_order_qty;
	}

	@Override
	protected boolean getHideNavLayout() {
		return true;
	}

	@Override
	protected void initUI() {

		// Unchecked cast; the extra must hold a List of TobaccoOrder.
		list = (List<TobaccoOrder>) getIntent()
				.getSerializableExtra("DetailList");
		if (list == null) {
			list = new ArrayList<TobaccoOrder>();
		}

		// The extra is read through toString, so an Integer or a String both work; "" maps to 0
		// and "3" maps to 3.
		String indexStr = getIntent().getSerializableExtra("Index").toString();
		currentIndex = indexStr.equals("") ? 0 : Integer.parseInt(indexStr);

		this.setTitleText("在线订货");
		initTextView();
		initButtons();
		countQty();
	}

	/**
	 * Sums orderQty over all entries, split by norFlag "1" (shown after 异) versus any other flag,
	 * and sums orderAmt; every entry's values must parse as numbers. Example: flag "0" qty "3" amt
	 * "12.5" plus flag "1" qty "2" amt "8" shows "3.0[异2.0]" and "￥20.50".
	 */
	private void countQty() {
		DecimalFormat df = new DecimalFormat("0.00");
		double orderQty = 0;
		double exO_orderQty = 0;
		double totalAmt = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getNorFlag().equals("1")) {
				exO_orderQty += Double.parseDouble(list.get(i).getOrderQty());
			} else {
				orderQty += Double.parseDouble(list.get(i).getOrderQty());
			}

			totalAmt += Double.parseDouble(list.get(i).getOrderAmt());
		}
		// new BigDecimal(double) takes the exact binary value and rounds it half-up to two places,
		// so a sum like 0.30000000000000004 becomes 0.3.
		BigDecimal bigDecimal = new BigDecimal(orderQty);
		BigDecimal big = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		orderQty = big.doubleValue();
		bigDecimal = new BigDecimal(exO_orderQty);
		big = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		exO_orderQty = big.doubleValue();
		bigDecimal = new BigDecimal(totalAmt);
		big = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		totalAmt = big.doubleValue();

		txtOrderQty.setText(orderQty + "[异" + exO_orderQty + "]");
		// df pads to two decimals, so 20.5 becomes "20.50"; if parsing fails, temp keeps the plain
		// double text.
		String temp = totalAmt + "";
		try {
			temp = df.format(df.parse(totalAmt + "").doubleValue());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		txtTotalMoney.setText("￥" + temp);
	}

	/**
	 * Resetting firstTypeNum makes the first digit typed replace the newly loaded quantity instead
	 * of appending to it.
	 */
	private void goNext() {
		firstTypeNum = true;
		// Only advances while another entry exists; at the end it sets isLastData and tells the user.
		if (currentIndex + 1 < list.size()) {
			edtQty.setText(list.get(++currentIndex).getDemandQty());
			txtTbacoName.setText(list.get(currentIndex).getBrandName());
			fb.display(mImage, WebService.getBrandImage(list.get(currentIndex)
					.getBrandId()));
			txtPrice.setText("￥" + list.get(currentIndex).getTradePrice());
			// After the increment currentIndex is at least 1, so this preview always runs here.
			// Names longer than 10 characters are cut to 8 plus "...", so a 12-character name
			// shows 8 characters and the ellipsis.
			if (currentIndex - 1 >= 0 && currentIndex - 1 < list.size()) {
				String last = "";
				String lastS = list.get(currentIndex - 1).getBrandName();
				if (lastS.length() > 10) {
					last = lastS.substring(0, 8) + "...";
				} else {
					last = lastS;
				}
				txtLastTabco.setText("*上一品牌:  " + last);
				txtLastOrderQty.setText("订单量:  "
						+ list.get(currentIndex - 1).getOrderQty());
			}
			countQty();
		} else {
			isLastData = true;
			Toast.makeText(this, "已经是最后一条数据了！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A digit key appends its label, and the first digit after a load, clear or reset replaces the
	 * text. Values above 9999 are clamped, so "9999" then "1" gives 99991 and the text becomes
	 * "9999". Because each click adds one digit to a value of at most 9999, parseInt never sees
	 * more than five digits.
	 */
	private void setOnBtnClick(int btnId) {
		Button btn = (Button) findViewById(btnId);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isTextChanged = true;
				if (firstTypeNum) {
					firstTypeNum = false;
					edtQty.setText("");
				}
				String num = ((Button) v).getText().toString();
				String oldQty = edtQty.getText().toString();
				edtQty.setText(oldQty + num);
				oldQty = edtQty.getText().toString();
				int oldQtyNum = Integer.parseInt(oldQty.equals("") ? "0"
						: oldQty);
				if (oldQtyNum > 9999) {
					edtQty.setText("9999");
				}
				// Typing 0 while the value is 0 keeps replace mode on, so leading zeros never
				// build up: "0" then "5" gives "5", not "05".
				if (num.equals("0") && oldQtyNum == 0) {
					firstTypeNum = true;
				}
			}
		});

	}

	/**
	 * Built with the default constructor on the activity's thread, so the Toasts, finish and
	 * goNext calls here run on the UI thread even though the workers send the messages.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SAVE_SUCCESS:
				hideLoading();
				Toast.makeText(OrderDetailSetQtyActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				// isNext records which button started the save. Next advances to the following
				// entry, while Confirm returns 10088 and closes.
				if (isNext) {
					isTextChanged = false;
					goNext();
				} else {
					setResult(10088);
					finish();
				}
				break;
			case MSG_DELETE_SUCCESS: {
				hideLoading();
				Toast.makeText(OrderDetailSetQtyActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				// The deleted entry is removed from the list, and the remaining entries go back to
				// the caller in the "Orders" extra.
				list.remove(currentIndex);
				Intent intent = new Intent();
				intent.putExtra("Orders", (Serializable) list);
				setResult(10088, intent);
				finish();
				break;
			}
			case MSG_ERROR:// 出错
				hideLoading();
				Toast.makeText(OrderDetailSetQtyActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * An empty quantity is rejected before any request. Otherwise an UsShoppingCart XML with user
	 * id, brand id and quantity is posted to the add-cart URL, and the reply is turned into one
	 * Message for the handler.
	 */
	private void saveOrders(final String qty) {
		if (qty.length() == 0) {
			Toast.makeText(OrderDetailSetQtyActivity.this, "请填写数量",
					Toast.LENGTH_SHORT).show();
			return;
		}
		showLoading("保存中...");
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				String errResult = "";
				
				try {
					String sb = "<UsShoppingCart><userId>"
							+ HsitApp.getInstance().getSetting().getBiPerson()
									.getUserId() + "</userId><brandId>"
							+ list.get(currentIndex).getBrandId()
							+ "</brandId><demandQty>" + qty
							+ "</demandQty></UsShoppingCart>";

					List msgList;
					List nodeList;
					String xml = Utility.postXmlObject(
							WebService.getAddShoppingURL(), sb);
					System.out.println(xml);
					msgList = Utility.parseXMLString(xml, "SystemMsg");
					String result = Utils.isOverdueLogin(
							OrderDetailSetQtyActivity.this, msgList);
					// isOverdueLogin returning "" means the session is still valid; any other
					// string is shown as the error.
					if ("".equals(result)) {
						// In a save reply, any SystemMsg node counts as a failure, and its "msg"
						// field is the text shown.
						if (msgList.size() > 0) {
							nodeList = (List) msgList.get(0);
							for (int i = 0; i < nodeList.size(); i++) {
								String agrs[] = (String[]) nodeList
										.get(i);
								if (agrs[0].equalsIgnoreCase("msg")) {
									errResult = agrs[1];
								}
							}
							msg.what = MSG_ERROR;
							msg.obj = errResult;
							return;
							
						} else {
							// 返回正确
							nodeList = Utility.parseXMLString(xml,
									"UsShoppingCart");
							// The server's demandQty, orderQty and orderAmt are copied onto the
							// current entry so the totals and the list returned to the caller
							// reflect them; sumAmt is ignored.
							if (nodeList.size() > 0) {
								List list2 = (List) nodeList.get(0);
								for (int i = 0; i < list2.size(); i++) {
									String agrs[] = (String[]) list2.get(i);
									if (agrs[0].equalsIgnoreCase("demandQty")) {
										list.get(currentIndex).setDemandQty(
												agrs[1]);
									} else if (agrs[0]
											.equalsIgnoreCase("orderQty")) {
										list.get(currentIndex).setOrderQty(
												agrs[1]);
									} else if (agrs[0]
											.equalsIgnoreCase("orderAmt")) {
										list.get(currentIndex).setOrderAmt(
												agrs[1]);
									} else if (agrs[0]
											.equalsIgnoreCase("sumAmt")) {
									}
								}
							}
							msg.what = MSG_SAVE_SUCCESS;
							msg.obj = "数据保存成功";
							return;
						}
					} else {
						msg.what = MSG_ERROR;
						msg.obj = result;
						return;
					}

				} catch (Exception e) {
					msg.what = MSG_ERROR;
					errResult = "数据保存失败";
					String error = HsitException.dealException(e);
					msg.obj = errResult + error;
					return;
				}finally{
				

					// Each branch only fills msg and returns, so this finally sends exactly one
					// message on every path, exceptions included.
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Posts the same cart XML without a quantity to the delete URL. Success needs a SystemMsg
	 * whose "code" is "1"; any other code shows its "msg", and a reply with no SystemMsg shows
	 * "删除失败".
	 */
	private void deleteOrder() {
		showLoading("删除中...");
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				String errResult = "";
				
				try {
					
					String sbParams = "<UsShoppingCart><userId>"
							+ HsitApp.getInstance().getSetting().getBiPerson()
									.getUserId() + "</userId><brandId>"
							+ list.get(currentIndex).getBrandId()
							+ "</brandId></UsShoppingCart>";
					List msgList;
					String resultCode = "";
					String resultMsg = "";
					List nodeList;

					String result = Utility.postXmlObject(
							WebService.getDelShoppingCartURL(), sbParams);
					System.out.println(result);
					msgList = Utility.parseXMLString(result, "SystemMsg");
					String rs= Utils.isOverdueLogin(
							OrderDetailSetQtyActivity.this, msgList);
					// An expired login stops here, before the reply's codes are read.
					if(!"".equals(rs)){
						msg.what = MSG_ERROR;
						msg.obj = rs;
						return;
					}
					if (msgList.size() > 0) {
						nodeList = (List) msgList.get(0);
						for (int i = 0; i < nodeList.size(); i++) {
							String agrs[] = (String[]) nodeList.get(i);
							if (agrs[0].equalsIgnoreCase("code")) {
								resultCode = agrs[1];
							} else if (agrs[0].equalsIgnoreCase("msg")) {
								resultMsg = agrs[1];
							}
						}
						if (resultCode.equals("1")) {
							msg.what = MSG_DELETE_SUCCESS;
							msg.obj = "删除成功!";
							return;
						}
						else
						{
							msg.what = MSG_ERROR;
							msg.obj = resultMsg;
							return;
						}
					}
					msg.what = MSG_ERROR;
					msg.obj = "删除失败";

				} catch (Exception e) {
					msg.what = MSG_ERROR;
					errResult = "数据保存失败";
					String error = HsitException.dealException(e);
					msg.obj = errResult + error;
					return;
				}finally{
				

					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void initButtons() {
		ImageButton btnPlus = (ImageButton) findViewById(R.id.order_detail_btnPlus);
		ImageButton btnMinus = (ImageButton) findViewById(R.id.order_detail_btnMminus);
		ImageButton btnBaSpa = (ImageButton) findViewById(R.id.order_detail_btnBaSpa);
		ImageButton btnBack = (ImageButton) findViewById(R.id.order_detail_btnBack);
		ImageButton btnDel = (ImageButton) findViewById(R.id.order_detail_btnDelete);
		
		LinearLayout btnNext = (LinearLayout) findViewById(R.id.order_detail_btnNext);
		Button btnClear = (Button) findViewById(R.id.order_detail_btnClear);
		Button btnSure = (Button) findViewById(R.id.order_detail_btnSure);

		setOnBtnClick(R.id.order_detail_btnNum_1);
		setOnBtnClick(R.id.order_detail_btnNum_2);
		setOnBtnClick(R.id.order_detail_btnNum_3);
		setOnBtnClick(R.id.order_detail_btnNum_4);
		setOnBtnClick(R.id.order_detail_btnNum_5);
		setOnBtnClick(R.id.order_detail_btnNum_6);
		setOnBtnClick(R.id.order_detail_btnNum_7);
		setOnBtnClick(R.id.order_detail_btnNum_8);
		setOnBtnClick(R.id.order_detail_btnNum_9);
		setOnBtnClick(R.id.order_detail_btnNum_0);

		// Empty text counts as 0, and the value rises by one up to 9999. firstTypeNum is left as
		// is, so after loading "5" and pressing plus to get "6", typing "3" still replaces it with
		// "3".
		btnPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isTextChanged = true;
				String oldQty = edtQty.getText().toString();
				int oldQtyNum = Integer.parseInt(oldQty.equals("") ? "0"
						: oldQty);
				if (oldQtyNum < 9999) {
					edtQty.setText(oldQtyNum + 1 + "");
				} else {
					edtQty.setText("9999");
				}
			}
		});
		// Decrements by one, and reaching 0 turns replace mode back on. Values above 9999 snap to
		// 9999, and 0 stays 0.
		btnMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isTextChanged = true;
				String oldQty = edtQty.getText().toString();
				int oldQtyNum = Integer.parseInt(oldQty.equals("") ? "0"
						: oldQty);
				if (oldQtyNum > 9999) {
					edtQty.setText("9999");
				} else if (oldQtyNum > 0) {
					edtQty.setText(oldQtyNum - 1 + "");
					if (oldQtyNum - 1 == 0) {
						firstTypeNum = true;
					}
				} else {
					edtQty.setText("0");
					firstTypeNum = true;
				}
			}
		});
		// Drops the last character; if nothing is left, the text becomes "0" and the next digit
		// replaces it.
		btnBaSpa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isTextChanged = true;
				String oldQty = edtQty.getText().toString();
				edtQty.setText(oldQty.substring(0, oldQty.length() - 1));
				if (edtQty.getText().toString().length() < 1) {
					edtQty.setText("0");
					firstTypeNum = true;
				}

			}
		});

		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edtQty.setText("0");
				firstTypeNum = true;
				isTextChanged = true;
			}
		});

		// With no edit since the last save or load, Confirm closes with 10088 without contacting
		// the server.
		btnSure.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				isNext = false;
				if (!isTextChanged) {
					isTextChanged = true;
					setResult(10088);
					OrderDetailSetQtyActivity.this.finish();
				} else {
					// Edited quantities are saved first; the screen closes once the save succeeds.
					saveOrders(edtQty.getText().toString());
				}

			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderDetailSetQtyActivity.this.finish();
			}
		});
		// A touch listener that returns true, so it gets the whole gesture and acts only on
		// ACTION_UP, swapping the mask background on press and release.
		btnNext.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.mask);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.selector_btn_mask);

					// Unchanged quantities skip the save and advance directly; otherwise saving
					// first and advancing happens later in the handler, which resets
					// isTextChanged only after a successful save so the next entry starts clean.
					if (!isTextChanged) {
						goNext();
					} else {
						isNext = true;
						saveOrders(edtQty.getText().toString());
					}
				}
				return true;
			}
		});

		// Deletion starts only from the dialog's confirm button; cancelling the dialog leaves the
		// entry untouched.
		btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CTAlertDialog dialog = new CTAlertDialog(
						OrderDetailSetQtyActivity.this);
				dialog.setMessage("确定要删除该订单吗？");
				dialog.setCancelable(true);
				dialog.setButton1("确定", new CTAlertDialog.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						deleteOrder();
					}
				});
				dialog.show();
			}
		});

		// Shows the overlay and loads the large image for the current entry's brand; tapping the
		// image or the overlay hides it.
		mImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 显示大图
				mImageBigView.setVisibility(View.VISIBLE);
				fb.display(
						mImageBig,
						WebService.getBrandImageBig(list.get(currentIndex)
								.getBrandId()));
			}
		});

		mImageBig.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 隐藏遮罩和大图
				mImageBigView.setVisibility(View.GONE);
			}
		});
		mImageBigView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 隐藏遮罩和大图
				mImageBigView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Looks up the views and fills them for the entry at currentIndex. The quantity field is made
	 * non-focusable, so only the on-screen keys change it. The "0" placeholders set here are
	 * replaced when initUI calls countQty afterwards.
	 */
	private void initTextView() {
		edtQty = (EditText) findViewById(R.id.order_detail_edtQty);
		edtQty.setText(list.get(currentIndex).getDemandQty());
		edtQty.setFocusable(false);
		txtTbacoName = (TextView) findViewById(R.id.order_detail_txtTbacoName);
		mImage = (ImageView) findViewById(R.id.order_detail_image);
		mImageBig = (ImageView) findViewById(R.id.order_detail_imageBig);
		mImageBigView = findViewById(R.id.order_detail_imageBigView);
		fb = FinalBitmap.create(this);
		txtPrice = (TextView) findViewById(R.id.order_detail_txtPrice);
		txtLastTabco = (TextView) findViewById(R.id.order_detail_txtLastTabco);
		txtLastOrderQty = (TextView) findViewById(R.id.order_detail_txtLastOrderQty);
		txtOrderQty = (TextView) findViewById(R.id.order_detail_txtOrderQty);
		txtTotalMoney = (TextView) findViewById(R.id.order_detail_txtTotalMoney);
		txtOrderQty.setText("0");
		txtTotalMoney.setText("￥" + 0);

		// At index 0 there is no previous entry, so both preview labels show 无.
		if (currentIndex - 1 >= 0 && currentIndex - 1 < list.size()) {
			String last = "";
			String lastS = list.get(currentIndex - 1).getBrandName();
			if (lastS.length() > 10) {
				last = lastS.substring(0, 8) + "...";
			} else {
				last = lastS;
			}
			txtLastTabco.setText("*上一品牌:  " + last);
			txtLastOrderQty.setText("订单量:  "
					+ list.get(currentIndex - 1).getOrderQty());
		} else {
			txtLastTabco.setText("*上一品牌:  无");
			txtLastOrderQty.setText("订单量:  无");

		}
		if (list.size() > currentIndex) {
			txtTbacoName.setText(list.get(currentIndex).getBrandName());
			txtPrice.setText("￥" + list.get(currentIndex).getTradePrice());
			fb.display(mImage,
					WebService.getBrandImage(list.get(currentIndex).getBrandId()));
		}

	}
}
