/*
 * Lists the brands of an order for editing, each row showing the brand name (with an [异] mark when
 * flagged abnormal), the order amount, the demand and order quantities, and minus and plus
 * buttons. A button press computes the new demand, clamped to 0..999, and saveOrders sends it to
 * the server; while OrderNewContent.whetherOrder is false it only shows a toast. On success the
 * matching brands in the shared OrderNewContent.drawupBrand take the returned demand and upper
 * limit and an order quantity capped by getQtyOrder, then the list redraws and the owning
 * OrderDetailNewActivity rebuilds its brands and hides its loading indicator, which is also hidden
 * on error.
 */
package com.lansatro.mobile.mintobacco.ordernew.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dordaren.base.util.Utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.OrderNewContent;
import cn.com.dordaren.base.util.VolleyUtils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.ordernew.act.OrderDetailNewActivity;
import com.lansatro.mobile.mintobacco.ordernew.entity.Brand;
import com.lansatro.mobile.mintobacco.ordernew.entity.OrderQuantity;

import java.math.BigDecimal;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
	private List<Brand> list = null;
	private OrderDetailNewActivity mContext;

	public OrderDetailAdapter(OrderDetailNewActivity mContext, List<Brand> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<Brand> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView tvName, tvPrice, tvOdeQty, tvRequest, tvReduce, tvPlus;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final Brand brand = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_detail_listview_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.order_detail_item_tbcoName);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.order_detail_item_price);
			holder.tvOdeQty = (TextView) convertView.findViewById(R.id.order_detail_item_odeQty);
			holder.tvRequest = (TextView) convertView.findViewById(R.id.order_detail_item_request);
			holder.tvReduce = (TextView) convertView.findViewById(R.id.order_detail_item_reduce);
			holder.tvPlus = (TextView) convertView.findViewById(R.id.order_detail_item_plus);
			holder.tvReduce.setVisibility(View.VISIBLE);
			holder.tvPlus.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.tvName.setText(brand.getExtendBrand().getIsAbnormal().equals("1") ? brand.getBrandName() + "[异]" : brand.getBrandName());
		// The amount is order quantity times trade price, rounded half up to two places and
		// printed as a double, so 2 × "10.5" shows "￥21.0".
		float b = brand.getQtyOrder() * Utils.getFloat(brand.getTradePrice());
		holder.tvPrice.setText("￥" + new BigDecimal(b).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
		holder.tvRequest.setText(brand.getQtyDemand() + "");
		holder.tvOdeQty.setText(brand.getQtyOrder() + "");
		// Listeners are rebuilt on every bind so a recycled row acts on the brand it now shows,
		// not the one it was created for.
		holder.tvReduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Minus works from the current demand: at 0 it still sends a request for 0.
				int q = brand.getQtyDemand() - 1;
				q = q < 0 ? 0 : q;
				saveOrders(brand, q < 0 ? "0" : q + "");
			}
		});
		holder.tvPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At 999 the plus button keeps sending 999.
				int q = brand.getQtyDemand() + 1;
				q = q > 999 ? 999 : q;
				saveOrders(brand, q + "");
			}
		});

		if (position % 2 == 0)
			convertView.setBackgroundColor(Color.parseColor("#F6F5F4"));
		else
			convertView.setBackgroundColor(Color.parseColor("#F0ECED"));
		return convertView;
	}

	private void saveOrders(final Brand brand, String valueLast) {
		if (!OrderNewContent.whetherOrder) {
			Utils.showToast("当前未到您的订货时间!");
			return;
		}
		// Both response paths below hide this indicator again.
		mContext.showLoading("");
		// Besides the new demand, the request carries the previous and current order quantities
		// and the brand's sign.
		String f0 = brand.getQtyOrderOld() + "";
		String f1 = brand.getQtyOrder() + "";
		String url = WebService.orderQuantity(brand.getBrandId(), valueLast, f0, f1, brand.getSign());
		VolleyUtils.get(url, null, new TypeToken<OrderQuantity>() {
		}.getType(), new Response.Listener<OrderQuantity>() {
			@Override
			public void onResponse(OrderQuantity response) {
				// Updates go to the shared OrderNewContent.drawupBrand list, matched by brand id,
				// not to this adapter's list field.
				for (Brand b : OrderNewContent.drawupBrand.getBrands()) {
					if (b.getBrandId().equals(brand.getBrandId())) {
						b.setQtyDemand(response.getQtyDemand());
						// getQtyOrder takes its limits from the response and
						// OrderNewContent.custOften, not from b's stored upper limit, so setting
						// that limit afterwards does not change the result.
						b.setQtyOrder(getQtyOrder(response, b));
						b.setQtyUpperLimit(response.getQtyUpperLimit());
					}
				}
				notifyDataSetChanged();
				OrderDetailAdapter.this.mContext.initBrands();
				OrderDetailAdapter.this.mContext.hideLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure no brand is changed; the error is handed to
				// HsitException.dealException.
				HsitException.dealException(error);
				OrderDetailAdapter.this.mContext.hideLoading();
			}
		});
	}

	/**
	 * qtyOrder=min(qtyDemand,qtyUpperLimit,qtyBrandLimit,qtyOrder,min(qtyMonthLimit,qtyDayLimit)-qtyday+qtyOrderOld1)
	 * 
	 * @param res
	 * @return
	 */
	private int getQtyOrder(OrderQuantity res, Brand currenBrand) {
		// qtyday totals the order quantities of all selected brands, read before this brand's new
		// quantity is set.
		int qtyorder, qtyday = 0;
		for (Brand b : OrderNewContent.drawupBrand.getBrands()) {
			if (b.isSelect())
				qtyday += b.getQtyOrder();
		}
		// For demand 5, upper limit 10, brand limit 8, returned order 5, month limit 20, day limit
		// 12, selected total 10 and a stored qtyOrderOld1 of 4, the last term is 12 - 10 + 4 = 6
		// and the result is min(5, 10, 8, 5, 6) = 5.
		qtyorder = (int) Math.min(Math.min(Math.min(Math.min(res.getQtyDemand(), res.getQtyUpperLimit()),
				OrderNewContent.custOften.getQtyBrandLimit()), res.getQtyOrder()),
				Math.min(OrderNewContent.custOften.getQtyMonthLimit(), OrderNewContent.custOften.getQtyDayLimit()) - qtyday
				+ currenBrand.getQtyOrderOld1());

		// The result is stored so the next call for this brand adds it back into the remaining day
		// allowance.
		currenBrand.setQtyOrderOld1(qtyorder);
		return qtyorder;
	}

}
