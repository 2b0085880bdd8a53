/*
 * Binds order lines to a list and sends quantity changes to the server. Each row shows the brand's
 * name, its order total (order quantity times trade price), unit price, demand, order quantity and
 * upper limit. Each row also has minus and plus buttons that post a delayed message to mHandler,
 * keyed by the row position. The handler passes the new demand to saveOrders, which sends the
 * request and writes the reply into the matching brand of the shared OrderNewContent.drawupBrand
 * list. saveOrders then caps the order quantity through getQtyOrder and asks the activity to
 * reload its brands. Within this adapter a save is dropped while the activity's loading layout is
 * showing, so saves do not overlap.
 */
package com.lansatro.mobile.mintobacco.ordernew.adapter;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dordaren.base.util.Utils;
import cn.com.dordaren.base.widget.CTAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.OrderNewContent;
import cn.com.dordaren.base.util.VolleyUtils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.left.entity.OrderChange;
import com.lansatro.mobile.mintobacco.ordernew.act.OrderDetailNewActivity;
import com.lansatro.mobile.mintobacco.ordernew.entity.Brand;
import com.lansatro.mobile.mintobacco.ordernew.entity.OrderQuantity;

import java.math.BigDecimal;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OrderDetailNewAdapter extends BaseAdapter {
    /**
     * Typed as the concrete activity because the adapter calls its loading, big-image and
     * brand-reload methods.
     */
    private OrderDetailNewActivity mContext;
    private List<Brand> list = null;
    /**
     * Created once in the constructor; it loads every row image and is handed to the activity when
     * an image is shown large.
     */
    private FinalBitmap fb;
    private View rootView;  //数量编辑框的父布局
    private int focusIndex = -1;  //获得光标的数量编辑框（第几个）
    private int index = -1;
    /**
     * 构造方法
     * @param mContext  上下文
     * @param list  basedata
     */
    public OrderDetailNewAdapter(OrderDetailNewActivity mContext, List<Brand> list, LinearLayout rootView) {
        fb = FinalBitmap.create(mContext);
        this.mContext = mContext;
        this.list = list;
        this.rootView = rootView;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
    public void updateListView(List<Brand> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the adapter. Messages carry the row position in what and an OrderChange in obj.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderChange orderChange = (OrderChange) msg.obj;
            // The demand is turned into a string because saveOrders puts it into the request URL.
            saveOrders(orderChange.getBrand(), orderChange.getQtyDemand() + ""); //保存到订单
        }
    };

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_detail_listview_item2, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.order_detail_item_tbcoName); //名称
            holder.tvPrice = (TextView) convertView.findViewById(R.id.order_detail_item_price); //总价
            holder.tvPriceOne = (TextView) convertView.findViewById(R.id.order_detail_item_priceOne); //单价
            holder.tvOdeQty = (TextView) convertView.findViewById(R.id.order_detail_item_odeQty);//数量
            holder.tvRequest = (EditText) convertView.findViewById(R.id.order_detail_item_request);//数量编辑框
            holder.tvReduce = (TextView) convertView.findViewById(R.id.order_detail_item_reduce);//减
            holder.tvPlus = (TextView) convertView.findViewById(R.id.order_detail_item_plus);//加
            holder.tvQtyUpperLimit = (TextView) convertView.findViewById(R.id.order_detail_item_qtyUpperLimit);//最大值
            holder.tvReduce.setVisibility(View.VISIBLE);//加、减
            holder.tvPlus.setVisibility(View.VISIBLE);//加、减
            holder.image = (ImageView) convertView.findViewById(R.id.order_detail_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listeners below are created again on every bind, so a recycled row's buttons always
        // act on the brand captured here, not the one it showed before.
        final Brand brand = list.get(position);
        // Requires getExtendBrand() and its abnormal flag to be non-null; a flag of "1" appends
        // the suffix to the name.
        holder.tvName.setText(brand.getExtendBrand().getIsAbnormal().equals("1") ? brand.getBrandName()+"[异]" : brand.getBrandName());  //名称
        float a = brand.getQtyOrder() * Utils.getFloat(brand.getTradePrice()); //金额
        // For example, order quantity 3 at trade price 12.5 gives 37.5. Rounding to 2 places half
        // up and then calling doubleValue drops trailing zeros, so the row shows ￥37.5, not
        // ￥37.50.
        holder.tvPrice.setText("￥" + new BigDecimal(a).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()); //总价
        holder.tvPriceOne.setText("￥" + brand.getTradePrice()); //单价
        holder.tvRequest.setText(brand.getQtyDemand() + ""); //数量编辑框
        holder.tvOdeQty.setText(brand.getQtyOrder() + "");
        // With a demand of 0 or less, the limit is shown as "-".
        if(brand.getQtyDemand() > 0){
            holder.tvQtyUpperLimit.setText(brand.getQtyUpperLimit() + "");
        }else{
            holder.tvQtyUpperLimit.setText("-");
        }
        //减号
        holder.tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels any save still waiting for this row, so taps less than 500 ms apart end
                // in a single request carrying the last computed value.
                mHandler.removeMessages(position);
                // Demand never goes below 0; at 0 the message still posts, but saveOrders then
                // sees no change and sends nothing.
                int count = brand.getQtyDemand() - 1;
                if (count < 0) {
                    count = 0;
                }
                OrderChange orderChange = new OrderChange();
                orderChange.setBrand(brand);
                orderChange.setQtyDemand(count >= 0 ? count : 0);
                Message msg = new Message();
                msg.what = position;
                msg.obj = orderChange;
                mHandler.sendMessageDelayed(msg, 500);
            }
        });

        //加号
        holder.tvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeMessages(position);
                // Demand is capped at 999, so a tap at 999 posts 999 again and saveOrders drops it
                // as unchanged.
                int count = brand.getQtyDemand() + 1;
                count = count > 999 ? 999 : count;
                OrderChange orderChange = new OrderChange();
                orderChange.setBrand(brand);
                orderChange.setQtyDemand(count);
                Message msg = new Message();
                msg.what = position;
                msg.obj = orderChange;
                mHandler.sendMessageDelayed(msg, 500);
            }
        });

        holder.tvRequest.setTag(brand);
        // The image URL is built from the brand's image name; a click passes that same name and
        // the FinalBitmap to the activity to show it large.
        fb.display(holder.image, WebService.getBrandImage(list.get(position).getBrandImage()));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.displayBigImage(fb, list.get(position).getBrandImage());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;  //名称
        TextView tvPrice;//总价
        TextView tvPriceOne; //单价
        TextView tvOdeQty;   //数量
        EditText tvRequest; //数量编辑框
        TextView tvReduce;//减
        TextView tvPlus;//加
        TextView tvQtyUpperLimit; //最大值
        ImageView image;
    }

    /**
     * 订货接口（单独一个商品）
     * @param brand
     * @param quantity
     */
    private void saveOrders(final Brand brand, String quantity) {
        // Outside ordering time, only a toast is shown and no request is made.
        if(!OrderNewContent.whetherOrder){
            Utils.showToast("当前未到您的订货时间!");
            return;
        }
        // The quantity string is turned back into an int; if it equals the stored demand, there is
        // nothing to send.
        if (brand.getQtyDemand() == Utils.getInt(quantity)) {
            return;
        }
        // A request is already in flight, so this change is dropped rather than queued.
        if (mContext.isLoadingLayoutShowing()) {
            return;
        }
        mContext.showLoading("");
        // The URL carries the brand id, the new demand, the previous and current order quantities
        // and the brand's sign.
        final String URL = WebService.orderQuantity(brand.getBrandId(), quantity, brand.getQtyOrderOld() + "", brand.getQtyOrder() + "",brand.getSign());
        VolleyUtils.get(URL, null, new TypeToken<OrderQuantity>() {
        }.getType(), new Response.Listener<OrderQuantity>() {
            @Override
            public void onResponse(OrderQuantity orderQuantity) {
                // The reply is written into the shared drawupBrand list, matched by brand id, not
                // into this adapter's list.
                List<Brand> brands = OrderNewContent.drawupBrand.getBrands();
                for (Brand b : brands) {
                    if (b.getBrandId().equals(brand.getBrandId())) {
                        b.setQtyDemand(orderQuantity.getQtyDemand());
                        // Demand and upper limit are set first. getQtyOrder still sees b's old
                        // order quantity, since the new one is only assigned from its result.
                        b.setQtyOrder(getQtyOrder(orderQuantity, b));
                        b.setQtyUpperLimit(orderQuantity.getQtyUpperLimit());
                    }
                }
                mContext.initBrands();
                mContext.hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Loading is hidden on both the success and the error path, which lets saveOrders
                // accept the next change.
                HsitException.dealException(error);
                mContext.hideLoading();
            }
        });
    }

    /**
     * Works out the order quantity allowed for one brand from the server reply and the customer
     * limits, and stores it in the brand's qtyOrderOld1. It shows a dialog when the day or month
     * limit is passed. It is called from the Volley response listener, which Volley runs on the
     * main thread, so it can build dialogs.
     */
    private int getQtyOrder(OrderQuantity orderQuantity, Brand brand) {
        //已选所有品牌数
        List<Brand> b = OrderNewContent.drawupBrand.getBrands();
        // Sums the order quantities of all selected brands in the shared list, including this
        // brand's pre-update value if it is selected.
        int qtySum = 0;
        for (Brand brand1 : b) {
            if (brand1.isSelect()) {
                qtySum += brand1.getQtyOrder();
            }
        }
        //当月日订货量-已选订数量+ 当前录入品牌
        float v1 = Math.min(orderQuantity.getQtyDemand(), orderQuantity.getQtyUpperLimit());
        float v2 = Math.min(v1, OrderNewContent.custOften.getQtyBrandLimit());
        float v3 = Math.min(v2, orderQuantity.getQtyOrder());
        float v4 = Math.min(OrderNewContent.custOften.getQtyMonthLimit(), OrderNewContent.custOften.getQtyDayLimit());
        // The room left is v4 minus the selected total plus this brand's previous qtyOrderOld1.
        // Example: v3 = 6, v4 = 20, selected total 18 and previous value 2 give min(6, 4) = 4,
        // cast to int.
        int qtyOrder = (int) Math.min(v3, v4 - qtySum + brand.getQtyOrderOld1());
        // Stored so that the next call for this brand adds back this result instead of an older
        // one.
        brand.setQtyOrderOld1(qtyOrder);
        // Uses the qtyOrderOld1 value just stored, not the one used in the cap above.
        if ((OrderNewContent.custOften.getQtyDayLimit() - (float) qtySum + brand.getQtyOrderOld1()) < v3) {  //弹出相应提示
            CTAlertDialog dialog = new CTAlertDialog(mContext);
            dialog.setMessage("订单总量已经超过日限量！");
            dialog.setBtnCancelVisibility(false);
            dialog.setBtnConfirmTitle("确定", new CTAlertDialog.OnClickListener() {
                @Override
                public void onClick(View view, DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        // Compares only the month limit against v3, without the selected total.
        if (OrderNewContent.custOften.getQtyMonthLimit() < v3) {  //弹出相应提示
            CTAlertDialog dialog = new CTAlertDialog(mContext);
            dialog.setMessage("订单总量已经超过月限量！");
            dialog.setBtnCancelVisibility(false);
            dialog.setBtnConfirmTitle("确定", new CTAlertDialog.OnClickListener() {
                @Override
                public void onClick(View view, DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        return qtyOrder;
    }
}
