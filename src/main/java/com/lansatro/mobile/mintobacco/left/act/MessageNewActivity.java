/*
 * Lists the user's messages. initUI wires the adapter to messageList, then query and brandthrow
 * each send a GET whose non-empty result is appended to the same list, so entries from the two
 * sources follow in whichever order their responses arrive. Tapping a row marks that notice read
 * locally and opens MessageDetailNewActivity with the notice and the user id as extras. A failed
 * request toasts the message from an ErrorResponse body when one can be parsed. The Handler
 * handles MSG_QUERY and MSG_UPDATE by refreshing the list, and MSG_ERR by showing the error text.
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
import com.lansatro.mobile.mintobacco.base.util.Utils;
import cn.com.dordaren.base.util.VolleyUtils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.left.adapter.MessageNewAdapter;
import com.lansatro.mobile.mintobacco.left.entity.Notice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageNewActivity extends AbsSubActivity {

    private static final int MSG_QUERY = 0;
    private static final int MSG_UPDATE = 1;
    private static final int MSG_ERR = -1;

    private MessageNewAdapter adapter;
    private PullToRefreshListView listView;
    private Handler handler;

    /**
     * The adapter and both loaders share this list. In this class it is assigned once and only
     * appended to, so the adapter always points at this one list.
     */
    private List<Notice> messageList;
    private String userId;

    {
        // This instance initializer runs during construction, before initUI, so userId is read
        // from biPerson as it stands at that point.
        userId = biPerson.getUserId();
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.message;
    }

    @Override
    protected void initUI() {
        setTitleText("我的消息");

        listView = (PullToRefreshListView) findViewById(R.id.message_listview);
        messageList = new ArrayList<Notice>();
        adapter = new MessageNewAdapter(this, messageList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one from messageList indices: position 1 opens
                // messageList.get(0).
                Notice notice = messageList.get(position - 1);
                // Only the local object changes, so the row shows as read at once;
                // MessageDetailNewActivity reports the read state to the server.
                notice.setReadFlag("1");
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(MessageNewActivity.this, MessageDetailNewActivity.class);
                // These key names match what MessageDetailNewActivity reads with
                // getSerializableExtra("notice") and getStringExtra("userId").
                intent.putExtra("notice", notice);
                intent.putExtra("userId", userId);
                MessageNewActivity.this.startActivity(intent);
            }
        });

        initHandler();
        // Both loaders show the loading indicator, and each hides it when its own response
        // arrives, so the first response to arrive clears it.
        query();
        brandthrow();
        uploadUseLog("XX", "");
    }

    private void initHandler() {
        // The Handler is created on the UI thread, so its cases can refresh the adapter;
        // MSG_UPDATE refreshes without touching the loading indicator.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                case MSG_QUERY:
                    hideLoading();
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_UPDATE:
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_ERR:
                    hideLoading();
                    Toast.makeText(MessageNewActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 接收烟草系统的消息
     */
    private void query() {
        // Without a user id, no request is sent and a login prompt is shown instead; brandthrow
        // repeats the same check, so the prompt can appear twice.
        if (userId == null || "".equals(userId)) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
            return;
        }
        showLoading(null);

        String url = WebService.queryMsg();
        // The GET is sent with no parameters.
        Map<String, String> params = null;
        TypeToken<List<Notice>> type = new TypeToken<List<Notice>>() {
        };
        Response.Listener<List<Notice>> listener = new Response.Listener<List<Notice>>() {

            @Override
            public void onResponse(List<Notice> list) {
                // An empty result adds nothing and leaves the list as it was.
                if (list.size() > 0) {
                    messageList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                hideLoading();

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // networkResponse is null when no HTTP response came back; in that case the
                // handler only hides the loading indicator.
                if (volleyError.networkResponse != null) {
                    // The body is decoded with the platform default charset.
                    String json = new String(volleyError.networkResponse.data);
                    Gson gson = new Gson();
                    TypeToken<ErrorResponse> Errortype = new TypeToken<ErrorResponse>() {
                    };
                    try {
                        // A body that parses to null, such as an empty one, also shows nothing.
                        ErrorResponse error = gson.fromJson(json, Errortype.getType());
                        if (error != null) {
                            Utils.showToast(error.getMessage());
                        }
                    } catch (RuntimeException e) {
                        // The body is not an ErrorResponse JSON, so no message is shown.
                    }
                }
                hideLoading();
            }
        };

        VolleyUtils.get(url, params, type.getType(), listener, errorListener);

    }

    // 加载 brandthrow 接口的消息并追加到列表
    private void brandthrow() {
        if (userId == null || "".equals(userId)) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
            return;
        }
        showLoading(null);

        // Same flow as query, against a second endpoint; its results are appended after whatever
        // is already in messageList.
        String url = WebService.brandthrow();
        Map<String, String> params = null;
        TypeToken<List<Notice>> type = new TypeToken<List<Notice>>() {
        };
        Response.Listener<List<Notice>> listener = new Response.Listener<List<Notice>>() {

            @Override
            public void onResponse(List<Notice> list) {
                if (list.size() > 0) {
                    messageList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                hideLoading();

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError.networkResponse != null) {
                    String json = new String(volleyError.networkResponse.data);
                    Gson gson = new Gson();
                    TypeToken<ErrorResponse> Errortype = new TypeToken<ErrorResponse>() {
                    };
                    try {
                        ErrorResponse error = gson.fromJson(json, Errortype.getType());
                        if (error != null) {
                            Utils.showToast(error.getMessage());
                        }
                    } catch (RuntimeException e) {
                        // The body is not an ErrorResponse JSON, so no message is shown.
                    }
                }
                hideLoading();
            }
        };

        VolleyUtils.get(url, params, type.getType(), listener, errorListener);

    }

    // 修改已读状态
    private void updateReadingStatus(String msgId) {
        // Posts the read flag for one message with userType "1". On success it hides loading and
        // refreshes the list; on failure it only hides loading.
        Map<String, String> params = new HashMap<String, String>();
        params.put("msgId", msgId);
        params.put("userType", "1");
        TypeToken<List<Notice>> type = new TypeToken<List<Notice>>() {
        };
        VolleyUtils.post(WebService.readflag(), params, type.getType(), new Response.Listener<List<Notice>>() {
            @Override
            public void onResponse(List<Notice> list) {
                hideLoading();
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }
        });
    }
}
