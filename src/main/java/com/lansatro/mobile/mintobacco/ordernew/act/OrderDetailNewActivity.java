/*
 * Builds an order-editing screen: initUI fetches the customer's limits in getDataFromService,
 * whose success handler chains into drawupBrands, which stores the brand list in the static
 * OrderNewContent.drawupBrand, copies the selected brands into list, and inflates one row per
 * brand into the brandList layout. Each row's plus, minus and text field send a requested quantity
 * to the orderQuantity service through saveOrders, which writes back a granted order quantity
 * capped by the day, month and brand limits, then redraws the row and totals. Saving posts the
 * brands with quantities as JSON, and deleting calls the delete endpoint; both then reload from
 * the server. OrderNewContent's static fields are shared state, and most buttons do nothing until
 * drawupBrand has been loaded.
 */
package com.lansatro.mobile.mintobacco.ordernew.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dordaren.base.util.GsonUtils;
import cn.com.dordaren.base.util.Utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.dialog.CTAlertDialog;
import com.lansatro.mobile.mintobacco.base.entity.BaseResponse2;
import com.lansatro.mobile.mintobacco.base.entity.ErrorResponse;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.OrderNewContent;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import cn.com.dordaren.base.util.VolleyUtils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.util.hanzi2pingyin.CharacterParser;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.left.entity.OrderChange;
import com.lansatro.mobile.mintobacco.order.act.OrderAccountPayPreActivity;
import com.lansatro.mobile.mintobacco.ordernew.adapter.OrderDetailNewAdapter;
import com.lansatro.mobile.mintobacco.ordernew.entity.Brand;
import com.lansatro.mobile.mintobacco.ordernew.entity.CustOften;
import com.lansatro.mobile.mintobacco.ordernew.entity.DrawupBrand;
import com.lansatro.mobile.mintobacco.ordernew.entity.OrderInfo;
import com.lansatro.mobile.mintobacco.ordernew.entity.OrderQuantity;
import com.lansatro.mobile.mintobacco.ordernew.entity.Orders;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Overrides initUI, getLayoutResourceId and getHideNavLayout from AbsSubActivity; all of this
 * screen's setup happens in initUI rather than in an onCreate of its own.
 */
public class OrderDetailNewActivity extends AbsSubActivity {
    /**
     * 传入的orderId的key
     */
    public final static String EXTRA_ORDERID = "extra_orderId";

    /**
     * Created in initUI before the first load; updateItem and displayBigImage both load brand
     * images through it, so rows cannot be drawn before initUI has run.
     */
    private FinalBitmap fb;

    /* 页面控件 */
    private PullToRefreshListView mListView;
    /**
     * Wraps the same list instance that initBrands clears and refills, so the adapter sees those
     * changes after notifyDataSetChanged.
     */
    private OrderDetailNewAdapter adapter;
    /**
     * Holds only the drawupBrand entries whose isSelect is true, in server order; row i in the
     * brandList layout always shows list.get(i), and updateItem relies on that match.
     */
    private List<Brand> list;
    /**
     * Hidden by setSaveBtnVisible while the soft keyboard appears to be open.
     */
    TextView btnSave;

    /* 数据加载成功 */
    private final int MSG_LOADED_SUCCESS = 1;
    /* 请求发生异常 */
    private final int MSG_ERROR = 2;
    /* 保存订单成功 */
    private final int MSG_SAVE_SUCCESS = 3;
    /* 删除订单成功 */
    private final int MSG_DELETE_SUCCESS = 4;
    /* 保存订单异常 */
    private final int MSG_SAVE_ERROR = 5;

    /* 月累计限量 */
    private TextView txtLimitMonth;
    /**
     * Raw limit text, read only by the MSG_LOADED_SUCCESS case, which strips ".0" so a value such
     * as "120.0" is shown as "120".
     */
    private String strLimitMonth = "";
    /* 日累计限量 */
    private TextView txtLimitDay;
    private String strLimitDay = "";
    /* 单品限量 */
    private TextView txtLimitSingle;
    private String strLimitSingle = "";
    /* 订货总量 */
    private TextView txtOrderQty;
    private TextView txtOrderQty1;
    /**
     * Total order quantity of non-abnormal brands, set by countQty; saveOrder refuses to submit
     * while it is 0, so an order made up only of abnormal brands is not sent.
     */
    private int orderQty;
    /* 总额 */
    private TextView txtTotalMoney;
    /**
     * Position of the row last touched or edited; it starts at -1, and updateItem returns at once
     * for -1.
     */
    private int index = -1;
    // 是否在保存订单后弹出立即支付对话框
    protected boolean mNeedImmediatePay = false;
    /**
     * Deadline text passed to showBuyDialog once the reload that follows MSG_SAVE_SUCCESS has
     * finished.
     */
    protected String mPayMessage;
    private OrderInfo orderInfo;
    private boolean first = true;
    private String mSavedOrderId;
    /**
     * First child of R.id.root, set in onResume; computeUsableHeight measures the visible window
     * frame through it.
     */
    View mChildOfContent;
    /**
     * Visible height seen on the last layout pass; it starts at 0, so the first pass always counts
     * as a change.
     */
    int usableHeightPrevious;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages posted from deleteOrder's worker thread are handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADED_SUCCESS:
                    // Stops the spinners, refreshes the adapter, then shows the pay prompt at most
                    // once, clearing the flag before the dialog opens so a later reload does not
                    // prompt again.
                    hideLoading();
                    mListView.onRefreshComplete();
                    adapter.updateListView(list);
                    if (mNeedImmediatePay) {
                        mNeedImmediatePay = false;
                        showBuyDialog(mPayMessage);
                    }
                    countQty();

                    // Limit text is written after countQty, so these labels are refreshed on every
                    // successful load.
                    txtLimitMonth.setText(strLimitMonth.replace(".0", ""));
                    txtLimitDay.setText(strLimitDay.replace(".0", ""));

                    // With Constant.useNewAddress the single-brand limit row and its label are
                    // hidden; otherwise both are shown with the stripped value.
                    if (Constant.useNewAddress) {
                        findViewById(R.id.order_txtLimitSingleView).setVisibility(View.GONE);
                        txtLimitSingle.setVisibility(View.GONE);
                    } else {
                        txtLimitSingle.setVisibility(View.VISIBLE);
                        findViewById(R.id.order_txtLimitSingleView).setVisibility(View.VISIBLE);
                        txtLimitSingle.setText(strLimitSingle.replace(".0", ""));
                    }
                    // arg1 111 marks a message whose obj holds text to show as a long toast.
                    if (msg.arg1 == 111) {
                        Toast.makeText(OrderDetailNewActivity.this, msg.obj.toString(), Toast.LENGTH_LONG)
                                .show();
                    }
                    break;
                case MSG_ERROR:
                    // Clears the pay flag so that an error does not leave a stale payment prompt
                    // for the next successful load.
                    mNeedImmediatePay = false;
                    hideLoading();
                    mListView.onRefreshComplete();
                    Toast.makeText(OrderDetailNewActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case MSG_SAVE_SUCCESS:
                    hideLoading();

                    // The prompt is not shown here: the flag and deadline are stored, and
                    // getDataFromService's chain shows the dialog once the reload finishes.
                    mNeedImmediatePay = true;
                    mPayMessage = msg.obj.toString();

                    getDataFromService();
                    break;
                case MSG_SAVE_ERROR:
                    mNeedImmediatePay = false;
                    hideLoading();
                    mListView.onRefreshComplete();
                    CTAlertDialog mAlertDialog = new CTAlertDialog(OrderDetailNewActivity.this);
                    mAlertDialog.setMessage(msg.obj.toString());
                    mAlertDialog.setCancelable(true);
                    mAlertDialog.setCancelButtonTitle("确定");
                    mAlertDialog.show();
                    break;
                case MSG_DELETE_SUCCESS:
                    // arg1 111 means the delete is done: the rows are emptied at once and the data
                    // is reloaded. Otherwise the order id in orderInfo is deleted through
                    // deleteOrder, which posts back here with 111 on success; with no id the rows
                    // are just cleared and reloaded.
                    if (msg.arg1 == 111) {
                        list.clear();
                        adapter.updateListView(list);
                        hideLoading();
                        Toast.makeText(OrderDetailNewActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
                                .show();
                        getDataFromService();
                    } else {
                        System.out.println("------orderID = " + orderInfo.getOrderId());
                        if (Utils.isNotNull(orderInfo.getOrderId()))
                            deleteOrder(orderInfo.getOrderId());
                        else {
                            list.clear();
                            adapter.updateListView(list);
                            hideLoading();
                            Toast.makeText(OrderDetailNewActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
                                    .show();
                            getDataFromService();
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Recomputes both counters and the money total from list alone, so it must run after list is
     * rebuilt or a quantity changes. Example: a normal brand with qty 3 at price 10.5 and an
     * abnormal one with qty 2 at price 20 give orderQty 3, temp 2, a shown total of "5",
     * "非:3\n异:2", and "￥71.5".
     */
    private void countQty() {
        orderQty = 0;
        Double dblTotal = 0d;
        int temp = 0;
        //计算总量和总金额
        for (int i = 0; i < list.size(); i++) {
            Brand b = list.get(i);
            // Only an isAbnormal value of exactly "1" counts a brand as abnormal; it goes into
            // temp instead of orderQty, but its money still counts toward the total.
            if (b.getExtendBrand().getIsAbnormal().equals("1")) {
                temp += b.getQtyOrder();
            } else {
                orderQty += b.getQtyOrder();
            }
            // Each brand's amtOrder is rewritten here as qty times price in string form, so it
            // follows the current quantity after every count.
            b.setAmtOrder((b.getQtyOrder() * Utils.getDouble(b.getTradePrice())) + "");
            dblTotal += b.getQtyOrder() * Utils.getDouble(b.getTradePrice());
        }
        // Rounds half-up to two places; doubleValue then drops trailing zeros, so 71.50 is shown
        // as "71.5".
        BigDecimal bigDecimal = new BigDecimal(dblTotal);
        dblTotal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // orderQty + temp is evaluated as an int before the string concatenation, so the label
        // shows the sum and not the two numbers joined.
        txtOrderQty1.setText(orderQty + temp + "");
        txtOrderQty.setText("非:" + orderQty + "\n异:" + temp);
        txtTotalMoney.setText("￥" + dblTotal);
    }

    /**
     * date "0" means no deadline and gives the plain confirmation text; any other value is placed
     * in the message as the payment deadline.
     */
    private void showBuyDialog(String date) {
        CTAlertDialog mAlertDialog = new CTAlertDialog(OrderDetailNewActivity.this);
        mAlertDialog.setTitle("提示");
        if (date.equals("0")) {
            mAlertDialog.setMessage("尊敬的零售客户，您的订单已经生成，是否立即支付？");
        } else {
            mAlertDialog.setMessage("尊敬的零售客户，您的订单已经生成，请于" + date
                    + "之前完成订单支付，否则订单将会失效！");
        }
        mAlertDialog.setButton1("立即支付", new CTAlertDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the order id from the shared drawupBrand, not from the save response, so
                // the reload must already have replaced drawupBrand for the new id to be used.
                if (!TextUtils.isEmpty(OrderNewContent.drawupBrand
                        .getOrderId())) {
                    Intent intent = new Intent();
                    intent.setClass(OrderDetailNewActivity.this,
                            OrderAccountPayPreActivity.class);
                    intent.putExtra(
                            OrderDetailNewActivity.EXTRA_ORDERID,
                            OrderNewContent.drawupBrand.getOrderId());
                    // The amount is taken from the total label with "￥" removed, e.g. "￥71.5"
                    // becomes "71.5".
                    intent.putExtra("amtOrderSum", txtTotalMoney.getText()
                            .toString().replace("￥", ""));
                    startActivity(intent);
                } else {
                    // The duration argument 1 equals Toast.LENGTH_LONG.
                    Toast.makeText(OrderDetailNewActivity.this, "订单号获取错误", 1)
                            .show();
                }
            }
        });
        mAlertDialog.setCancelButtonTitle("取消");
        mAlertDialog.show();
    }

    /**
     * 删除订单
     */
    private void deleteShopping() {
        showLoading("删除中...");

        // A delete request is sent only when the loaded order has an id; without one there is
        // nothing on the server to remove, so the shared state is only reset locally.
        if (OrderNewContent.drawupBrand != null && Utils.isNotNull(OrderNewContent.drawupBrand.getOrderId())) {
            Response.Listener<BaseResponse2> listener = new Response.Listener<BaseResponse2>() {
                @Override
                public void onResponse(BaseResponse2 response) {
                    // On success the three shared OrderNewContent fields are reset before the
                    // reload, so every button that checks drawupBrand stays inactive until fresh
                    // data arrives.
                    if (response.isSuccess()) {
                        OrderNewContent.drawupBrand = null;
                        OrderNewContent.whetherOrder = false;
                        OrderNewContent.custOften = null;

                        getDataFromService();

                        Utils.showToast(response.getMessage());
                    } else {
                        Utils.showToast("删除失败，" + response.getMessage());
                    }
                    hideLoading();
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A null networkResponse means no HTTP reply came back at all, for example on
                    // a timeout, so there is no body to parse and the message comes from
                    // HsitException.
                    if (volleyError.networkResponse == null) {
                        Utils.showToast(HsitException.dealException(volleyError));
                        hideLoading();
                        return;
                    }
                    showErrorMessage(volleyError);
                    hideLoading();
                }
            };
            VolleyUtils.delete(WebService.deleteOrder(OrderNewContent.drawupBrand.getOrderId()), null,
                    new TypeToken<BaseResponse2>() {
                    }.getType(), listener, errorListener);
        } else {
            // getDataFromService shows its own loading text and its callbacks hide it, so this
            // branch leaves the hiding to that chain.
            OrderNewContent.drawupBrand = null;
            OrderNewContent.whetherOrder = false;
            OrderNewContent.custOften = null;

            getDataFromService();
        }
    }


    /**
     * Shows the message of an ErrorResponse JSON error body, or the error itself when the body is
     * not in that shape.
     */
    private void showErrorMessage(VolleyError volleyError) {
        // The body bytes are decoded with the platform default charset.
        String error = new String(volleyError.networkResponse.data);
        ErrorResponse errorResponse = null;
        try {
            // A parse failure leaves errorResponse null, and Gson also returns null for an empty
            // body, so both cases fall back to HsitException's message.
            errorResponse = new Gson().fromJson(error, new TypeToken<ErrorResponse>() {
            }.getType());
        } catch (JsonParseException e) {
        }
        com.lansatro.mobile.mintobacco.base.util.Utils.showToast(errorResponse != null
                ? errorResponse.getMessage() : HsitException.dealException(volleyError));
    }

    /**
     * Runs the blocking XML call on a new thread and sends the result to handler in finally, so a
     * message goes out whether the call succeeds or throws.
     */
    private void deleteOrder(final String orderID) {
        showLoading("删除中...");
        new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    String s = Utility.getXMLString(WebService.getDelToTempURL(orderID, HsitApp
                            .getInstance().getSetting().getBiPerson().getUserId()));
                    System.out.println(s);
                    // Each inner String[] from the first SystemMsg group is a name/value pair;
                    // names are matched case-insensitively, and only "code" and "msg" are read.
                    List<List<String[]>> dList = Utility.parseXMLString(s, "SystemMsg");
                    if (dList.size() > 0) {
                        List<String[]> list1 = dList.get(0);
                        String code = "";
                        String message = "";
                        for (int v = 0; v < list1.size(); v++) {
                            String[] ss = list1.get(v);
                            if (ss[0].equalsIgnoreCase("code")) {
                                code = ss[1];
                            } else if (ss[0].equalsIgnoreCase("msg")) {
                                message = ss[1];
                            }
                        }
                        // Only code "1" counts as success and is sent with arg1 111; any other
                        // code shows the server's msg text as an error.
                        if (code.equals("1")) {
                            msg.what = MSG_DELETE_SUCCESS;
                            msg.arg1 = 111;
                            msg.obj = "删除成功！";
                        } else {
                            msg.what = MSG_ERROR;
                            msg.obj = message;
                        }
                    }
                } catch (Exception e) {
                    msg.what = MSG_ERROR;
                    msg.obj = "删除失败" + HsitException.dealException(e);
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    private void initListView() {
        // list is created once here and shared with the adapter for the life of the screen.
        list = new ArrayList<Brand>();
        LinearLayout mRootLayout = (LinearLayout) findViewById(R.id.rootView);
        adapter = new OrderDetailNewAdapter(this, list, mRootLayout);
        // 获取页面控件
        mListView = (PullToRefreshListView) findViewById(R.id.order_lvOrder);
        mListView.setAdapter(adapter);
        // 为控件设置监听
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView view) {
                // Pull-to-refresh reloads only while drawupBrand is null; once data has loaded,
                // pulling just ends the refresh animation.
                if (OrderNewContent.drawupBrand == null)
                    getDataFromService();
                else
                    mListView.onRefreshComplete();
            }
        });
    }

    private void initButtons() {
        // 添加按钮
        ImageButton mAdd = (ImageButton) findViewById(R.id.order_btnAdd);
        // 推荐按钮
        ImageButton mRecommend = (ImageButton) findViewById(R.id.order_btnRecommend);
        // 保存按钮
        btnSave = (TextView) findViewById(R.id.order_btnSave);
        // 删除按钮
        ImageButton mDelete = (ImageButton) findViewById(R.id.order_detail_btnDelete);
        // The add, recommend and save buttons all return early while loading or before drawupBrand
        // exists.
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoadingLayoutShowing() || OrderNewContent.drawupBrand == null) {
                    return;
                }
                Intent intent = new Intent(OrderDetailNewActivity.this, OrderDetailAddActivity.class);
                // The button returns early while the loading layout is shown or drawupBrand has
                // not been loaded.
                intent.putExtra("DetailList", (Serializable) OrderNewContent.drawupBrand.getBrands());
                // onActivityResult ignores both the request code and the result code and rebuilds
                // rows from the shared drawupBrand on any return.
                startActivityForResult(intent, 10086);
            }
        });
        mRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoadingLayoutShowing() || OrderNewContent.drawupBrand == null) {
                    return;
                }
                Intent intent = new Intent(OrderDetailNewActivity.this, OrderDetailRecommendActivity.class);
                intent.putExtra("DetailList", (Serializable) OrderNewContent.drawupBrand.getBrands());
                startActivityForResult(intent, 10087);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoadingLayoutShowing() || OrderNewContent.drawupBrand == null) {
                    return;
                }
                uploadUseLog("ord", "03");
                // 校验后提交订单
                saveOrder();
            }
        });
        // Delete checks only the loading layout, because deleteShopping handles a null drawupBrand
        // by resetting and reloading.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoadingLayoutShowing()) {
                    return;
                }
                CTAlertDialog mDialog = new CTAlertDialog(OrderDetailNewActivity.this);
                mDialog.setMessage("确定要删除该订单吗？");
                mDialog.setCancelable(true);
                mDialog.setButton1("确定", new CTAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadUseLog("ord", "04");
                        deleteShopping();
                    }
                });
                mDialog.show();
            }
        });

    }

    /**
     * Checks run in order: a quick double tap is ignored, then ordering outside the time window
     * set by getDataFromService, then a zero non-abnormal total, all before any request is made.
     */
    private void saveOrder() {
        if (Utils.quickDoubleClick()) {
            return;
        }

        if (!OrderNewContent.whetherOrder) {
            Utils.showToast("当前未到您的订货时间!");
            return;
        }

        if (orderQty <= 0) {
            Utils.showToast("当前订单总量为0，请修改!");
            return;
        }

        showLoading("保存中...");

        // On success it reloads and sets mNeedImmediatePay; drawupBrands' callback reads the flag
        // when the reload ends and shows the pay dialog with "0", so the dialog has no deadline.
        Response.Listener<BaseResponse2> listener = new Response.Listener<BaseResponse2>() {
            @Override
            public void onResponse(BaseResponse2 response) {
                if (response.isSuccess()) {
                    getDataFromService();

                    mNeedImmediatePay = true;

                    Utils.showToast(response.getMessage());
                } else {
                    Utils.showToast("保存失败，" + response.getMessage());
                }
                hideLoading();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError.networkResponse == null) {
                    Utils.showToast(HsitException.dealException(volleyError));
                    hideLoading();
                    return;
                }
                showErrorMessage(volleyError);
                hideLoading();
            }
        };
        // Works on a copy so the shared drawupBrand list is not changed; the loop runs backward so
        // each removal leaves the indexes not yet visited unchanged. Example: [A(0,0,0), B(2,0,2)]
        // posts only [B].
        List<Brand> brands = new ArrayList<>();
        brands.addAll(OrderNewContent.drawupBrand.getBrands());
        for (int i = brands.size() - 1; i >= 0; i--) {
            Brand brand = brands.get(i);
            if (brand.getQtyDemand() == 0 && brand.getQtyOrderOld() == 0 && brand.getQtyOrder() == 0) {
                brands.remove(i);
            }
        }
        VolleyUtils.postJson(WebService.custOrder(), GsonUtils.toJson(brands),
                new TypeToken<BaseResponse2>() {
                }.getType(), listener, errorListener);
    }

    /**
     * Placeholder values shown until the first load replaces them.
     */
    private void initTextView() {
        txtLimitMonth = (TextView) findViewById(R.id.order_txtLimitMonth);
        txtLimitDay = (TextView) findViewById(R.id.order_txtLimitDay);
        txtLimitSingle = (TextView) findViewById(R.id.order_txtLimitSingle);

        txtOrderQty = (TextView) findViewById(R.id.order_txtOrder);
        txtOrderQty1 = (TextView) findViewById(R.id.order_txtOrder1);
        txtTotalMoney = (TextView) findViewById(R.id.order_txtTotalMoney);

        txtLimitMonth.setText("0");
        txtLimitDay.setText("0");
        txtLimitSingle.setText("0");
        txtOrderQty1.setText("0");
        txtOrderQty.setText("");
        txtTotalMoney.setText("0");
    }

    /**
     * 从服务器端获取客户限量信息及订货品牌列表
     */
    private void getDataFromService() {
        // 显示“加载中...”
        showLoading("加载中...");

        Response.Listener<CustOften> listener = new Response.Listener<CustOften>() {
            @Override
            public void onResponse(CustOften custOften) {
                // custOften is stored in shared state before the brands are fetched, because
                // getQtyOrder later reads the month, day and brand limits from it.
                OrderNewContent.custOften = custOften;

                txtLimitMonth.setText(custOften.getQtyRemainMonthLimit() + "");
                txtLimitDay.setText(custOften.getQtyDayLimit() + "");
                txtLimitSingle.setText(custOften.getQtyBrandLimit() + "");

                String now = Utils.getNowDate();
                // The times are compared as strings, inclusive at both ends, which matches time
                // order only when the current time and the server times share the same zero-padded
                // format.
                if (now.compareTo(custOften.getOrderBeginTime()) >= 0
                        && now.compareTo(custOften.getOrderEndTime()) <= 0) {
                    OrderNewContent.whetherOrder = true;
                } else {
                    Utils.showToast("当前未到您的订货时间!");
                    OrderNewContent.whetherOrder = false;
                }

                // The brand list is fetched only after the customer data has arrived, so an error
                // here leaves the rows unloaded.
                drawupBrands();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.showToast(HsitException.dealException(volleyError));
                mListView.onRefreshComplete();
                hideLoading();
            }
        };
        VolleyUtils.get(WebService.custOften(), null, new TypeToken<CustOften>() {
        }.getType(), listener, errorListener);
    }

    /**
     * Fetches the brand list and prepares each brand before storing it as the shared drawupBrand,
     * then rebuilds rows and totals.
     */
    private void drawupBrands() {
        Response.Listener<DrawupBrand> listener = new Response.Listener<DrawupBrand>() {
            @Override
            public void onResponse(DrawupBrand drawupBrand) {
                for (Brand brand : drawupBrand.getBrands()) {
                    // Brands with demand are selected before the letter is worked out, so
                    // getPinYin gives them "+"; favorites with no demand are selected only
                    // afterwards and get an ordinary letter.
                    if (brand.getQtyDemand() > 0) {
                        brand.setSelect(true);
                    }
                    brand.setIsAbnormal(brand.getExtendBrand().getIsAbnormal());
                    brand.setTacticType(brand.getExtendBrand().getTacticType());
                    // Snapshots of the server quantities: qtyDemand1 is the value saveOrders
                    // restores on a failed request, and qtyOrderOld1 is this brand's share that
                    // getQtyOrder adds back.
                    brand.setQtyOrderOld1(brand.getQtyOrderOld());
                    brand.setQtyDemand1(brand.getQtyDemand());

                    if (!brand.getBrandName().equalsIgnoreCase("")) {
                        //拼音处理
                        String pinYin = brand.getBrandName().startsWith("芙") ? "F" : getPinYin(
                                brand.getBrandName(), brand.isSelect());
                        brand.setLetter(pinYin);
                    }

                    if (brand.getExtendBrand().isFavorite() || brand.getQtyDemand() > 0) {
                        brand.setSelect(true);
                    }
                }
                // Stored before initBrands, which builds list from this shared object.
                OrderNewContent.drawupBrand = drawupBrand;

                initBrands();
                initBrandLayout();
                adapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
                hideLoading();
                // Shows the pay prompt once after a successful save-triggered reload, clearing the
                // flag first.
                if (mNeedImmediatePay) {
                    mNeedImmediatePay = false;
                    showBuyDialog("0");
                }
                initMoveKeyBoard();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.showToast(HsitException.dealException(volleyError));
                mListView.onRefreshComplete();
                hideLoading();
            }
        };
        VolleyUtils.get(WebService.drawupBrands(), null, new TypeToken<DrawupBrand>() {
        }.getType(), listener, errorListener);
    }

    /**
     * Fetches the current orders and, only when there is at least one, merges the first order's
     * lines through orderDetial.
     */
    private void ordersCurrent() {
        Response.Listener<List<Orders>> listener = new Response.Listener<List<Orders>>() {
            @Override
            public void onResponse(List<Orders> ordersCurrent) {
                if (!ordersCurrent.isEmpty()) {
                    orderDetial(ordersCurrent.get(0).getOrderId());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.showToast(HsitException.dealException(volleyError));
                mListView.onRefreshComplete();
                hideLoading();
            }
        };
        VolleyUtils.get(WebService.ordersCurrent(), null, new TypeToken<List<Orders>>() {
        }.getType(), listener, errorListener);
    }

    /**
     * Needs drawupBrand loaded, because each returned line is matched against it by brandId.
     */
    private void orderDetial(String orderId) {
        Response.Listener<List<Brand>> listener = new Response.Listener<List<Brand>>() {
            @Override
            public void onResponse(List<Brand> brands) {
                // Every matching drawupBrand entry is selected and takes the server's order and
                // demand quantities; unmatched lines are ignored.
                for (Brand tBrand : brands) {
                    for (Brand tBrand2 : OrderNewContent.drawupBrand.getBrands()) {
                        if (tBrand.getBrandId().equals(tBrand2.getBrandId())) {
                            tBrand2.setSelect(true);
                            tBrand2.setQtyOrder(tBrand.getQtyOrder());
                            tBrand2.setQtyDemand(tBrand.getQtyDemand());
                        }
                    }
                }

                initBrands();
                adapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
                hideLoading();
                if (mNeedImmediatePay) {
                    mNeedImmediatePay = false;
                    showBuyDialog("0");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.showToast(HsitException.dealException(volleyError));
                mListView.onRefreshComplete();
                hideLoading();
            }
        };
        VolleyUtils.get(WebService.orderDetial(orderId), null, new TypeToken<List<Brand>>() {
        }.getType(), listener, errorListener);
    }

    /**
     * Rebuilds list from the selected brands, then the row views and totals; call it after any
     * change to isSelect in drawupBrand.
     */
    public void initBrands() {
        list.clear();
        for (Brand brand : OrderNewContent.drawupBrand.getBrands()) {
            if (brand.isSelect()) {
                list.add(brand);
            }
        }
        adapter.notifyDataSetChanged();
        initBrandLayout();
        countQty();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        initBrands();
    }

    /**
     * Returns "" for names shorter than two characters. Otherwise it takes the first letter of the
     * converted spelling, uppercased, using "#" when that is not A-Z, and "+" whenever isTop is
     * set.
     */
    private static String getPinYin(String cusName, boolean isTop) {
        String pinYin = "";
        if (cusName.length() >= 2) {
            CharacterParser characterParser = CharacterParser.getInstance();
            pinYin = characterParser.getSelling(cusName);
            pinYin = pinYin.toUpperCase();
            if (pinYin.length() > 0)
                pinYin = pinYin.substring(0, 1);
            pinYin = pinYin.matches("[A-Z]") ? pinYin.toUpperCase() : "#";
            if (isTop) {
                pinYin = "+";
            }
        }
        return pinYin;
    }

    /**
     * Shows the full-size image in an overlay; a tap on either the overlay or the image hides it
     * again. The listeners are set again on every call.
     */
    public void displayBigImage(FinalBitmap fb, String imgName) {
        final View mImageBigView = findViewById(R.id.order_detail_imageBigView);
        ImageView mImageBig = (ImageView) findViewById(R.id.order_detail_imageBig);
        mImageBigView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mImageBigView.setVisibility(View.GONE);
            }
        });
        mImageBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageBigView.setVisibility(View.GONE);
            }
        });
        mImageBigView.setVisibility(View.VISIBLE);
        fb.display(mImageBig, WebService.getBrandImageBig(imgName));
    }

    /**
     * INVISIBLE keeps the button's space in the layout, so the bottom bar does not shift while the
     * keyboard is open.
     */
    public void setSaveBtnVisible(boolean visible) {
        if (visible)
            btnSave.setVisibility(View.VISIBLE);
        else
            btnSave.setVisibility(View.INVISIBLE);
    }

    public void setSeletion(int i) {
        mListView.smoothScrollToPosition(i);
    }


    /**
     * Rows are inflated in list order, so child index i is list.get(i); updateItem(null, i) finds
     * rows by that index.
     */
    public void initBrandLayout() {
        LinearLayout root = (LinearLayout) findViewById(R.id.brandList);
        root.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View root2 = View.inflate(this, R.layout.order_detail_listview_item2, null);
            updateItem(root2, i);
            root.addView(root2);
        }
    }

    /**
     * Asks the server for the quantities allowed for one brand at the requested demand, sending
     * the brand's old and current order quantity and its sign, then redraws that row.
     */
    private void saveOrders(final Brand brand, String qtyDemand, final int position) {
        showLoading("");
        Response.Listener<OrderQuantity> listener = new Response.Listener<OrderQuantity>() {
            @Override
            public void onResponse(OrderQuantity tOrderQuantity) {
                // Every drawupBrand entry with the same brandId is updated, and the granted order
                // quantity is capped locally by getQtyOrder.
                for (Brand brand2 : OrderNewContent.drawupBrand.getBrands()) {
                    if (brand2.getBrandId().equals(brand.getBrandId())) {
                        brand2.setQtyDemand(tOrderQuantity.getQtyDemand());
                        int qtyOrder = getQtyOrder(tOrderQuantity, brand2);
                        brand2.setQtyOrder(qtyOrder);
                        brand2.setQtyDemand1(tOrderQuantity.getQtyDemand());
                        brand2.setQtyUpperLimit(tOrderQuantity.getQtyUpperLimit());
                    }
                }
                updateItem(null, position);
                hideLoading();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the demand goes back to the qtyDemand1 snapshot, undoing a plus or
                // minus shown before the request.
                for (Brand brand2 : OrderNewContent.drawupBrand.getBrands()) {
                    if (brand2.getBrandId().equals(brand.getBrandId())) {
                        brand2.setQtyDemand(brand2.getQtyDemand1());
                    }
                }
                updateItem(null, position);
                hideLoading();
                Utils.showToast("请求异常,请重试");
            }
        };
        VolleyUtils.get(WebService.orderQuantity(brand.getBrandId(), qtyDemand, brand.getQtyOrderOld() + "", brand.getQtyOrder() + "", brand.getSign()), null,
                new TypeToken<OrderQuantity>() {
                }.getType(), listener, errorListener);
    }

    /**
     * Caps the order quantity by brand and by total limits. Example: demand 10, upper 8, brand
     * limit 6 and server order 7 give qty 6; month 50 and day 20 give qty1 20; with selected total
     * i 18, including this brand's 3, and qtyOrderOld1 3, the result is min(6, 20-18+3) = 5.
     */
    private int getQtyOrder(OrderQuantity tOrderQuantity, Brand brand2) {
        int i = 0;
        // The sum covers every selected brand, this one included, which is why its own previous
        // share qtyOrderOld1 is added back below.
        for (Brand brand : OrderNewContent.drawupBrand.getBrands()) {
            if (brand.isSelect()) {
                i += brand.getQtyOrder();
            }
        }

        float qty = Math.min(Math.min(Math.min(tOrderQuantity.getQtyDemand(), tOrderQuantity.getQtyUpperLimit()), OrderNewContent.custOften.getQtyBrandLimit()), tOrderQuantity.getQtyOrder());
        float qty1 = Math.min(OrderNewContent.custOften.getQtyMonthLimit(), OrderNewContent.custOften.getQtyDayLimit());
        // The cast truncates any fraction toward zero.
        int result = (int) Math.min(qty, qty1 - i + brand2.getQtyOrderOld1());

        // The new share is stored so the next call subtracts this brand's current quantity instead
        // of an older one.
        brand2.setQtyOrderOld1(result);

        // Checked after qtyOrderOld1 was overwritten with result; in the example 20-18+5 = 7 is
        // not below 6, so no warning is shown.
        if (OrderNewContent.custOften.getQtyDayLimit() - i + brand2.getQtyOrderOld1() < qty) {
            cn.com.dordaren.base.widget.CTAlertDialog dialog = new cn.com.dordaren.base.widget.CTAlertDialog(OrderDetailNewActivity.this);
            dialog.setMessage("订单总量已经超过日限量！");
            dialog.setBtnCancelVisibility(false);
            dialog.setBtnConfirmTitle("确定", new cn.com.dordaren.base.widget.CTAlertDialog.OnClickListener() {

                @Override
                public void onClick(View v, DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        // This check compares the month limit with this brand's capped qty alone, not with the
        // running total.
        if (OrderNewContent.custOften.getQtyMonthLimit() < qty) {
            cn.com.dordaren.base.widget.CTAlertDialog dialog = new cn.com.dordaren.base.widget.CTAlertDialog(OrderDetailNewActivity.this);
            dialog.setMessage("订单总量已经超过月限量！");
            dialog.setBtnCancelVisibility(false);
            dialog.setBtnConfirmTitle("确定", new cn.com.dordaren.base.widget.CTAlertDialog.OnClickListener() {

                @Override
                public void onClick(View v, DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        return result;
    }

    /**
     * Fills one row and rewires its listeners; with view null it finds the row by position in
     * brandList, so it needs the rows built by initBrandLayout.
     */
    private void updateItem(final View view, final int position) {
        if (position == -1)
            return;
        View v;
        final Brand brand = list.get(position);
        if (view == null) {
            v = ((LinearLayout) findViewById(R.id.brandList)).getChildAt(position);
        } else {
            v = view;
        }
        LinearLayout root = (LinearLayout) findViewById(R.id.brandList);
        TextView t1 = (TextView) v.findViewById(R.id.order_detail_item_tbcoName);
        TextView t2 = (TextView) v.findViewById(R.id.order_detail_item_price);
        TextView t3 = (TextView) v.findViewById(R.id.order_detail_item_priceOne);
        TextView t4 = (TextView) v.findViewById(R.id.order_detail_item_odeQty);
        final EditText et = (EditText) v.findViewById(R.id.order_detail_item_request);
        TextView minus = (TextView) v.findViewById(R.id.order_detail_item_reduce);
        TextView add = (TextView) v.findViewById(R.id.order_detail_item_plus);
        TextView t6 = (TextView) v.findViewById(R.id.order_detail_item_qtyUpperLimit);
        minus.setVisibility(View.VISIBLE);
        add.setVisibility(View.VISIBLE);
        ImageView img = (ImageView) v.findViewById(R.id.order_detail_image);
        String name = brand.getBrandName();

        // Abnormal brands get "[异]" and ids starting with "2" get "[罚]"; both can apply.
        name = brand.getExtendBrand().getIsAbnormal().equals("1") ? name + "[异]" : name;
        t1.setText(name);
        if (brand.getBrandId().startsWith("2"))
            t1.setText(t1.getText().toString() + "[罚]");
        // The row amount is qtyOrder times price computed in float, then rounded half-up to two
        // places.
        float f = brand.getQtyOrder() * Utils.getFloat(brand.getTradePrice());
        BigDecimal bd = new BigDecimal(f);
        t2.setText("￥" + bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        t3.setText("￥" + brand.getTradePrice());
        et.setText(brand.getQtyDemand() + "");
        t4.setText(brand.getQtyOrder() + "");
        // The upper limit is shown only once there is a demand; otherwise "-".
        if (brand.getQtyDemand() > 0) {
            t6.setText(brand.getQtyUpperLimit() + "");
        } else {
            t6.setText("-");
        }

        // The position is stored as the tag so the focus listener can read it back from the view.
        et.setTag(position);
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An IME Next action or a KEYCODE_UNKNOWN key event records the row; returning
                // false keeps the default action, so focus moves on and the focus-loss submit
                // below runs.
                if (actionId == EditorInfo.IME_ACTION_NEXT ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN)) {
                    index = position;
                }
                return false;
            }
        });
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus, the typed value is clamped and submitted: "1200"
                // becomes "999", and any negative number becomes "0".
                if (!hasFocus) {
                    index = (Integer) v.getTag();
                    EditText et = (EditText) v;
                    int returnValue = Utils.getInt(et.getText().toString());
                    if (returnValue > 999) {
                        returnValue = 999;
                    }
                    String qtyDemand = "" + returnValue;
                    if (returnValue < 0) {
                        qtyDemand = "0";
                    }
                    saveOrders(brand, qtyDemand, index);
                } else {
                    index = position;
                }
            }
        });
        // Minus only changes local state and redraws, with no request; removing messages with this
        // row's position drops a pending plus-submit for this row. Example: demand 1 and order 1
        // both become 0.
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = position;
                mHandler.removeMessages(index);
                int returnValue = brand.getQtyDemand() - 1;
                if (returnValue < 0) {
                    returnValue = 0;
                }
                returnValue = returnValue < 0 ? 0 : returnValue;
                brand.setQtyDemand(returnValue);
                if (brand.getQtyOrder() > brand.getQtyDemand()) {
                    brand.setQtyOrder(returnValue);
                }

                updateItem(null, index);
            }
        });
        // Plus redraws at once and queues a submit 500 ms later, with what set to the row
        // position; removeMessages on the same position drops the earlier one, while pending
        // submits for other rows are kept.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = position;
                mHandler.removeMessages(index);
                int returnValue = brand.getQtyDemand() + 1;
                if (returnValue > 999) {
                    returnValue = 999;
                }
                brand.setQtyDemand(returnValue);
                updateItem(null, index);

                // 延迟提交，连续点击时只提交最后一次
                OrderChange tOrderChange = new OrderChange();
                tOrderChange.setBrand(brand);
                tOrderChange.setQtyDemand(returnValue);
                Message mMessage = new Message();
                mMessage.what = index;
                mMessage.obj = tOrderChange;
                mHandler.sendMessageDelayed(mMessage, 500);
            }
        });

        fb.display(img, WebService.getBrandImage(brand.getBrandImage()));

        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                displayBigImage(fb, brand.getBrandImage());
            }
        });
        // Totals are recounted after every row update, so initBrandLayout recounts once per row.
        countQty();
    }

    /**
     * Runs the delayed plus-submits queued by updateItem: what is the row position and obj the
     * OrderChange.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderChange tOrderChange = (OrderChange) msg.obj;
            saveOrders(tOrderChange.getBrand(), tOrderChange.getQtyDemand() + "", msg.what);
        }

    };

    /**
     * Height of the visible window frame, which shrinks while the soft keyboard covers part of the
     * window.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int heightDifference = mChildOfContent.getRootView().getHeight() - usableHeightNow;
            // A drop of more than a quarter of the root height is taken as the keyboard opening;
            // e.g. root 2000 and visible 1200 give 800 > 500.
            if (heightDifference > (mChildOfContent.getRootView().getHeight() / 4)) {
                // keyboard probably just became visible
                setSaveBtnVisible(false);
            } else {
                // keyboard probably just became hidden
                View view = findViewById(R.id.brandList);
                // Clearing focus in brandList takes it from the focused quantity field, which
                // fires that field's focus-loss submit.
                view.clearFocus();
                setSaveBtnVisible(true);
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        mChildOfContent = root.getChildAt(0);
        // Every global layout pass runs the keyboard check against the stored height.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void initMoveKeyBoard() {
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected void initUI() {
        // fb, the text views, buttons and list are all set up before getDataFromService, because
        // its callbacks use them.
        fb = FinalBitmap.create(this);

        // 设置页面标题
        setTitleText("卷烟订货");
        findViewById(R.id.order_titleLayout).setVisibility(View.GONE);

        // 初始化限量文本框
        initTextView();

        // 初始化加、推荐、保存、删除按钮
        initButtons();

        // 初始化列表
        initListView();

        getDataFromService();

        uploadUseLog("ZXDH", "KSDH");
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.order_detail_new;
    }

}
