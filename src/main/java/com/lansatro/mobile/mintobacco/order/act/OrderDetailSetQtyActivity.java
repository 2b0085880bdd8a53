/*
 * An order-entry screen that steps through a list of order items received in the launching intent,
 * and edits one item's demanded quantity at a time with an on-screen keypad. initUI reads the list
 * and start index, fills the views, wires the buttons, then shows totals over the whole list.
 * Save, Next and Delete send XML to a web service on a background thread, and the resulting
 * Message is handled on the UI thread. There, the Handler either advances with goNext, closes with
 * result code 10088, or returns the shortened list. Shared state is currentIndex, the list items
 * and a few flags that the key handlers and the Handler both read.
 */
package com.lansatro.mobile.mintobacco.order.act;

import android.annotation.SuppressLint;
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

@SuppressLint("HandlerLeak")
public class OrderDetailSetQtyActivity extends AbsSubActivity{
	 
	private EditText edtQty;
	private TextView txtTbacoName,txtLastTabco,txtLastOrderQty,txtOrderQty,txtTotalMoney;
	private TextView txtPrice;
	private ImageView mImage,mImageBig;
	private View mImageBigView;
	private FinalBitmap fb;
	/**
	 * Values for Message.what, posted by the worker threads in saveOrders and deleteOrder and
	 * dispatched in handler.
	 */
	private final int MSG_SAVE_SUCCESS = 1,MSG_ERROR = 2,MSG_DELETE_SUCCESS = 3;
	/**
	 * firstTypeNum makes the next digit key replace the shown text instead of appending to it.
	 * isNext tells the Handler whether a successful save should advance to the next item or close
	 * the screen. isTextChanged records whether the quantity was edited, so an unchanged quantity
	 * skips the network call.
	 */
	private boolean firstTypeNum = true,isLastData = false,isNext = false,isTextChanged = false;
	/**
	 * Items passed in under "DetailList"; currentIndex selects the one being edited and is read
	 * both on the UI thread and inside the worker threads.
	 */
	private List<TobaccoOrder> list;
	private int currentIndex = 0;
	
	@Override
	protected void initUI() {
		// An absent extra becomes an empty list, so countQty can still run its loop.
		list = (List<TobaccoOrder>)getIntent().getSerializableExtra("DetailList");
		if(list == null){
			list = new ArrayList<TobaccoOrder>();
		}
		String index = getIntent().getSerializableExtra("Index").toString();
		// An empty "Index" string falls back to the first item.
		currentIndex = index.equals("") ? 0 :Integer.parseInt(index);
		
		super.setTitleText("在线订货");
		
		// initTextView must run before initButtons, because the button wiring uses mImage,
		// mImageBigView and fb, which initTextView assigns.
		initTextView();
		initButtons();
		
		countQty();
	}
	
	/**
	 * Sums orderQty over every item, putting items whose norFlag is "1" into the exception bucket
	 * and all others into the normal one, and adds up orderAmt. For example, quantities "2.5" with
	 * flag "0" and "3" with flag "1" display as "2.5[异3.0]".
	 */
	private void countQty(){
		double normalQty = 0, exceptionQty = 0, totalMoney = 0;
		for(int i = 0; i < list.size(); i++){
			if(list.get(i).getNorFlag().equals("1")){
				exceptionQty += Double.parseDouble(list.get(i).getOrderQty());
			}else{
				normalQty += Double.parseDouble(list.get(i).getOrderQty());
			}
			totalMoney += Double.parseDouble(list.get(i).getOrderAmt());
		}
		// Each sum is rounded half-up to two decimals through BigDecimal, to limit the binary
		// floating-point noise left by repeated double addition.
		BigDecimal bNormal = new BigDecimal(normalQty); 
		normalQty = bNormal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		bNormal = new BigDecimal(exceptionQty); 
		exceptionQty = bNormal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		bNormal = new BigDecimal(totalMoney); 
		totalMoney = bNormal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		txtOrderQty.setText(normalQty + "[异" + exceptionQty + "]");
		
		// The total is reformatted to always show two decimals, so 12.5 displays as "￥12.50". If
		// parsing fails, the plain double string is kept.
		DecimalFormat df = new DecimalFormat("0.00"); 
		String doubleStr = totalMoney + "";
		try {
			doubleStr = df.format(df.parse(totalMoney +"" ).doubleValue());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		txtTotalMoney.setText("￥" + doubleStr);
	}
	
	/**
	 * Moves to the next item only if one exists, then reloads the quantity, name, image and price,
	 * and shows the item just left as the "previous" one. Resetting firstTypeNum means the first
	 * digit typed replaces the loaded quantity.
	 */
	private void goNext(){
		firstTypeNum = true;
		if(currentIndex + 1 < list.size()){
			edtQty.setText(list.get(++currentIndex).getDemandQty());
			txtTbacoName.setText(list.get(currentIndex).getBrandName());
			fb.display(mImage, WebService.getBrandImage(list.get(currentIndex).getBrandId()));
			txtPrice.setText("￥" + list.get(currentIndex).getTradePrice());
			if(currentIndex - 1 >= 0 && currentIndex - 1 < list.size()){
				String lastBrandName = list.get(currentIndex - 1).getBrandName();
				// Names longer than 10 characters are cut to their first 8 plus "...". A
				// 12-character name shows 8 characters, while 9- or 10-character names show whole.
				String temp = lastBrandName.length() > 10 ? lastBrandName.substring(0, 8) + "..." : lastBrandName;
				txtLastTabco.setText("*上一品牌:  " + temp);
				txtLastOrderQty.setText("订单量: " + " " + list.get(currentIndex - 1).getOrderQty());
			}
			countQty();
		}else{
			isLastData = true;
			Toast.makeText(this, "已经是最后一条数据了！", Toast.LENGTH_SHORT).show();
		}
		
	} 
	
	/**
	 * Wires one digit key. The key's own label is the digit appended, so the same listener serves
	 * keys 0 through 9.
	 */
	private void setOnBtnClick(int id){
		Button btn = (Button) findViewById(id);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isTextChanged = true;
				if(firstTypeNum){
					firstTypeNum = false;
					edtQty.setText("");
				}
				String content = ((Button)v).getText().toString();
				
				String qty = edtQty.getText().toString();
				edtQty.setText(qty + content);
				
				qty = edtQty.getText().toString();
				qty = qty.equals("") ? "0" : qty;
				// The value is parsed after appending, so "9999" followed by "1" gives 99991,
				// which is reset to "9999". Text therefore never grows beyond five digits.
				int number = Integer.parseInt(qty);
				if(number > 9999){
					edtQty.setText("9999");
				}
				// Pressing 0 while the value is 0 leaves firstTypeNum set, so the field shows "0"
				// and the next digit replaces it rather than building "05".
				if(content.equals("0") && number == 0){
					firstTypeNum = true;
				}
			}
		});
	}
	 /**
	  * Created as a field on the UI thread, so handleMessage runs there and may touch views and
	  * finish the activity, while the work itself runs in the threads below.
	  */
	 private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case MSG_SAVE_SUCCESS:
					OrderDetailSetQtyActivity.this.hideLoading();
					Toast.makeText(OrderDetailSetQtyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					if(isNext){
						isTextChanged = false;
						goNext();
					}else{
						// A save that does not advance returns 10088 with no data. The delete
						// branch returns the same code together with the updated list.
						OrderDetailSetQtyActivity.this.setResult(10088);
						OrderDetailSetQtyActivity.this.finish();
					}
					break;
				case MSG_DELETE_SUCCESS:
					OrderDetailSetQtyActivity.this.hideLoading();
					Toast.makeText(OrderDetailSetQtyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					// The current item is dropped locally only after the server reports success,
					// and the remaining list is handed back under "Orders".
					list.remove(currentIndex);
					Intent intent = new Intent();
					intent.putExtra("Orders", (Serializable)list);
					OrderDetailSetQtyActivity.this.setResult(10088, intent);
					OrderDetailSetQtyActivity.this.finish();
					break;
				case MSG_ERROR:
					OrderDetailSetQtyActivity.this.hideLoading();
					Toast.makeText(OrderDetailSetQtyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	
	/**
	 * An empty quantity only shows a toast and nothing is sent. Otherwise a worker thread posts
	 * the user id, brand id and quantity.
	 */
	private void saveOrders(String qty){
		if(qty.length() == 0){
			Toast.makeText(this, "请填写数量", Toast.LENGTH_SHORT).show();
		}else{
			showLoading("保存中...");
			new Thread(){
				public void run() {
					String errorMsg = "";
					Message msg = handler.obtainMessage();
					try {
						StringBuilder builder = new StringBuilder();
						builder.append("<UsShoppingCart>");
						builder.append("<userId>" + HsitApp.getInstance().getSetting().getBiPerson().getUserId() + "</userId>");
						builder.append("<brandId>" + list.get(currentIndex).getBrandId() + "</brandId>");
						builder.append("<demandQty>" + qty + "</demandQty>");
						builder.append("</UsShoppingCart>");
						String url = WebService.getAddShoppingURL();
						Object xml = Utility.postXmlObject(url, builder.toString());
						String mystr=xml.toString();
						System.out.println(mystr);
						// The response is first searched for a SystemMsg element. An empty result
						// from isOverdueLogin is the case where processing continues.
						List<List<String[]>> xmllists = Utility.parseXMLString(mystr,"SystemMsg");
						
						//检测是否过期登陆
						String expiress = Utils.isOverdueLogin(OrderDetailSetQtyActivity.this,xmllists);
						
						if("".equals(expiress)){
							// A SystemMsg in a save response is treated as an error, and its msg
							// value becomes the toast text.
							if(xmllists.size()>0){
								List<String[]> listParm=xmllists.get(0);
								for(int i=0;i<listParm.size();i++){
									String[] parm=listParm.get(i);
									if(parm[0].equalsIgnoreCase("msg")){
										errorMsg = parm[1];
									}
								}
								msg.what = MSG_ERROR;
								msg.obj = errorMsg;
							}else{
								// Without a SystemMsg, the returned UsShoppingCart values
								// overwrite the current item's quantities and amount, so a later
								// countQty reflects the server's figures.
								xmllists = Utility.parseXMLString(mystr,"UsShoppingCart");
								if(xmllists.size()>0){
									List<String[]> listParm=xmllists.get(0);
									for(int i=0;i<listParm.size();i++){
										String[] parm=listParm.get(i);
										if(parm[0].equalsIgnoreCase("demandQty")){
											list.get(currentIndex).setDemandQty(parm[1]);
										}else if(parm[0].equalsIgnoreCase("orderQty")){
											list.get(currentIndex).setOrderQty(parm[1]);
										}else if(parm[0].equalsIgnoreCase("orderAmt")){
											list.get(currentIndex).setOrderAmt(parm[1]);
										}else if(parm[0].equalsIgnoreCase("sumAmt")){
										}
									}
								}
								msg.what = MSG_SAVE_SUCCESS;
								msg.obj = "数据保存成功";
							}
						}else{//-------------------------------------会话过期
							msg.what = MSG_ERROR;
							msg.obj = expiress;
						}
					} catch (Exception e) {
						msg.what = MSG_ERROR;
						msg.obj = "数据保存失败" + HsitException.dealException(e);
					} finally {
						// Sending in finally guarantees the Handler runs on every path, so
						// hideLoading is always reached.
						handler.sendMessage(msg);
					}
				};
			}.start();
		}
	}
	
	/**
	 * Same request shape as saveOrders but without a quantity. Success requires a SystemMsg whose
	 * code is "1"; any other code shows its msg, and a response with no SystemMsg counts as a
	 * failure.
	 */
	private void deleteOrder(){
		showLoading("删除中...");
		new Thread(){
			public void run() {
				String code = "",errorMsg = "";
				Message msg = handler.obtainMessage();
				try {
					StringBuilder builder = new StringBuilder();
					builder.append("<UsShoppingCart>");
					builder.append("<userId>" + HsitApp.getInstance().getSetting().getBiPerson().getUserId() + "</userId>");
					builder.append("<brandId>" + list.get(currentIndex).getBrandId() + "</brandId>");
					builder.append("</UsShoppingCart>");
					String url = WebService.getDelShoppingCartURL();
					Object xml = Utility.postXmlObject(url, builder.toString());
					String mystr=xml.toString();
					System.out.println(mystr);
					List<List<String[]>> xmllists = Utility.parseXMLString(mystr,"SystemMsg");
					
					//检测是否过期登陆
					String expiress = Utils.isOverdueLogin(OrderDetailSetQtyActivity.this,xmllists);
					
					if("".equals(expiress)){
						if(xmllists.size()>0){
							List<String[]> listParm=xmllists.get(0);
							for(int i=0;i<listParm.size();i++){
								String[] parm=listParm.get(i);
								if(parm[0].equalsIgnoreCase("code")){
									code = parm[1];
								}else if(parm[0].equalsIgnoreCase("msg")){
									errorMsg = parm[1];
								}
							}
							if(code.equals("1")){
								msg.what = MSG_DELETE_SUCCESS;
								msg.obj = "删除成功!";
							}else{
								msg.what = MSG_ERROR;
								msg.obj = errorMsg;
							}
						}else{
							msg.what = MSG_ERROR;
							msg.obj = "删除失败";
						}
					}else{//-------------------------------------会话过期
						msg.what = MSG_ERROR;
						msg.obj = expiress;
					}
				} catch (Exception e) {
					msg.what = MSG_ERROR;
					msg.obj = "数据保存失败" + HsitException.dealException(e);
				} finally {
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	private void initButtons(){
		final ImageButton btnPlus = (ImageButton) findViewById(R.id.order_detail_btnPlus);//增加
		final ImageButton btnMinus = (ImageButton) findViewById(R.id.order_detail_btnMminus);
		final ImageButton btnBackSpace = (ImageButton) findViewById(R.id.order_detail_btnBaSpa);//退格
		final ImageButton btnBack = (ImageButton)findViewById(R.id.order_detail_btnBack);//返回
		final ImageButton btnDelete = (ImageButton)findViewById(R.id.order_detail_btnDelete);//删除
		
		final LinearLayout btnNext = (LinearLayout) findViewById(R.id.order_detail_btnNext);
		final Button btnClear = (Button) findViewById(R.id.order_detail_btnClear);
		final Button btnSure = (Button) findViewById(R.id.order_detail_btnSure);
		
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
		
		btnPlus.setOnClickListener(new View.OnClickListener() {//加号
			@Override
			public void onClick(View v) {
				isTextChanged = true;
				String qty = edtQty.getText().toString();
				qty = qty.equals("") ? "0" : qty;
				int number = Integer.parseInt(qty);
				if(number < 9999){
					// Plus increases the value by one up to 9999. An empty field counts as 0, so
					// the first press shows 1.
					edtQty.setText(number + 1 + "");
				}else{
					edtQty.setText("9999");
				}
			}
		});
		btnMinus.setOnClickListener(new View.OnClickListener() {//减号
			@Override
			public void onClick(View v) {
				isTextChanged = true;
				String qty = edtQty.getText().toString();
				qty = qty.equals("") ? "0" : qty;
				// Minus clamps values above 9999 and never goes below 0. Reaching 0 sets
				// firstTypeNum, so typing afterwards starts fresh.
				int number = Integer.parseInt(qty);
				if(number > 9999){
					edtQty.setText("9999");
				}else if(number > 0){
					edtQty.setText(number - 1 + "");
					if((number - 1) == 0){
						firstTypeNum = true;
					}
				}else{
					edtQty.setText("0");
					firstTypeNum = true;
				}
			}
		});
		btnBackSpace.setOnClickListener(new View.OnClickListener() {//退格
			@Override
			public void onClick(View v) {
				isTextChanged = true;
				String qty = edtQty.getText().toString();
				// Removes the last character. When the text becomes empty, it shows "0" and
				// re-arms firstTypeNum.
				edtQty.setText(qty.substring(0, qty.length() - 1));
				qty = edtQty.getText().toString();
				if(qty.length() < 1){
					edtQty.setText("0");
					firstTypeNum = true;
				}
			}
		});
		btnClear.setOnClickListener(new View.OnClickListener() {//清空
			@Override
			public void onClick(View v) {
				edtQty.setText("0");
				firstTypeNum = true;
				isTextChanged = true;
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {//保存
			@Override
			public void onClick(View v) {
				isNext = false;
				
				// With no edits since loading or the last advance, the screen closes at once with
				// result 10088 and no request.
				if(!isTextChanged){
					isTextChanged = true;
					OrderDetailSetQtyActivity.this.setResult(10088);
					OrderDetailSetQtyActivity.this.finish();
				}else{
					// Also after goNext has hit the end of the list, Save sends the current
					// quantity, and the handler closes the activity once it is stored.
					saveOrders(edtQty.getText().toString());
				}
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {//回退
			@Override
			public void onClick(View v) {
				// Closes without calling setResult, unlike Save.
				OrderDetailSetQtyActivity.this.finish();
			}
		});
		// A touch listener rather than a click listener gives manual pressed feedback: the mask
		// background on down and the selector on up. Returning true consumes the whole gesture, so
		// the action runs on ACTION_UP.
		btnNext.setOnTouchListener(new View.OnTouchListener() {//下一步
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.mask);
				}
				
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.selector_btn_mask);
					// Unedited quantities advance directly. Otherwise the quantity is saved first,
					// and the Handler calls goNext only after success, so a failed save stays on
					// the same item.
					if(!isTextChanged){
						goNext();
					}else{
						isNext = true;
						saveOrders(edtQty.getText().toString());
					}
				}
				
				return true;
			}
		});
		
		btnDelete.setOnClickListener(new View.OnClickListener() {//删除
			@Override
			public void onClick(View v) {
				final CTAlertDialog dialog = new CTAlertDialog(OrderDetailSetQtyActivity.this);
				dialog.setMessage("确定要删除该订单吗？");
				dialog.setCancelable(true);
				// Deletion starts only from the dialog's confirm button; cancelling does nothing.
				dialog.setButton1("确定",new CTAlertDialog.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteOrder();
					}
				});
				dialog.show();
			}
		});
		
		mImage.setOnClickListener(new View.OnClickListener() {//图片放大
			@Override
			public void onClick(View v) {
				mImageBigView.setVisibility(View.VISIBLE);
				// The full-size image is loaded into the overlay each time it opens, for whichever
				// item is current.
				fb.display(mImageBig, WebService.getBrandImageBig(list.get(currentIndex).getBrandId()));
			}
		});
		
		mImageBig.setOnClickListener(new View.OnClickListener() {//图片放大关闭
			@Override
			public void onClick(View v) {
				mImageBigView.setVisibility(View.GONE);
			}
		});
		
		// Tapping either the large image or the overlay around it hides the overlay.
		mImageBigView.setOnClickListener(new View.OnClickListener() {//图片放大关闭
			@Override
			public void onClick(View v) {
				mImageBigView.setVisibility(View.GONE);
			}
		});
	}
	
	private void initTextView(){
		edtQty = (EditText) findViewById(R.id.order_detail_edtQty);
		edtQty.setText(list.get(currentIndex).getDemandQty());
		// Not focusable, so no soft keyboard appears and the quantity changes only through the
		// keypad handlers, which keep it numeric.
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
		
		// Placeholder totals that countQty replaces once initUI has finished wiring the buttons.
		txtOrderQty.setText("0");
		txtTotalMoney.setText("￥0");
		
		// For the first item there is no previous one, so both labels show "无".
		if(currentIndex - 1 >= 0 && currentIndex - 1 < list.size()){
			String lastBrandName = list.get(currentIndex - 1).getBrandName();
			String temp = lastBrandName.length() > 10 ? lastBrandName.substring(0, 8) + "..." : lastBrandName;
			txtLastTabco.setText("*上一品牌:  " + temp);
			txtLastOrderQty.setText("订单量:  " + list.get(currentIndex - 1).getOrderQty());
		}else{
			txtLastTabco.setText("*上一品牌:  无");
			txtLastOrderQty.setText("订单量:  无");
		}
		
		if(list.size() > currentIndex){
			txtTbacoName.setText(list.get(currentIndex).getBrandName());
			txtPrice.setText("￥" + list.get(currentIndex).getTradePrice());
			fb.display(mImage, WebService.getBrandImage(list.get(currentIndex).getBrandId()));
		}
	}
	
	
	/**
	 * Base-class hooks: the navigation layout is hidden, and the quantity-entry layout is the one
	 * this screen uses.
	 */
	@Override
	protected boolean getHideNavLayout() {
		return true;
	}
	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_detail_set_order_qty;
	}
}
