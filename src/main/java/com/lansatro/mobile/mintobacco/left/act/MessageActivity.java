/*
 * Message list screen that merges three sources into one adapter-backed list. The user's messages
 * come as XML from a worker thread, and two announcement lists come as JSON through VolleyUtils.
 * The XML results are inserted at the head of the list through the handler, while the two Volley
 * callbacks append to its end. The final order therefore depends on when each response arrives.
 * Each request needs a non-empty userId and otherwise toasts a login prompt. Tapping an item marks
 * it read locally and opens a detail screen; for items without their own content, it also reports
 * the read state to the server.
 */
package com.lansatro.mobile.mintobacco.left.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.entity.ErrorResponse;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.Utils;
import cn.com.dordaren.base.util.VolleyUtils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.left.adapter.MessageAdapter;
import com.lansatro.mobile.mintobacco.left.entity.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * <消息><BR/>
 */
public class MessageActivity extends AbsSubActivity {
    private List<Notice> messageList;
    private MessageAdapter adapter;
    private Handler handler;
    private PullToRefreshListView listView;
    /**
     * Read once when the instance is constructed. Every request and both detail Intents use this
     * captured value.
     */
    private String userId = biPerson.getUserId();
    /**
     * Handler codes: MSG_ERR toasts msg.obj, MSG_QUERY prepends queried notices, and MSG_UPDATE
     * only redraws the list.
     */
    private static final int MSG_ERR	= -1;
    private static final int MSG_QUERY	= 0;
    private static final int MSG_UPDATE	= 1;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.message;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected void initUI() {
        this.setTitleText("我的消息");
        this.listView = (PullToRefreshListView) this.findViewById(R.id.message_listview);

        this.messageList = new ArrayList<Notice>();
        this.adapter = new MessageAdapter(this, this.messageList);

        this.listView.setAdapter(this.adapter);

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // The clicked position is shifted down by one before indexing messageList, so
                // position 1 opens element 0.
                Notice notice = messageList.get(postion - 1);
                // 自带内容的消息不更新服务器阅读状态
                if (Utils.isNotNull(notice.getMsgCont())) {
                    // Sets the flag and refreshes at once, so the row shows as read before the
                    // detail screen opens.
                    notice.setReadFlag("1");
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(MessageActivity.this, MessageDetailNewActivity.class);
                    intent.putExtra("notice", notice);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                } else {
                    // The local flag is set, but the row is redrawn only when the server update
                    // thread sends MSG_UPDATE, or toasts an error.
                    notice.setReadFlag("1");
                    updateReadingStatus(notice.getMsgId());
                    Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
                    intent.putExtra("notice", notice);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                }
            }
        });
        // The handler must exist before query starts, because the worker thread calls
        // handler.obtainMessage.
        this.initHandler();
        this.query();
        this.getAnno();
        this.getGoodAnno();
        uploadUseLog("XX", "");
    }
    
    /**
     * 获取公告
     */
    private void getAnno() {
        // Without a user id no request is sent; the toast asks the user to log in.
        if (userId == null || "".equals(userId)) {
            Toast.makeText(MessageActivity.this, "请先登录", Toast.LENGTH_LONG).show();
            return;
        }
        this.showLoading(null);
        // The URL is built from the org code and licence code. The anonymous TypeToken gives the
        // generic List<Notice> type used to decode the response.
        VolleyUtils.get(WebService.getAnno(biPerson.getRealOrgCode(), biPerson.getCustLicenceCode()), null,
                new TypeToken<List<Notice>>() {
                }.getType(), new Response.Listener<List<Notice>>() {
            @Override
            public void onResponse(List<Notice> result) {
                // Results are appended after the existing entries. An empty result leaves the list
                // and adapter untouched.
                if (result.size() > 0) {
                    messageList.addAll(result);
                    adapter.notifyDataSetChanged();
                }
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley gives no networkResponse when no HTTP response arrived, such as on a
                // timeout or with no connection. In that case only the indicator is hidden and no
                // message is shown.
                if (error.networkResponse == null) {
                    hideLoading();
                    return;
                }
                showErrorMessage(error);
                hideLoading();
            }
        });

    }
    
    /**
     * Shows the message of an ErrorResponse JSON error body; a body in another shape shows nothing.
     */
    private void showErrorMessage(VolleyError error) {
        try {
            // The bytes are decoded with the platform default charset.
            String errMsg = new String(error.networkResponse.data);
            ErrorResponse errorRes = new Gson().fromJson(errMsg, new TypeToken<ErrorResponse>() {
            }.getType());
            // Gson returns null for an empty body, so only a parsed object's message is toasted.
            if (errorRes != null) {
                Utils.showToast(errorRes.getMessage());
            }
        } catch (RuntimeException e) {
            // Body is not in the ErrorResponse shape; nothing to show.
        }
    }

    /**
     * 获取优选公告并显示
     */
    private void getGoodAnno() {
        if (userId == null || "".equals(userId)) {
            Toast.makeText(MessageActivity.this, "请先登录", Toast.LENGTH_LONG).show();
            return;
        }
        // Same flow as getAnno with the getGoodAnno URL. Its results are also appended, so the two
        // announcement lists land in whichever order their responses arrive.
        this.showLoading(null);
        VolleyUtils.get(WebService.getGoodAnno(biPerson.getRealOrgCode(), biPerson.getCustLicenceCode()), null,
                new TypeToken<List<Notice>>() {
                }.getType(), new Response.Listener<List<Notice>>() {
            @Override
            public void onResponse(List<Notice> result) {
                if (result.size() > 0) {
                    messageList.addAll(result);
                    adapter.notifyDataSetChanged();
                }
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse == null) {
                    hideLoading();
                    return;
                }
                showErrorMessage(error);
                hideLoading();
            }
        });
        
    }

    private void initHandler() {
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ERR:
                        hideLoading();
                        Toast.makeText(MessageActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                        break;
                    case MSG_QUERY:
                        hideLoading();
                        // Inserting at index 0 keeps the queried order ahead of everything already
                        // present. For example, [A1, A2] from the announcement calls plus a query
                        // of [M1, M2] gives [M1, M2, A1, A2]. msg.obj holds a List<Notice> only
                        // for this code.
                        messageList.addAll(0, (List<Notice>) msg.obj);
                        adapter.notifyDataSetChanged();
                        break;
                    case MSG_UPDATE:
                        // Redraws the read flag that was set on the tapped notice before the
                        // server update.
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

    }

    /**
     * 查询消息
     */
    private void query() {
       
        if (userId == null || "".equals(userId)) {
            Toast.makeText(MessageActivity.this, "请先登录", Toast.LENGTH_LONG).show();
            return;
        }
        // Shown on the main thread before the worker starts, and hidden when MSG_QUERY or MSG_ERR
        // is handled.
        this.showLoading(null);
        new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    // Messages are collected into a separate list here and added to messageList
                    // on the main thread.
                    List<Notice> queried = new ArrayList<Notice>();
                    // 获取消息列表xml数据
                    String xml = Utility.getXMLString(WebService.getMessageListUrl(userId));
                    // 解析消息
                    List<List<String[]>> list = Utility.parseXMLAttributeString(xml);
                    for (int i = 0; i < list.size(); i++) {
                        List<String[]> attributeList = list.get(i);
                        // Notice.getNotice builds one notice from each element's list of attribute
                        // pairs.
                        Notice messageTab = Notice.getNotice(attributeList);
                        queried.add(messageTab);
                    }
                    msg.what = MSG_QUERY;
                    msg.obj = queried;
                } catch (Exception e) {
                    msg.what = MSG_ERR;
                    msg.obj = "<消息> 数据查询失败：" + HsitException.dealException(e);
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }.start();

    }

    /**
     * @Description 更新消息为已读
     * @param msgId
     *            消息ID
     */
    private void updateReadingStatus(final String msgId) {
        // 更新xml节点为已读
        new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    // The server's response is not read; returning without an exception counts as
                    // success.
                    Utility.putXmlObject(WebService.updateReadingStatus(),
                            "<Message><userId>" + userId + "</userId><msgId>" + msgId + "</msgId></Message>");
                    msg.what = MSG_UPDATE;
                } catch (Exception e) {
                    msg.what = MSG_ERR;
                    msg.obj = "更新阅读状态失败：" + HsitException.dealException(e);
                } finally {
                    // Sending from finally means each tap's update thread produces one message,
                    // success or error.
                    handler.sendMessage(msg);
                }
            }
        }.start();

    }

}
