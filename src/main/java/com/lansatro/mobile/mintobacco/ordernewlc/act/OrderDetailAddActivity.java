/*
 * Lets the user pick brands from a server-provided list and add the checked ones to the shopping
 * cart. getDataFromService and saveOrder each run their network call on a new thread and post a
 * Message to handler, which touches views on the main thread. A successful load replaces list and
 * re-applies filterData with the current search text. The save button starts one saveOrder thread
 * per checked brand not yet saved, and those threads share succCount, allCount, canOrderToday and
 * detailList. Brands passed in through the DetailList extra, or saved here, come back checked on
 * the next load.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.act;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.util.CommonUtils;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.Utils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.util.hanzi2pingyin.CharacterParser;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.base.widget.SideBar;
import com.lansatro.mobile.mintobacco.ordernewlc.adapter.OrderDetailAddAdapter;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.PinyinComparator;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.TobaccoOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 订单详情_添加品牌
 */
public class OrderDetailAddActivity extends AbsSubActivity {

    private PullToRefreshListView listView;//品牌列表视图
    private EditText edtKey;//品牌搜索框

    private OrderDetailAddAdapter adapter;//品牌列表适配器
    private List<TobaccoOrder> list;//品牌集合
    private List<TobaccoOrder> detailList;//已选择品牌集合（传入）

    private CharacterParser characterParser;//汉字转换为拼音
    private PinyinComparator pinyinComparator;//拼音对比器

    /**
     * Message codes that the worker threads put in msg.what. A message left with what 0 falls into
     * the handler's default branch and does nothing.
     */
    private final int MSG_LOADED_SUCCESS = 1;
    private final int MSG_ERROR = 2;
    private final int MSG_SAVE_FINISHED = 3;
    private final int MSG_SAVE_ERROR = 4;
    /**
     * Incremented by save threads inside a synchronized block and compared against allCount to
     * detect the last success.
     */
    private int succCount;//保存成功条数
    private int allCount = 0;//总条数
    /**
     * Set true by each save click. A save thread sets it false when the server returns an error
     * code, and the click loop then stops starting new saves.
     */
    private boolean canOrderToday = false;//是否可以补单
    /**
     * Limits save errors to one toast per save click.
     */
    private boolean isShowErro = false;

    @Override
    protected boolean getHideNavLayout() {
        return true;
    }

    @Override
    protected void initUI() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        list = new ArrayList<TobaccoOrder>();
        adapter = new OrderDetailAddAdapter(OrderDetailAddActivity.this, list);

        // Brands already chosen by the caller. Saved brands are appended to this list, and it is
        // used to pre-check items after each load.
        detailList = (List<TobaccoOrder>) getIntent().getSerializableExtra("DetailList");
        if (detailList == null) {
            detailList = new ArrayList<TobaccoOrder>();
        }

        Collections.sort(list, pinyinComparator);

        initButtons();
        initListView();

        // The first load is started here. Pull-to-refresh calls the same method again.
        getDataFromService();
        uploadUseLog("ord", "01");
    }

    private void initButtons() {
        ImageButton btnSave = (ImageButton) findViewById(R.id.order_add_btnSave);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.order_add_btnBack);
        //返回键
        backLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.mask);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.drawable.selector_btn_mask);
                    // Returns result code 10086 to the caller on finger release. The pressed
                    // background is set on ACTION_DOWN and restored on ACTION_UP.
                    OrderDetailAddActivity.this.setResult(10086);
                    finish();
                }
                return true;
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All counters are reset before counting, so an earlier click's totals never leak
                // into this one.
                canOrderToday = true;
                isShowErro = false;
                allCount = 0;//总条数
                succCount = 0;
                //保存
                for (int i = 0; i < list.size(); i++) {
                    // A select flag of "1" marks a brand saved in an earlier click, as set in
                    // saveOrder, so it is neither counted nor saved again. Example: 5 checked
                    // items, 2 of them already flagged, give allCount 3.
                    if (list.get(i).isChecked() && !list.get(i).getSelectFlag().equals("1")) {
                        allCount += 1;
                    }
                }
                for (int i = 0; i < list.size(); i++) {
                    // Same filter as the counting loop, plus canOrderToday, which a worker thread
                    // may clear while this loop is still starting threads.
                    if (list.get(i).isChecked() && !list.get(i).getSelectFlag().equals("1") && canOrderToday) {
                        saveOrder(list.get(i));
                    }
                }
            }
        });
    }

    private void initListView() {
        edtKey = (EditText) findViewById(R.id.order_add_edtSearch);
        listView = (PullToRefreshListView) findViewById(R.id.order_add_lvOrder);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView pullToRefreshListView) {
                getDataFromService();
            }
        });

        SideBar sidebar = (SideBar) findViewById(R.id.order_sidrbar);
        TextView dialog = (TextView) findViewById(R.id.order_dialog);
        sidebar.setTextView(dialog);

        //设置右侧触摸监听
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no item starts with the touched letter, so the list is not moved.
                if (position != -1) {
                    // Adapter positions do not include the list's header views, so the header
                    // count is added before selecting.
                    position = position + listView.getHeaderViewsCount();
                    listView.setSelection(position);
                }
            }
        });

        //根据输入框输入值的改变来过滤搜索
        edtKey.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /***
     * 按品牌ID判断是否选中
     */
    private boolean contains(List<TobaccoOrder> list, String brandId) {
        // Linear scan by brand id. The first match ends the loop, so duplicate ids make no
        // difference.
        boolean isContain = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getBrandId().equals(brandId)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /***
     * 保存品牌到购物车
     * @param order 品牌对象
     */
    private void saveOrder(final TobaccoOrder order) {
        // Each call starts its own thread, so a click with three eligible brands runs three
        // requests at once.
        showLoading("保存中...");
        new Thread() {
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    String urlStr = WebService.getAddShoppingURL();
                    StringBuilder sb = new StringBuilder();
                    // Request body: the current user's id, the brand id and the demanded quantity,
                    // built by plain string appends.
                    sb.append("<UsShoppingCart>");
                    sb.append("<userId>");
                    sb.append(HsitApp.getInstance().getSetting().getBiPerson().getUserId());
                    sb.append("</userId>");
                    sb.append("<brandId>");
                    sb.append(order.getBrandId());
                    sb.append("</brandId>");
                    sb.append("<demandQty>");
                    sb.append(order.getDemandQty());
                    sb.append("</demandQty>");
                    sb.append("</UsShoppingCart>");
                    String xml = Utility.postXmlObject(urlStr, sb.toString());// 发送请求
                    System.out.println(xml);
                    // An empty SystemMsg list means the add succeeded. Any entry is read as a
                    // server message.
                    List<List<String[]>> listMsg = Utility.parseXMLString(xml, "SystemMsg");// 获取返回的信息
                    String isOverDueLogin = Utils.isOverdueLogin(OrderDetailAddActivity.this, listMsg);
                    // isOverdueLogin returns an empty string when the session is still valid.
                    // Otherwise its text is shown as an error.
                    if ("".equals(isOverDueLogin)) {
                        if (listMsg.size() > 0) {// 有返回信息-操作失败
                            List<String[]> listTemp = listMsg.get(0);
                            String code = "", msgTxt = "";

                            for (int i = 0; i < listTemp.size(); i++) {
                                String[] attr = listTemp.get(i);
                                // Each entry is a name/value pair. Only "code" and "msg" are read,
                                // matched case-insensitively.
                                if (attr[0].equalsIgnoreCase("code")) {// 错误代码
                                    code = attr[1];
                                } else if (attr[0].equalsIgnoreCase("msg")) {// 错误消息
                                    msgTxt = attr[1];
                                }
                            }
                            // A message with no code changes nothing, leaving what at 0, so the
                            // handler ignores it.
                            if (!code.equals("")) {
                                canOrderToday = false;
                                msg.what = MSG_SAVE_ERROR;
                                msg.obj = msgTxt;
                            }
                        } else {// 操作成功，将保存标志位改为1
                            // Several save threads may finish together. Locking the activity keeps
                            // the flag, the detailList append, the increment and the completion
                            // check atomic.
                            synchronized (OrderDetailAddActivity.this) {
                                order.setSelectFlag("1");
                                detailList.add(order);
                                succCount++;
                                // Only the thread whose success brings succCount up to allCount
                                // reports completion. Example: with allCount 3, the third success
                                // sends the summary toast with 3. Earlier successes send messages
                                // the handler ignores.
                                if (succCount == allCount) {
                                    msg.what = MSG_SAVE_FINISHED;
                                    msg.obj = "保存结束,有" + succCount + "条数据保存成功";
                                }
                            }
                        }
                    } else {
                        msg.what = MSG_ERROR;
                        msg.obj = isOverDueLogin;
                    }

                } catch (Exception ex) {
                    msg.what = MSG_ERROR;
                    msg.obj = "数据获取失败" + HsitException.dealException(ex);
                } finally {
                    // A message is always sent, so hideLoading runs for any outcome the handler
                    // acts on.
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /***
     * 从服务器获取品牌数据
     */
    private void getDataFromService() {
        // The request sends an empty brandName, so the whole brand list is fetched and searching
        // is done locally in filterData.
        showLoading("加载中...");
        new Thread() {
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    String url = WebService.getQueryBrandListURL();
                    StringBuilder sb = new StringBuilder();
                    sb.append("<UsShoppintCartApp>");
                    sb.append("<userId>");
                    sb.append(HsitApp.getInstance().getSetting().getBiPerson().getUserId());
                    sb.append("</userId>");
                    sb.append("<brandName></brandName>");
                    sb.append("</UsShoppintCartApp>");
                    String xml = Utility.postXmlObject(url, sb.toString());// 发送请求
                    System.out.println("----xml=" + xml);
                    // Each "item" element's attributes become one TobaccoOrder.
                    List<List<String[]>> attributes = Utility.parseXMLAttributeString(xml, "item");// 获取返回的属性
                    List<TobaccoOrder> tempList = new ArrayList<TobaccoOrder>();
                    List<List<String[]>> listMsg = Utility.parseXMLString(xml, "SystemMsg");// 获取返回的消息
                    String isOverDueLogin = Utils.isOverdueLogin(OrderDetailAddActivity.this, listMsg);
                    if ("".equals(isOverDueLogin)) {
                        for (int i = 0; i < attributes.size(); i++) {
                            TobaccoOrder order = TobaccoOrder.getTobaccoOrder(attributes.get(i));
                            tempList.add(order);
                        }
                        for (int j = 0; j < tempList.size(); j++) {
                            //是否已经选中牌品
                            tempList.get(j).setChecked(contains(detailList, tempList.get(j).getBrandId()));
                        }
                        Collections.sort(tempList, pinyinComparator);
                        // The loaded items are handed to the handler, which replaces list on the
                        // UI thread before running filterData.
                        msg.obj = tempList;

                        msg.what = MSG_LOADED_SUCCESS;
                    } else {
                        msg.what = MSG_ERROR;
                        msg.obj = isOverDueLogin;
                    }

                } catch (Exception ex) {
                    msg.what = MSG_ERROR;
                    msg.obj = "数据获取失败" + HsitException.dealException(ex);
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /***
     * 响应接收的消息
     */
    private Handler handler = new Handler() {//消息处理
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADED_SUCCESS://成功加载数据
                    hideLoading();
                    // Ends the pull-to-refresh animation whether the load was triggered by pulling
                    // or by initUI.
                    listView.onRefreshComplete();
                    // list is cleared and refilled in place, keeping the same object that the
                    // adapter and the save loops refer to.
                    list.clear();
                    list.addAll((List<TobaccoOrder>) msg.obj);
                    //更新数据列表
                    filterData(edtKey.getText().toString().trim());
                    break;

                case MSG_ERROR://获取数据失败
                    hideLoading();
                    listView.onRefreshComplete();
                    CommonUtils.showToast(msg.obj.toString());
                    break;
                case MSG_SAVE_ERROR:
                    hideLoading();
                    // Parallel save failures each post MSG_SAVE_ERROR. Only the first one after a
                    // click shows its message.
                    if (!isShowErro) {
                        isShowErro = true;
                        Toast.makeText(OrderDetailAddActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_SAVE_FINISHED:
                    hideLoading();
                    CommonUtils.showToast(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<TobaccoOrder> filterDateList = new ArrayList<TobaccoOrder>();

        // With no filter text, list itself is passed on rather than a copy.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = list;
        } else {
            filterDateList.clear();
            String keyName = "";
            String pinyin = "";
            for (TobaccoOrder item : list) {
                keyName = item.getBrandName();
                pinyin = characterParser.getSelling(keyName).toUpperCase();
                // Matches if the Chinese name contains the text, or if the name's pinyin starts
                // with it, ignoring case. Example: typing "zh" is upper-cased to "ZH" and matches
                // any name whose pinyin begins with ZH.
                if (keyName.indexOf(filterStr.toString()) != -1 || pinyin.startsWith(filterStr.toUpperCase())) {
                    filterDateList.add(item);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.order_detail_add;
    }
}
