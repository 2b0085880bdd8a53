/*
 * Shows one message's detail. initUI reads the Notice and user id from the launching Intent, and a
 * worker thread fetches the detail XML and parses it into noticeDetail. The Handler, built on the
 * UI thread, then renders the detail on MSG_QUERY or toasts the failure text on MSG_ERR.
 * initWebView turns the detail into an HTML page for the WebView: it escapes the server text first
 * and only then adds line breaks, images and an attachment link. initHandler must run before
 * query, because the worker thread takes its Message from handler.
 */
package com.lansatro.mobile.mintobacco.left.act;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.left.entity.Notice;

import java.util.List;

public class MessageDetailActivity extends AbsSubActivity {

    private static final int MSG_QUERY = 0;
    private static final int MSG_ERR = -1;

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
        // If the extra is missing, an empty Notice replaces it, so query can still call
        // notice.getMsgId().
        notice = (Notice) getIntent().getSerializableExtra("notice");
        userId = getIntent().getStringExtra("userId");
        if (notice == null) {
            notice = new Notice();
        }

        setTitleText("消息详情");
        initHandler();
        // query returns at once; the page is filled in later, when the Handler receives the
        // worker's result.
        query();
        uploadUseLog("XX", "XXX" + "Q");
    }

    private void initHandler() {
        // The Handler is created here on the UI thread, so handleMessage runs there and can touch
        // views, which the worker thread must not do.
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
                        // On MSG_ERR, obj holds the prefixed error text set by query; a MSG_QUERY
                        // message carries no obj.
                        Toast.makeText(MessageDetailActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void query() {
        new Thread() {
            @Override
            public void run() {
                // The Message is taken before the try so the finally block can send it whether
                // parsing succeeded or threw.
                Message msg = handler.obtainMessage();
                try {
                    String url = WebService.getMessageDetailUrl(userId, notice.getMsgId());
                    String xml = Utility.getXMLString(url);
                    // Only the first parsed element is used; it is cast to a List and handed to
                    // Notice.getNotice.
                    List list = (List) Utility.parseXMLAttributeString(xml).get(0);
                    // This field is written on the worker thread and read by initWebView only
                    // after the Handler receives MSG_QUERY, which is sent after this assignment.
                    noticeDetail = Notice.getNotice(list);
                    msg.what = MSG_QUERY;
                } catch (Exception e) {
                    msg.what = MSG_ERR;
                    msg.obj = "<消息> 数据查询失败：" + HsitException.dealException(e);
                } finally {
                    // The message is sent in every outcome, so the loading indicator is hidden
                    // even on failure.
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
        txtTime.setText(noticeDetail.getMsgPublicTime());

        WebView webView = (WebView) findViewById(R.id.order_notice_webView);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        String sInfo = "";
        String url = noticeDetail.getMsgUrl();
        // An empty string or "/" both mean there is no attachment; any other value is appended to
        // the file host to build the link.
        if (!url.equals("") && !url.equals("/")) {
            sInfo = "<br/><br/><a style='font-size:15px;' href='" + escapeHtml(Constant.getFileHost() + url) + "'>《"
                    + escapeHtml(noticeDetail.getMsgTitle()) + "(附件)" + "》</a>";
        }
        String sImg = "";
        String[] imgs = new String[5];
        imgs[0] = noticeDetail.getMsgImg01();
        imgs[1] = noticeDetail.getMsgImg02();
        imgs[2] = noticeDetail.getMsgImg03();
        imgs[3] = noticeDetail.getMsgImg04();
        imgs[4] = noticeDetail.getMsgImg05();
        // Only images that are neither empty nor "/" are emitted. A break follows a kept image
        // only at slot index 2, since (i+1)%3==0 holds only for i=2 among 0..4; for example, five
        // images render as three, a break, then two.
        for (int i = 0; i < 5; i++) {
            if (!imgs[i].equals("") && !imgs[i].equals("/"))
                sImg += "<img style='width:100%;' src='" + escapeHtml(Constant.getFileHost() + imgs[i]) + "' />&nbsp";
            if (!imgs[i].equals("") && !imgs[i].equals("/") && (i + 1) % 3 == 0)
                sImg += "<br/>";
        }

        // Spacing is added below the images only when at least one image was emitted.
        if (!sImg.equals("") && !sImg.equals("/"))
            sImg += "<br/><br/>";

        String bri = "<br/>";

        // The text is escaped before any markup is added, so the inserted <br/> tags stay tags.
        // Space runs are replaced longest first, from 25 spaces down to 1: a run of 6 spaces is
        // matched whole by the 6-space pattern and becomes one <br/>, where matching single spaces
        // first would give six. Every colon, ASCII or full-width, then becomes an ASCII ':'
        // followed by a break.
        String sContent = escapeHtml(noticeDetail.getMsgContent())
                .replaceAll("                         ", bri).replaceAll("                        ", bri)
                .replaceAll("                       ", bri).replaceAll("                      ", bri)
                .replaceAll("                     ", bri).replaceAll("                    ", bri)
                .replaceAll("                   ", bri).replaceAll("                  ", bri)
                .replaceAll("                 ", bri).replaceAll("                ", bri)
                .replaceAll("               ", bri).replaceAll("              ", bri).replaceAll("             ", bri)
                .replaceAll("            ", bri).replaceAll("           ", bri).replaceAll("          ", bri)
                .replaceAll("         ", bri).replaceAll("        ", bri).replaceAll("       ", bri)
                .replaceAll("      ", bri).replaceAll("     ", bri).replaceAll("    ", bri).replaceAll(" ", bri)
                .replace(":", ":" + bri).replace("：", ":" + bri);
        // Signature names that follow a full stop or exclamation mark are moved onto their own
        // line, with a break after them.
        sContent = sContent.replace("。厦门市烟草公司", "。" + bri + "厦门市烟草公司" + bri);
        sContent = sContent.replace("。厦门市烟草专卖局", "。" + bri + "厦门市烟草专卖局" + bri);
        sContent = sContent.replace("！厦门市烟草公司", "！" + bri + "厦门市烟草公司" + bri);
        sContent = sContent.replace("！厦门市烟草专卖局", "！" + bri + "厦门市烟草专卖局" + bri);
        sContent = sContent.replace("! 厦门市烟草公司", "! " + bri + "厦门市烟草公司" + bri);
        sContent = sContent.replace("! 厦门市烟草专卖局", "! " + bri + "厦门市烟草专卖局" + bri);
        // The break added after 'p:' is removed, so text such as "http:" stays on one line.
        sContent = sContent.replace("p:" + bri, "p:");

        String html = "<html><body style='background-color:#FFF'>" + "<div style='height:12px;'>"
                + "</div>" + sImg + "<div style='font-size:15px;line-height:23px;color:#2B2B2B'>"
                + sContent + "</div>" + sInfo + "<body><html>";
        // Loaded with an explicit UTF-8 encoding and no base URL, so the markup is taken as is.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        // sInfo is non-empty only when an attachment link was built.
        if (!sInfo.equals("") && !sInfo.equals("/")) {
            Toast.makeText(this, "Word文档或者Excel文件需要手机安装相关软件才能浏览", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * '&' is replaced first so the ampersands of the later entities are not escaped again; null
     * passes through as null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
