/*
 * Lets the user set an order quantity for one brand at a time from a list passed in the launching
 * Intent, using an on-screen keypad that caps the value at 999. The position starts at the "Index"
 * extra and moves forward through goNext, and each step shows the brand's name, price, image, the
 * previous brand's order and running totals from countQty. Sure and Next send the quantity through
 * saveOrders only when the keypad was used, and the response, capped by getQtyOrder, updates every
 * matching brand in the shared OrderNewContent draft as well as the local entry. The firstTypeNum
 * and isTextChanged flags are shared by all keypad listeners and decide whether a digit replaces
 * or appends and whether a save is needed.
 */
package com.lansatro.mobile.mintobacco.ordernew.act;

import android.content.Intent;
import android.os.AsyncTask;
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

import cn.com.dordaren.base.util.Utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.dialog.CTAlertDialog;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.OrderNewContent;
import cn.com.dordaren.base.util.VolleyUtils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.ordernew.entity.Brand;
import com.lansatro.mobile.mintobacco.ordernew.entity.OrderQuantity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OrderDetailSetQtyActivity extends AbsSubActivity {
	private List<Brand> list;
	private EditText edtQty;
	private ImageView mImage,mImageBig;
	private View mImageBigView;
	private TextView txtTbacoName,txtPrice,txtLastTabco,txtLastOrderQty,txtOrderQty,txtTotalMoney;
	private FinalBitmap fb;
	private final int MSG_SAVE_SUCCESS = 1;
	private final int MSG_ERROR = 2;
	private final int MSG_DELETE_SUCCESS = 3;
	
	/**
	 * When true, the next digit key clears the field first, so typing replaces the prefilled
	 * demand instead of appending to it; it is set again whenever the field returns to zero or the
	 * brand changes.
	 */
	private boolean firstTypeNum = true;
	
	/**
	 * Position in list of the brand being edited; the labels, the save request and the delete path
	 * all read the brand at this index.
	 */
	private int currentIndex;
	private boolean isLastData = false;
	private boolean isNext = false;//true为点击下一条，false为点击确定
	/**
	 * Set by every keypad, plus, minus, backspace and clear action and cleared after a successful
	 * save; while false, Sure closes without a request and Next advances without saving.
	 */
	private boolean isTextChanged = false;
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_detail_set_order_qty;
	}
	
	@Override
	protected boolean getHideNavLayout() {
		return true;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void initUI() {
		list = (List<Brand>) getIntent().getSerializableExtra("DetailList");
		
		if(list == null){
			list = new ArrayList<Brand>();
		}
		
		String index = getIntent().getSerializableExtra("Index").toString();
		
		// An empty Index string falls back to the first brand; any other value must parse as an
		// int.
		currentIndex = index.equals("") ? 0 : Integer.parseInt(index);
		
		setTitleText("在线订货");
		// initTextView must run before initButtons and countQty, since both use the views it looks
		// up.
		initTextView();
		initButtons();
		countQty();
	}
	
	private void countQty(){
		double orderQty = 0.00,abnormalQty = 0.00;
		double totalMoney = 0.0;
		for(int i = 0; i < list.size(); i++){
			Brand b = list.get(i);
			// Brands whose extended record has isAbnormal equal to "1" are counted apart from
			// normal ones, but both kinds add to the money total as quantity times the trade price
			// parsed by Utils.getFloat.
			if(b.getExtendBrand().getIsAbnormal().equals("1")){
				abnormalQty += b.getQtyOrder();
			} else {
				orderQty += b.getQtyOrder();
			}
			totalMoney += b.getQtyOrder() * Utils.getFloat(b.getTradePrice());
		}
		orderQty = new BigDecimal(orderQty).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		abnormalQty = new BigDecimal(abnormalQty).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		// Rounding half up to two places trims float noise, e.g. 3 × 12.1f gives about 36.3000011
		// and is stored as 36.3.
		totalMoney = new BigDecimal(totalMoney).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		
		// The sums are doubles, so a normal total of 12 with 3 abnormal shows as 12.0[异3.0].
		txtOrderQty.setText(orderQty + "[异" + abnormalQty + "]");

		DecimalFormat df = new DecimalFormat("0.00");
		String str = totalMoney + "";
		try {
			// Parsing and reformatting with the 0.00 pattern pads the money to two decimals, so
			// 36.3 becomes 36.30; if parsing fails the unpadded text is kept.
			str = df.format(df.parse(totalMoney+"").doubleValue());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		txtTotalMoney.setText("￥" + str);
	}
	
	/**
	 * This resets to replace mode and shows the next brand's demand as the starting quantity. At
	 * the end of the list it sets isLastData instead of advancing.
	 */
	private void goNext(){
		firstTypeNum = true;
		if(currentIndex + 1 < list.size()){
			edtQty.setText("" + list.get(currentIndex + 1).getQtyDemand());
			currentIndex++;
			txtTbacoName.setText(list.get(currentIndex).getBrandName());
			fb.display(mImage, WebService.getBrandImage(list.get(currentIndex).getBrandImage()));
			txtPrice.setText("￥" + list.get(currentIndex).getTradePrice());
			
			// After the increment currentIndex is at least 1, so the brand just left becomes the
			// previous brand in the labels.
			if(currentIndex - 1 >=0 && currentIndex - 1 < list.size()){
				String lastBrandName = list.get(currentIndex - 1).getBrandName();
				// Names over ten characters are cut to their first eight plus "...", so a
				// twelve-character name shows eight characters and the ellipsis.
				if(lastBrandName.length() > 10){
					lastBrandName = lastBrandName.substring(0,8) + "...";
				}
				txtLastTabco.setText("*上一品牌:  " + lastBrandName);
				txtLastOrderQty.setText("订单量:  " + list.get(currentIndex - 1).getQtyOrder());
			}
			// Totals are recomputed so the header reflects any change saved for the brand just
			// left.
			countQty();
		} else {
			isLastData = true;
			Toast.makeText(OrderDetailSetQtyActivity.this, "已经是最后一条数据了！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void setOnBtnClick(int btnID){
		((Button) findViewById(btnID)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any digit press counts as an edit, even one that leaves the value unchanged.
				isTextChanged = true;
				if(firstTypeNum){
					firstTypeNum = false;
					edtQty.setText("");
				}
				String btntext = ((Button)v).getText().toString();
				String text = edtQty.getText().toString();
				edtQty.setText(text + btntext);
				
				String s = edtQty.getText().toString();
				int value = Integer.parseInt(s.equals("") ? "0" : s);
				// The value is clamped after each press, e.g. "125" then 9 gives "1259", which is
				// replaced by "999".
				if(value > 999){
					edtQty.setText("999");
				}
				// Pressing 0 on an empty or zero field keeps replace mode, so leading zeros never
				// pile up.
				if(btntext.equals("0") && value == 0){
					firstTypeNum = true;
				}
			}
		});
	}
	
	private void saveOrders(String qty){
		// Saving is refused while the shared whetherOrder flag is false, before any loading
		// indicator appears.
		if(!OrderNewContent.whetherOrder){
			Utils.showToast("当前未到您的订货时间!");
			return;
		}
		if(qty.length() == 0){
			Toast.makeText(OrderDetailSetQtyActivity.this, "请填写数量", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoading("保存中...");
		final Brand currentBrand = list.get(currentIndex);
		// The request carries the brand id, the typed quantity, the brand's qtyOrderOld and
		// current qtyOrder, and its sign.
		VolleyUtils.get(
				WebService.orderQuantity(currentBrand.getBrandId(), qty, "" + currentBrand.getQtyOrderOld(), "" + currentBrand.getQtyOrder(), currentBrand.getSign()),
				null, new TypeToken<OrderQuantity>(){}.getType(), 
				new Response.Listener<OrderQuantity>() {
					
					@Override
					public void onResponse(OrderQuantity response) {
						Brand brand;
						// Every brand in the shared draft list with a matching id is updated, not
						// only the first, and the current entry in the local list is refreshed too.
						for(int i = 0; i < OrderNewContent.drawupBrand.getBrands().size(); i++){
							brand = OrderNewContent.drawupBrand.getBrands().get(i);
							if(brand.getBrandId().equals(currentBrand.getBrandId())){
								brand.setQtyDemand(response.getQtyDemand());
								// getQtyOrder runs before setQtyOrder, so the total it sums still
								// holds this brand's previous order.
								brand.setQtyOrder(getQtyOrder(response, brand));
								brand.setQtyUpperLimit(response.getQtyUpperLimit());
								currentBrand.setQtyDemand(brand.getQtyDemand());
								currentBrand.setQtyOrder(brand.getQtyOrder());
								currentBrand.setQtyUpperLimit(brand.getQtyUpperLimit());
							}
						}
						isTextChanged = false;
						if(isNext){
							goNext();
						} else {
							finish();
						}
						hideLoading();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the flags and quantities are left as they were, so the edit
						// stays pending and Sure or Next can send it again.
						HsitException.dealException(error);
						hideLoading();
					}
				});
	}
	
	// 订单量取需求量、上限、品牌限量、返回订单量与日/月剩余限量中的最小值
	private int getQtyOrder(OrderQuantity qty, Brand curBrand){
		int totalQtyOrder = 0;
		// Sums the orders of every selected brand in the shared draft, including this brand's
		// current order when it is selected.
		for(Brand brand : OrderNewContent.drawupBrand.getBrands()){
			if(brand.isSelect()){
				totalQtyOrder += brand.getQtyOrder();
			}
		}
		
		int dayLimit = OrderNewContent.custOften.getQtyDayLimit();
		int monthLimit = OrderNewContent.custOften.getQtyMonthLimit();
		
		// The last bound is the remaining allowance: the smaller of the month and day limits,
		// minus the selected total, plus qtyOrderOld1, the value this method stored for the brand
		// last time. E.g. day 50, month 200, selected total 40 and old value 10 give 50 − 40 + 10
		// = 20, so a demand of 30 is cut to 20.
		int qtyOrder = (int) Math.min(Math.min(Math.min(
				Math.min(qty.getQtyDemand(), qty.getQtyUpperLimit()),
				OrderNewContent.custOften.getQtyBrandLimit()),
				qty.getQtyOrder()),
				Math.min(monthLimit, dayLimit) 
				- totalQtyOrder
				+ curBrand.getQtyOrderOld1());
		// Stored so the next call can add this brand's share back before subtracting the total
		// again.
		curBrand.setQtyOrderOld1(qtyOrder);
		return qtyOrder;
	}
	
	private void deleteOrder(){
		showLoading("删除中...");
		new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				Brand brand = list.get(currentIndex);
				// Every draft brand with the current id is zeroed and deselected; the local list
				// and the server are not touched.
				for(Brand b : OrderNewContent.drawupBrand.getBrands()){
					if(b.getBrandId().equals(brand.getBrandId())){
						b.setQtyOrder(0);
						b.setQtyDemand(0);
						b.setSelect(false);
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				hideLoading();
				// The screen closes without setting a result code.
				finish();
				super.onPostExecute(result);
			}
		}.execute("");
	}
	
	private void initButtons(){
		ImageButton btnPlus = ((ImageButton) findViewById(R.id.order_detail_btnPlus));
		ImageButton btnMinus = ((ImageButton) findViewById(R.id.order_detail_btnMminus));
		ImageButton btnBackspace = ((ImageButton) findViewById(R.id.order_detail_btnBaSpa));
		ImageButton btnBack = ((ImageButton) findViewById(R.id.order_detail_btnBack));
		ImageButton btnDelete = ((ImageButton) findViewById(R.id.order_detail_btnDelete));
		LinearLayout btnNext = ((LinearLayout) findViewById(R.id.order_detail_btnNext));
		Button btnClear = ((Button) findViewById(R.id.order_detail_btnClear));
		Button btnSure = ((Button) findViewById(R.id.order_detail_btnSure));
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
		
		btnPlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isTextChanged = true;
				String text = edtQty.getText().toString();
				// An empty field counts as 0, so plus then shows 1.
				int value = text.equals("") ? 0 : Integer.parseInt(text);
				if(value < 999){
					edtQty.setText((value + 1) + "");
				} else {
					edtQty.setText("999");
				}
			}
		});
		
		btnMinus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isTextChanged = true;
				String s = edtQty.getText().toString();
				int index = s.equals("")? 0 : Integer.parseInt(s);
				// A value over 999 is pulled back to the cap; reaching 0 returns the keypad to
				// replace mode.
				if(index > 999){
					edtQty.setText("999");
				} else if(index > 0){
					edtQty.setText((index - 1) + "");
					if(index - 1 == 0){
						firstTypeNum = true;
					}
				} else {
					edtQty.setText("0");
					firstTypeNum = true;
				}
			}
		});
		
		btnBackspace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isTextChanged = true;
				String s = edtQty.getText().toString();
				// Drops the last character; if nothing is left the field shows 0 and the next
				// digit replaces it.
				edtQty.setText(s.substring(0, s.length() - 1));
				if(edtQty.getText().toString().length() < 1){
					edtQty.setText("0");
					firstTypeNum = true;
				}
			}
		});
		
		btnClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clear is treated as an edit, so Sure afterwards saves a quantity of 0.
				edtQty.setText("0");
				firstTypeNum = true;
				isTextChanged = true;
			}
		});
		
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isNext = false;
				
				// With no edits, Sure closes with result code 10088 and sends no request.
				if(!isTextChanged){
					isTextChanged = true;
					setResult(10088);
					finish();
					return;
				}
				
				saveOrders(edtQty.getText().toString());
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnNext.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The background swap gives press feedback, and returning true consumes the whole
				// gesture so the action runs only on ACTION_UP.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.mask);
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.selector_btn_mask);
					// An untouched quantity advances at once; an edited one is saved first, and
					// the response handler advances. The change flag is cleared once the save
					// succeeds, so the next brand starts as unedited.
					if(!isTextChanged){
						goNext();
					} else {
						isNext = true;
						saveOrders(edtQty.getText().toString());
					}
				}
				return true;
			}
		});
		
		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletion runs only after the user confirms in the dialog; cancelling leaves the
				// draft unchanged.
				CTAlertDialog dialog = new CTAlertDialog(OrderDetailSetQtyActivity.this);
				dialog.setMessage("确定要删除该订单吗？");
				dialog.setCancelable(true);
				dialog.setButton1("确定", new CTAlertDialog.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						deleteOrder();
					}
				});
				dialog.show();
			}
		});
		
		mImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The large image is loaded each time the thumbnail is tapped, for the brand at
				// the current index.
				mImageBigView.setVisibility(View.VISIBLE);
				fb.display(mImageBig, WebService.getBrandImageBig(list.get(currentIndex).getBrandImage()));
			}
		});
		
		mImageBig.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Tapping either the large image or its overlay hides the overlay again.
				mImageBigView.setVisibility(View.GONE);
			}
		});
		
		mImageBigView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mImageBigView.setVisibility(View.GONE);
			}
		});
	}
	
	private void initTextView(){
		edtQty = (EditText) findViewById(R.id.order_detail_edtQty);
		edtQty.setText("" + list.get(currentIndex).getQtyDemand());
		// The field cannot take focus, so its value changes only through the keypad listeners.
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
		
		// These placeholders are overwritten by countQty at the end of initUI.
		txtOrderQty.setText("0");
		txtTotalMoney.setText("￥0");
		
		if(currentIndex - 1 >= 0 && currentIndex - 1 < list.size()){
			String lastBrandName = list.get(currentIndex - 1).getBrandName();
			if(lastBrandName.length() > 10){
				lastBrandName = lastBrandName.substring(0,8) + "...";
			}
			txtLastTabco.setText("*上一品牌:  " + lastBrandName);
			txtLastOrderQty.setText("订单量:  " + list.get(currentIndex - 1).getQtyOrder());
		} else {
			// The first brand has no predecessor, so both labels show 无.
			txtLastTabco.setText("*上一品牌:  " + "无");
			txtLastOrderQty.setText("订单量:  " + "无");
		}
		
		// The name, price and image are filled only when currentIndex lies inside the list.
		if(list.size() > currentIndex){
			txtTbacoName.setText(list.get(currentIndex).getBrandName());
			txtPrice.setText("￥" + list.get(currentIndex).getTradePrice());
			fb.display(mImage, WebService.getBrandImage(list.get(currentIndex).getBrandImage()));
		}
	}
	
	/**
	 * Handles three message codes on the main thread, showing msg.obj as toast text for each.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_SAVE_SUCCESS:
				hideLoading();
				Toast.makeText(OrderDetailSetQtyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				// Like the save response, advances on Next and closes on Sure, here with result
				// code 10088.
				if(isNext){
					goNext();
				} else {
					setResult(10088);
					finish();
				}
				break;
			case MSG_DELETE_SUCCESS:
				hideLoading();
				Toast.makeText(OrderDetailSetQtyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				// Removes the current brand and returns the shortened list to the caller under the
				// "Orders" extra.
				list.remove(currentIndex);
				Intent intent = new Intent();
				intent.putExtra("Orders", (Serializable)list);
				setResult(10088, intent);
				finish();
				break;
			case MSG_ERROR:
				hideLoading();
				Toast.makeText(OrderDetailSetQtyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
}
