/*
 * Lets the user pay an order from one of their bank cards. initUI reads the order id and amount
 * from the launching intent, records the entry time, wires the submit button and starts a
 * background fetch of the user's cards. The fetched cards are appended on the UI thread to the
 * list the BankAdapter already holds. Tapping a row only moves the adapter's selection. The submit
 * button then checks a two-minute window from entry, the selection and the card's authorization
 * flag before payImmediately posts an XML transaction; both network calls run on plain threads and
 * return to the UI through runOnUiThread.
 */
package com.lansatro.mobile.mintobacco.order.act;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dordaren.base.widget.CTAlertDialog;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.Utils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.order.adapter.BankAdapter;
import com.lansatro.mobile.mintobacco.order.entity.BankBalance;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.ACache;

/***
 * 类描述：立即支付
 */
public class OrderPayActivity extends AbsSubActivity {

    /**
     * Same instance handed to BankAdapter in initBankList and filled in place, so replacing the
     * reference would leave the adapter showing the old list.
     */
    List<BankBalance> mBankBalances;

    private ListView mBankListView;
    private TextView mRemainingBalanceTV;//当前订单需支付金额
    private BankAdapter mBankAdapter;
    private String orderId; //订单id
    private String amtOrderSum; //订单金额
    /**
     * Entry time in epoch milliseconds, set once in initUI; the submit handler measures the
     * payment timeout from it.
     */
    private long comeTime;

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.order_pay_layout;
    }

    @Override
    protected void initUI() {


        setTitleText("立即支付");

        // Both extras are kept as raw strings; amtOrderSum goes unchanged into the price label and
        // into the amtPayment element of the payment request.
        orderId = getIntent().getStringExtra("orderId");
        amtOrderSum = getIntent().getStringExtra("amtOrderSum");
        comeTime = (new Date()).getTime();

        initRightActionbarBtn();

        // initBankList must run before initData, since the fetch result is added to mBankBalances
        // and pushed through mBankAdapter, both created there.
        initBankList();

        initData();

        // Checked after the card fetch has already started, so this dialog can appear while
        // loading is shown; confirming it closes the page.
        if ("1".equals(ACache.get(this).getAsString("LOGIN_STEP"))) {
            //当前缺少用户信息，请重新登录
            CTAlertDialog mAlertDialog = new CTAlertDialog(this);
            mAlertDialog.setMessage("当前缺少用户信息，请重新登录！");
            mAlertDialog.setBtnCancelTitle("确定", new CTAlertDialog.OnClickListener() {
                @Override
                public void onClick(View v, DialogInterface dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            mAlertDialog.setBtnConfirmVisibility(false);
            mAlertDialog.setBtnCancelVisibility(true);
            mAlertDialog.show();
        }

    }


    private void initBankList() {
        mBankListView = (ListView) findViewById(R.id.bank_lv);
        // A transparent selector hides the list's own press highlight, leaving the chosen card to
        // be shown through the adapter's selected position.
        mBankListView.setSelector(new ColorDrawable(0));
        mBankBalances = new ArrayList<>();

        mBankAdapter = new BankAdapter(OrderPayActivity.this, mBankBalances);
        mBankListView.setAdapter(mBankAdapter);

        mBankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the selection; nothing is paid until the action-bar button is
                // pressed.
                mBankAdapter.setSelectedPosition(position);
                mBankAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initData(){
        mRemainingBalanceTV = (TextView) findViewById(R.id.remaining_banlance_tv);
        //获取银行列表卡
        showLoading("加载中...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String bankXml = Utility.getXMLString(WebService.getBankBalance(HsitApp.getInstance().getSetting().getBiPerson().getUserId(), HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode()));
                    // The card records and the SystemMsg block are both read from the same
                    // response string.
                    List<List> bankBalanceItems = Utility.parseXMLString(bankXml, "BankBalance");
                    List<List> system = Utility.parseXMLString(bankXml, "SystemMsg");
                    // A non-empty message from isOverdueLogin ends the fetch. The return also
                    // skips the trailing hideLoading post, so the loading indicator is hidden here
                    // instead.
                    final String msg = Utils.isOverdueLogin(OrderPayActivity.this, system);
                    if (!"".equals(msg)) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                hideLoading();
                            }
                        });
                        return;
                    }

                    final List<BankBalance> bankBalanceList = new ArrayList<BankBalance>();

                    // Each parsed record is a list of name/value pairs turned into one
                    // BankBalance; an empty response gives an empty card list.
                    for (int i = 0; i < bankBalanceItems.size(); i++) {
                        List<String[]> item = bankBalanceItems.get(i);

                        bankBalanceList.add(BankBalance.getBankBalance(item));

                    }

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            String content = getResources().getString(R.string.current_order_price, amtOrderSum);
                            // Colors the text after the first full-width colon. Start is one past
                            // the colon and end is one before the string's end, so the last
                            // character stays uncolored; e.g. with the colon at index 4 in a
                            // 10-character string the span covers indices 5 to 8. If there is no
                            // colon, indexOf gives -1 and the span starts at 0.
                            int bgnIdx = content.indexOf("：");
                            int endIdx = content.length() ;
                            SpannableStringBuilder spannable = new SpannableStringBuilder(content);
                            //将冒号后的金额设为红色
                            spannable.setSpan(new ForegroundColorSpan(0xffff0000), ++bgnIdx, --endIdx, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            mRemainingBalanceTV.setText(spannable);

                            // Appending to the adapter's own list and then notifying refreshes the
                            // rows without building a new adapter.
                            mBankBalances.addAll(bankBalanceList);

                            mBankAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // Failures are only logged; the card list stays empty and the post below still
                    // hides the loading indicator.
                    e.printStackTrace();
                }

                // Posted after the data runnable, so on success the list update runs before
                // loading is hidden.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }
        }).start();

    }

    private void initRightActionbarBtn() {
        initRightNavButton2(R.drawable.btn_update_pwd_submit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long currTime = (new Date()).getTime();
                // 120 * 1000 ms is two minutes from comeTime; after that no payment is sent and
                // confirming the dialog closes the page.
                if(currTime - comeTime > 120 * 1000){
                    CTAlertDialog mAlertDialog = new CTAlertDialog(OrderPayActivity.this);
                    mAlertDialog.setMessage("支付超时，请重新发起支付！");
                    mAlertDialog.setBtnConfirmVisibility(false);
                    mAlertDialog.setBtnCancelTitle("确定", new CTAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(View v, DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    mAlertDialog.show();
                    return ;
                }
                int position = mBankAdapter.getSelectedPosition();

                // The selected position comes from the adapter's selection state; nothing happens if
                // no card is loaded at that index.
                if (position < 0 || position >= mBankBalances.size()) {
                    return;
                }
                BankBalance bankBalance = mBankBalances.get(position);

                // Only cards whose isOtCust value is exactly "1" can pay; null or any other value
                // gives the warning toast.
                if ("1".equals(bankBalance.getIsOtCust())) {
                    payImmediately(bankBalance);
                } else {
                    Toast.makeText(OrderPayActivity.this,"该卡未授权，无法进行支付，请选择其他银行卡",Toast.LENGTH_LONG).show();
                }
            }
        },true);
    }

    /***
     * 立即支付
     * @param bankBalance 所选择银行卡
     */
    private void payImmediately(final BankBalance bankBalance) {
        showLoading("加载中...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = WebService.getRealtimeTran();
                StringBuilder builder = new StringBuilder();
                // The request body is built by concatenating the user, order, card and amount
                // values; orgCode is written as an empty element when the real org code is null or
                // empty.
                builder.append("<TranOrder>")
                        .append("<userId>"+HsitApp.getInstance().getSetting().getBiPerson().getUserId()+"</userId>")
                        .append("<custLicenceCode>"+HsitApp.getInstance().getSetting().getBiPerson().getCustLicenceCode()+"</custLicenceCode>")
                        .append("<orderId>"+orderId+"</orderId>")
                        .append("<cardNo>"+bankBalance.getCardNo()+"</cardNo>")
                        .append("<amtPayment>"+amtOrderSum+"</amtPayment>")
                        .append("<orgCode>"+(TextUtils.isEmpty(HsitApp.getInstance().getSetting().getBiPerson().getRealOrgCode()) ?
                                "" : HsitApp.getInstance().getSetting().getBiPerson().getRealOrgCode())+"</orgCode>")
                        .append("</TranOrder>");

                try {

                    // Sent synchronously on this worker thread. Any exception goes to the catch
                    // below, which tells the user to check the result later because the payment
                    // outcome is unknown.
                    String result = Utility.postXmlObject(url, builder.toString());

                    List<List> system = Utility.parseXMLString(result, "SystemMsg");
                    final String msg = Utils.isOverdueLogin(OrderPayActivity.this, system);
                    // As in the card fetch, an overdue-login message stops here after hiding the
                    // loading indicator, with no result toast.
                    if (!"".equals(msg)) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                hideLoading();
                            }
                        });
                        return;
                    }

                    String code = "";
                    String resultMsg = "";
                    // Only the first SystemMsg record is read. Its pairs are scanned for the names
                    // code and msg, and a missing pair leaves that value as an empty string.
                    if (system != null && system.size() > 0) {
                        List<String[]> item = system.get(0);

                        code = "";
                        resultMsg = "";

                        for (int i = 0; i < item.size(); i++) {
                            String[] s = item.get(i);


                            if (s[0].equals("code")) {
                                code = s[1];
                            } else if (s[0].equals("msg")) {
                                resultMsg = s[1];
                            }
                        }

                    }

                    final String resultCode = code;
                    final String resultMessage = resultMsg;

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // Only code "1" counts as success and closes the page; any other or
                            // missing code shows the server's msg text, which may be empty.
                            if (!TextUtils.isEmpty(resultCode)
                                    && resultCode.equals("1")) {
                                Toast.makeText(OrderPayActivity.this, "交易成功!",
                                        Toast.LENGTH_SHORT).show();
                                //直接返回
                                finish();
                            } else {
                                Toast.makeText(OrderPayActivity.this, resultMessage,
                                        Toast.LENGTH_SHORT).show();

                            }
                            hideLoading();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            hideLoading();
                            Toast.makeText(OrderPayActivity.this, "支付请求异常，请稍后查询支付结果",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }
}
