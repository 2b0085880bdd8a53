/*
 * Shows a message's detail from the Notice passed in the launching Intent, without fetching it
 * again. initUI reports the message as read to the server, then renders that same object into the
 * title, the time and the WebView. updateReadingStatus sends the same parameters to two endpoints,
 * readflag and hadReaded, and both callbacks only hide the loading indicator. initWebView escapes
 * the server text, turns space runs and colons into line breaks, appends up to seven images and an
 * attachment link, and can center the text. query and the Handler form a background-thread path
 * that, on MSG_QUERY, renders noticeDetail the same way.
 */
package com.lansatro.mobile.mintobacco.left.act;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.Utils;
import cn.com.dordaren.base.util.VolleyUtils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.left.entity.Notice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDetailNewActivity extends AbsSubActivity {

    private static final int MSG_QUERY = 0;
    private static final int MSG_ERR = -1;
    /**
     * Attachment and image paths are appended to this base URL, which is first passed through
     * WebService.replaceHost.
     */
    private String fileHost = WebService.replaceHost("http://files.example/spread/imageServerPro/fileDownLoad.do?fileName=");

    private Notice notice;
    private Notice noticeDetail;
    private Handler handler;
    private String userId;

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.message_detail;
    }

    @Override
    protected void initUI() {
        // Both fields start as the same object from the extra, so initWebView renders the data the
        // list screen already had. When the extra is missing, the empty Notice replaces only
        // notice.
        noticeDetail = notice = (Notice) getIntent().getSerializableExtra("notice");
        userId = getIntent().getStringExtra("userId");
        if (notice == null) {
            notice = new Notice();
        }
        setTitleText("消息详情");
        initHandler();
        // The two requests are not awaited; rendering below goes ahead without their results.
        updateReadingStatus(notice.getMsgId());
        // Loading is hidden here directly, since nothing is fetched before rendering.
        hideLoading();
        initWebView();
        uploadUseLog("XX", "XXXQ");
    }

    private void initHandler() {
        // The Handler is built on the UI thread, so its handleMessage can update views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                case MSG_QUERY:
                    hideLoading();
                    initWebView();
                    break;
                case MSG_ERR:
                    hideLoading();
                    Toast.makeText(MessageDetailNewActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    // 修改已读状态
    private void updateReadingStatus(String msgId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("msgId", msgId);
        params.put("userType", "1");
        // biPerson supplies the organisation code and the licence code; the same map object is
        // passed to both posts below.
        params.put("orgCode", biPerson.getRealOrgCode());
        params.put("custLicenceCode", biPerson.getCustLicenceCode());
        TypeToken<List<Notice>> type = new TypeToken<List<Notice>>() {
        };
        // The response list is ignored; success and failure both only hide loading, so the user
        // sees nothing about the outcome of the update.
        VolleyUtils.post(WebService.readflag(), params, type.getType(), new Response.Listener<List<Notice>>() {
            @Override
            public void onResponse(List<Notice> list) {
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }
        });

        // This second request has the same parameters but a different endpoint; the two requests
        // run independently, and either may finish first.
        VolleyUtils.post(WebService.hadReaded(), params, type.getType(), new Response.Listener<List<Notice>>() {
            @Override
            public void onResponse(List<Notice> list) {
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }
        });

    }

    private void query() {
        new Thread() {
            @Override
            public void run() {
                // The Message is obtained before the try so the finally block can send it in every
                // outcome.
                Message msg = handler.obtainMessage();
                try {
                    String url = WebService.getMessageDetailUrl(userId, notice.getMsgId());
                    String xml = Utility.getXMLString(url);
                    List list = (List) Utility.parseXMLAttributeString(xml).get(0);
                    msg.what = MSG_QUERY;
                } catch (Exception e) {
                    msg.what = MSG_ERR;
                    // On failure, obj carries the prefixed text that the Handler shows in a long
                    // toast.
                    msg.obj = "<消息> 数据查询失败：" + HsitException.dealException(e);
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        TextView txtTitle = (TextView) findViewById(R.id.order_notice_txtTitle);
        TextView txtTime = (TextView) findViewById(R.id.order_notice_txtTime);
        txtTitle.setText(noticeDetail.getMsgTitle());
        txtTime.setText(noticeDetail.getPublishTime());

        WebView webView = (WebView) findViewById(R.id.order_notice_webView);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        String sInfo = "";
        String url = noticeDetail.getMsgUrl();
        // A null, empty or "/" URL means there is no attachment; the link text is the escaped file
        // name.
        if ((url != null) && !"".equals(url) && !"/".equals(url)) {
            sInfo = "<br/><br/><a style='font-size:15px;' href='" + escapeHtml(fileHost + url) + "'>《"
                    + escapeHtml(noticeDetail.getFileName()) + "》</a>";
        }

        // Escaping first keeps the inserted <br/> tags as markup. Space runs are replaced from 25
        // spaces down to one, so each run collapses to a single <br/>: four spaces match the
        // 4-space pattern once rather than the 1-space pattern four times. Colons of both widths
        // become ':' plus a break.
        String sContent = escapeHtml(noticeDetail.getMsgCont())
                .replaceAll("                         ", "<br/>").replaceAll("                        ", "<br/>")
                .replaceAll("                       ", "<br/>").replaceAll("                      ", "<br/>")
                .replaceAll("                     ", "<br/>").replaceAll("                    ", "<br/>")
                .replaceAll("                   ", "<br/>").replaceAll("                  ", "<br/>")
                .replaceAll("                 ", "<br/>").replaceAll("                ", "<br/>")
                .replaceAll("               ", "<br/>").replaceAll("              ", "<br/>")
                .replaceAll("             ", "<br/>").replaceAll("            ", "<br/>").replaceAll("           ", "<br/>")
                .replaceAll("          ", "<br/>").replaceAll("         ", "<br/>").replaceAll("        ", "<br/>")
                .replaceAll("       ", "<br/>").replaceAll("      ", "<br/>").replaceAll("     ", "<br/>")
                .replaceAll("    ", "<br/>").replaceAll(" ", "<br/>").replace(":", ":<br/>").replace("：", ":<br/>");

        // Signature names after '。', '！' or '! ' are moved onto a line of their own, followed by a
        // break.
        sContent = sContent.replace("。厦门市烟草公司", "。<br/>厦门市烟草公司<br/>");
        sContent = sContent.replace("。厦门市烟草专卖局", "。<br/>厦门市烟草专卖局<br/>");
        sContent = sContent.replace("！厦门市烟草公司", "！<br/>厦门市烟草公司<br/>");
        sContent = sContent.replace("！厦门市烟草专卖局", "！<br/>厦门市烟草专卖局<br/>");
        sContent = sContent.replace("! 厦门市烟草公司", "! <br/>厦门市烟草公司<br/>");
        sContent = sContent.replace("! 厦门市烟草专卖局", "! <br/>厦门市烟草专卖局<br/>");
        // The break added after 'p:' is removed, so text such as "http:" stays on one line.
        sContent = sContent.replace("p:<br/>", "p:");

        // 添加消息图片
        String urlImg = escapeHtml(noticeDetail.getMsgImgUrl());
        // Each of the seven image slots is checked separately with Utils.isNotNull, so gaps are
        // allowed. Kept images are added below the text in slot order, each in its own full-width
        // block.
        if (Utils.isNotNull(noticeDetail.getMsgImg01()))
            sContent += "<div><a href='" + urlImg + "'><img src='" + escapeHtml(fileHost + noticeDetail.getMsgImg01()) + "' style='width: 100%;'/></a></div>";

        if (Utils.isNotNull(noticeDetail.getMsgImg02()))
            sContent += "<div><a href='" + urlImg + "'><img src='" + escapeHtml(fileHost + noticeDetail.getMsgImg02()) + "' style='width: 100%;'/></a></div>";

        if (Utils.isNotNull(noticeDetail.getMsgImg03()))
            sContent += "<div><a href='" + urlImg + "'><img src='" + escapeHtml(fileHost + noticeDetail.getMsgImg03()) + "' style='width: 100%;'/></a></div>";

        if (Utils.isNotNull(noticeDetail.getMsgImg04()))
            sContent += "<div><a href='" + urlImg + "'><img src='" + escapeHtml(fileHost + noticeDetail.getMsgImg04()) + "' style='width: 100%;'/></a></div>";

        if (Utils.isNotNull(noticeDetail.getMsgImg05()))
            sContent += "<div><a href='" + urlImg + "'><img src='" + escapeHtml(fileHost + noticeDetail.getMsgImg05()) + "' style='width: 100%;'/></a></div>";

        if (Utils.isNotNull(noticeDetail.getMsgImg06()))
            sContent += "<div><a href='" + urlImg + "'><img src='" + escapeHtml(fileHost + noticeDetail.getMsgImg06()) + "' style='width: 100%;'/></a></div>";

        if (Utils.isNotNull(noticeDetail.getMsgImg07()))
            sContent += "<div><a href='" + urlImg + "'><img src='" + escapeHtml(fileHost + noticeDetail.getMsgImg07()) + "' style='width: 100%;'/></a></div>";

        // A textAlign of "1" centers the text block; any other value, null included, keeps the
        // default alignment. sInfo comes after the text block, and so after the images.
        String html = "<html><body style='background-color:#FFF'>" + "<div style='height:12px;'>" + "</div>" + ""
                + "<div style='font-size:15px;line-height:23px;color:#2B2B2B;" + ("1".equals(noticeDetail.getTextAlign()) ? "text-align:center" : "")
                + "'>" + sContent + "</div>" + sInfo + "<body><html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        // The toast is shown only when an attachment link was built.
        if (!sInfo.equals("") && !sInfo.equals("/")) {
            Toast.makeText(this, "Word文档或者Excel文件需要手机安装相关软件才能浏览", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * '&' is escaped first so the entities produced by later replacements are not escaped twice;
     * null is returned unchanged.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
