/*
 * Fills the order-detail list with TobaccoOrder rows: brand name, line amount, unit price, ordered
 * and requested quantity, and the per-brand upper limit, with minus and plus buttons that change
 * the requested quantity. Each tap cancels any change still pending for that row on mHandler and
 * schedules a new one 500 ms later, so a quick burst of taps sends only the last value. saveOrders
 * then posts that quantity as XML from a background thread and copies the quantities the server
 * returns into the same TobaccoOrder. It reports through handler, which hides the activity's
 * loading view and either shows a toast or redraws the rows. The list is shared with the activity
 * by reference and is changed in place by the save thread.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.adapter;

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
import android.widget.Toast;

import cn.com.dordaren.base.util.Utils;
import cn.com.dordaren.base.widget.CTAlertDialog;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.OrderNewContent;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.left.entity.OrderChangeLc;
import com.lansatro.mobile.mintobacco.ordernewlc.act.OrderDetailNewLcActivity;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.Brand;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.OrderQuantity;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.TobaccoOrder;

import java.math.BigDecimal;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 订单明细adapter
 *
 */
public class OrderDetailNewAdapter extends BaseAdapter {
    /**
     * Used as more than a Context: the save path calls its loading-view methods, and the image
     * click calls displayBigImage.
     */
    private OrderDetailNewLcActivity mContext;
    private List<TobaccoOrder> list = null;
    private View rootView;
    /**
     * Loads each row's brand image and is passed on to displayBigImage, so the large view can use
     * the same loader.
     */
    private FinalBitmap fb;
    private int focusIndex = -1;
    private int index = -1;
    /**
     * These are the what codes that handler switches on; the save thread sets the literals 2 and
     * 3, which have the same values.
     */
    private final int MSG_ERROR = 2,
            MSG_SAVE_SUCCESS = 3;
    /**
     * Created on the adapter's thread, so the save thread's result is applied on the UI thread. An
     * error hides the loading view and toasts message.obj. A success hides the loading view and redraws the rows with
     * the values the save thread copied in.
     */
    private Handler handler = new Handler() {// 更新UI handler

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_ERROR:// 错误
                    mContext.hideLoading();
                    // message.obj holds the text the save thread built, either the server's msg
                    // entry, the login message or the failure prefix plus exception text.
                    Toast.makeText(mContext, message.obj.toString(), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case MSG_SAVE_SUCCESS:
                    mContext.hideLoading();
                    // Redrawing is enough, because the save thread has already written the
                    // server's demandQty, orderQty and orderAmt into the row object.
                    notifyDataSetChanged();
                    break;
            }

        }
    };

    /**
     * The list is kept by reference, not copied, so changes the save thread makes show up in the
     * caller's list too.
     */
    public OrderDetailNewAdapter(OrderDetailNewLcActivity context,
                                 List<TobaccoOrder> list, LinearLayout root) {
        fb = FinalBitmap.create(context);
        this.mContext = context;
        this.list = list;
        this.rootView = root;
    }

    /**
     * Swaps the backing list; a delayed save already queued still holds the TobaccoOrder it was
     * given, not a row of the new list.
     */
    public void updateListView(List<TobaccoOrder> list) {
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


    // 延迟保存数量变更，同一行的连续点击只保存最后一次
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the row position, used only so a later tap can cancel this message; the
            // row and the new quantity travel in the OrderChangeLc.
            OrderChangeLc save = (OrderChangeLc) msg.obj;
            // The quantity goes over as a String; saveOrders compares it with the row's current
            // demandQty and returns early if they are equal.
            saveOrders(save.getBrand(), save.getQtyDemand() + "");
        }

    };


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflated with a null parent and cached through the ViewHolder in the view tag, so a
        // recycled row skips the findViewById lookups.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.order_detail_listview_item2, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.order_detail_item_tbcoName);
            holder.tvPrice = (TextView) convertView
                    .findViewById(R.id.order_detail_item_price);
            holder.tvPriceOne = (TextView) convertView
                    .findViewById(R.id.order_detail_item_priceOne);
            holder.tvOdeQty = (TextView) convertView
                    .findViewById(R.id.order_detail_item_odeQty);
            holder.tvRequest = (EditText) convertView
                    .findViewById(R.id.order_detail_item_request);
            holder.tvReduce = (TextView) convertView.findViewById(R.id.order_detail_item_reduce);
            holder.tvPlus = (TextView) convertView.findViewById(R.id.order_detail_item_plus);
            holder.tvQtyUpperLimit = (TextView) convertView.findViewById(R.id.order_detail_item_qtyUpperLimit);

            holder.tvReduce.setVisibility(View.VISIBLE);
            holder.tvPlus.setVisibility(View.VISIBLE);
            holder.image = (ImageView) convertView.findViewById(R.id.order_detail_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TobaccoOrder order = list.get(position);
        String name = order.getBrandName();
        // A norFlag of "1" appends the marker to the name; getNorFlag must not return null, or
        // equals throws here.
        if (order.getNorFlag().equals("1")) {
            name = name + "[异]";
        }
        holder.tvName.setText(name);
        // Amount is orderQty times tradePrice in float, rounded half-up to two places; doubleValue
        // drops trailing zeros, so 5 × 10.5 shows as "￥52.5", not "￥52.50".
        float money = Utils.getFloat(order.getOrderQty())
                * Utils.getFloat(order.getTradePrice());
        BigDecimal decimal = new BigDecimal(money);
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        holder.tvPrice.setText("￥" + decimal.doubleValue() + "");
        holder.tvPriceOne.setText("￥" + order.getTradePrice());

        holder.tvRequest.setText(order.getDemandQty() + "");
        holder.tvOdeQty.setText(order.getOrderQty() + "");
        // The upper limit is shown only once something has been requested; with a request of 0 the
        // column shows "-".
        if (Utils.getFloat(order.getDemandQty()) > 0) {
            holder.tvQtyUpperLimit.setText(order.getQtyUpperLimit() + "");
        } else {
            holder.tvQtyUpperLimit.setText("-");
        }

        holder.tvReduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This removes the pending save for this row only, since each save message uses
                // the row position as its what code.
                mHandler.removeMessages(position);
                // The new value is based on the row's stored demandQty, which changes only after
                // the server replies. Three minus taps within 500 ms on a row holding 4 each
                // schedule 3, so the result is 3, not 1. The value is clamped at 0.
                int temp = Utils.getInt(order.getDemandQty()) - 1;
                if (temp < 0) {
                    temp = 0;
                }
                Message msg = new Message();
                OrderChangeLc save = new OrderChangeLc();
                save.setBrand(order);
                save.setQtyDemand(temp >= 0 ? temp : 0);
                msg.what = position;
                msg.obj = save;
                mHandler.sendMessageDelayed(msg, 500);
            }
        });

        holder.tvPlus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mHandler.removeMessages(position);
                // Same base as minus: three quick taps from 4 schedule 5 each time, and only the
                // last message runs. The value is clamped at 999.
                int temp = Utils.getInt(order.getDemandQty()) + 1;
                if (temp > 999) {
                    temp = 999;
                }
                Message msg = new Message();
                OrderChangeLc save = new OrderChangeLc();
                save.setBrand(order);
                save.setQtyDemand(temp);
                msg.what = position;
                msg.obj = save;
                mHandler.sendMessageDelayed(msg, 500);
            }
        });


        holder.tvRequest.setTag(order);
        // The image address comes from the brand id; FinalBitmap loads it into the reused
        // ImageView.
        fb.display(holder.image, WebService.getBrandImage(list.get(position).getBrandId()));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is read from the list when the click happens, by the position captured
                // when the view was bound.
                mContext.displayBigImage(fb, list.get(position).getBrandId());
            }

        });
        return convertView;
    }

    /**
     * tvRequest shows the requested quantity (demandQty) and tvOdeQty the ordered quantity
     * (orderQty).
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvPrice;
        TextView tvPriceOne;
        TextView tvOdeQty;
        EditText tvRequest;
        TextView tvQtyUpperLimit;
        TextView tvReduce;
        TextView tvPlus;
        ImageView image;
    }


    /**
     * Skips the request when the quantity is unchanged. It also skips it while the activity's
     * loading layout is showing, so only one save runs at a time; a change dropped here is not
     * queued again.
     */
    private void saveOrders(final TobaccoOrder currentBrand, final String demandQty) {
        if (Utils.getInt(currentBrand.getDemandQty())
                == Utils.getInt(demandQty)) {
            return;
        }

        if (mContext.isLoadingLayoutShowing()) {
            return;
        }
        mContext.showLoading("");
        mContext.showLoading("");
        new Thread() {

            public void run() {

                // The message comes from handler, so the result is handled on the thread that
                // created the adapter. The finally block always sends it, including after the
                // early return for a system message.
                Message msg = handler.obtainMessage();
                String result = "";


                try {
                    String username = HsitApp.getInstance().getSetting()
                            .getBiPerson().getUserId();
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("<UsShoppingCart>");
                    buffer.append("<userId>").append(username).append("</userId>");
                    buffer.append("<brandId>").append(currentBrand.getBrandId()).append("</brandId>");
                    buffer.append("<demandQty>").append(demandQty).append("</demandQty>");
                    buffer.append("</UsShoppingCart>");

                    result = Utility.postXmlObject(WebService
                            .getAddShoppingURL(), buffer.toString());
                    System.out.println(result);
                    // As the casts below read it, the result is a list of records, each a list of
                    // [name, value] pairs.
                    List sysList = Utility.parseXMLString(result, "SystemMsg");
                    // An empty string means the login is still valid; any other value is shown to
                    // the user as the error text.
                    String overdue = com.lansatro.mobile.mintobacco.base.util.Utils.isOverdueLogin(mContext, sysList);
                    if ("".equals(overdue)) {

                        // 返回系统消息即视为保存失败
                        if (sysList.size() > 0) {
                            String errorMsg = "";
                            List<String[]> list = (List<String[]>) sysList.get(0);
                            for (int i = 0; i < list.size(); i++) {
                                String[] temp = list.get(i);
                                String content = temp[1];
                                // When several msg entries are present, the last one is used as
                                // the error text.
                                if (temp[0].equalsIgnoreCase("msg")) {
                                    errorMsg = content;
                                }
                            }
                            msg.what = 2;
                            msg.obj = errorMsg;
                            return;
                        }

                        // Only demandQty, orderQty and orderAmt are copied back into the row; any
                        // other field in the reply is ignored.
                        List carts = Utility.parseXMLString(result, "UsShoppingCart");
                        if (carts.size() > 0) {
                            List<String[]> list = (List<String[]>) carts.get(0);
                            for (int i = 0; i < list.size(); i++) {
                                String[] temp = list.get(i);
                                String content = temp[1];
                                if (temp[0].equalsIgnoreCase("demandQty")) {
                                    currentBrand.setDemandQty(content);
                                } else if (temp[0].equalsIgnoreCase("orderQty")) {
                                    currentBrand.setOrderQty(content);
                                } else if (temp[0].equalsIgnoreCase("orderAmt")) {
                                    currentBrand.setOrderAmt(content);
                                } else if (temp[0].equalsIgnoreCase("sumAmt")) {
                                }

                            }
                        }


                        // Marks success, so handler redraws the list; the text placed in obj is
                        // not shown.
                        msg.what = 3;
                        msg.obj = "数据保存成功";
                    } else {
                        msg.what = 2;
                        msg.obj = overdue;
                    }


                } catch (Exception e) {
                    // Any exception from the network call or parsing ends up here, and its text
                    // from dealException is added after the fixed prefix.
                    String obj = "数据保存失败"
                            + HsitException.dealException(e);
                    msg.what = MSG_ERROR;
                    msg.obj = obj;
                } finally {
                    handler.sendMessage(msg);
                }

            }
        }.start();

    }

    /**
     * Caps the quantity at the smallest of demand, order, upper limit and per-brand limit, then at
     * the room left under the lower of the month and day limits after the list's ordered total,
     * plus the brand's earlier quantity. Example: demand 10, order 8, upper limit 6, brand limit
     * 20 gives 6; with month 100, day 50 and a list total of 45, the room is 5 + 2 = 7, so the
     * result is 6. That result is stored back into the brand before the day check below.
     */
    private int getQtyOrder(OrderQuantity qty, Brand brand) {

        int qtyOrderOld = 0;

        for (TobaccoOrder b : list) {
            qtyOrderOld = qtyOrderOld + Utils.getInt(b.getOrderQty());
        }

        float minOrderSize = Math.min(qty.getQtyDemand(), qty.getQtyOrder());
        minOrderSize = Math.min(minOrderSize, qty.getQtyUpperLimit());
        minOrderSize = Math.min(minOrderSize, OrderNewContent.custOften.getQtyBrandLimit());//单品限量
        float tempDay = Math.min(OrderNewContent.custOften.getQtyMonthLimit(), OrderNewContent.custOften.getQtyDayLimit());
        tempDay = tempDay - qtyOrderOld;
        int demandQty = (int) Math.min(minOrderSize, tempDay + brand.getQtyOrderOld1());
        brand.setQtyOrderOld1(demandQty);
        // The day check uses the value just stored; with the numbers above, 50 − 45 + 6 = 11 is
        // not below 6, so no dialog is shown.
        if (OrderNewContent.custOften.getQtyDayLimit() - qtyOrderOld + brand.getQtyOrderOld1() < minOrderSize) {
            CTAlertDialog alert = new CTAlertDialog(mContext);
            alert.setMessage("订单总量已经超过日限量！");
            alert.setBtnCancelVisibility(false);
            alert.setBtnConfirmTitle("确定", new CTAlertDialog.OnClickListener() {
                @Override
                public void onClick(View v, DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            alert.show();

        }

        //超过月限量
        if (OrderNewContent.custOften.getQtyMonthLimit() < minOrderSize) {
            CTAlertDialog alert = new CTAlertDialog(mContext);
            alert.setMessage("订单总量已经超过月限量！");
            alert.setBtnCancelVisibility(false);
            alert.setBtnConfirmTitle("确定", new CTAlertDialog.OnClickListener() {
                @Override
                public void onClick(View v, DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            alert.show();

        }

        return demandQty;
    }

}
