/*
 * Settings screen with a sound toggle, links to the password, about, feedback and version-check
 * pages, logout, and two hotline rows that dial a number. Every button except the sound image goes
 * through onClick, which dispatches on the view id. The sound image has its own listener that
 * flips the stored sound flag. dial reaches the telephony service's internal interface through
 * reflection and calls its dial method. Any failure comes back to the handler as MSG_ERR and is
 * shown in a toast. onResume redraws the sound icon from the stored setting each time the screen
 * returns to the foreground.
 */
package com.lansatro.mobile.mintobacco.left.act;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.util.CheckNewVersionUtil;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.main.act.LoginActivity;

import java.lang.reflect.Method;

/**
 * 设置
 */
public class SettingActivity extends AbsSubActivity implements View.OnClickListener {
    /**
     * Holds this activity so it can be passed to CheckNewVersionUtil from inside the click
     * handler.
     */
    private SettingActivity _this = this;
    private static final int MSG_ERR = -1; // 异常
    private Handler handler;
    private TextView mPhoneNumTV;
    private TextView mPhoneNumTV2;

    @Override
    protected void initUI() {
        setTitleText("设置");
        ((ImageView) findViewById(R.id.setting_music_img)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageView iv = (ImageView) v;
                setSoundState(iv);
            }
        });
        findViewById(R.id.setting_password).setOnClickListener(this);
        findViewById(R.id.setting_help).setOnClickListener(this);
        findViewById(R.id.setting_about_us).setOnClickListener(this);
        findViewById(R.id.setting_service).setOnClickListener(this);
        findViewById(R.id.setting_suggestion).setOnClickListener(this);
        findViewById(R.id.setting_version).setOnClickListener(this);
        findViewById(R.id.setting_btnLogout).setOnClickListener(this);
        findViewById(R.id.setting_complaint).setOnClickListener(this);
        mPhoneNumTV = (TextView) findViewById(R.id.phone_num_tv);
        mPhoneNumTV2 = (TextView) findViewById(R.id.phone_num_tv2);

        // The service number shown by default. When Constant.getSgs() returns "nd", both numbers
        // are replaced and the complaint row becomes visible.
        mPhoneNumTV.setText("4000000001");
        if (Constant.getSgs().equals("nd")) {
            findViewById(R.id.setting_complaint).setVisibility(View.VISIBLE);
            mPhoneNumTV2.setText("4000000002");
            mPhoneNumTV.setText("4000000003");
        }
        // The handler is created inside initUI, before any click can be delivered, and dial
        // depends on it.
        initHandler();
        // The password row is shown only when the entry for the current city code has type "3".
        // Any other type hides it.
        if (!"3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())) {
            findViewById(R.id.setting_password).setVisibility(View.GONE);
        } else {
            findViewById(R.id.setting_password).setVisibility(View.VISIBLE);
        }
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_ERR:
                    Toast.makeText(SettingActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void initSoundStateIcon(ImageView iv) {
        // The icon follows the stored setting rather than the last tap, so it stays correct after
        // the setting changes elsewhere.
        if (HsitApp.getInstance().getSetting().isSoundOn()) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.setting_music_on));
        } else {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.setting_music_off));
        }
    }

    private void setSoundState(ImageView iv) {
        // Flips the stored flag and switches the icon to match. On becomes off and off becomes on.
        if (HsitApp.getInstance().getSetting().isSoundOn()) {
            HsitApp.getInstance().getSetting().setSoundState(false);
            iv.setImageDrawable(getResources().getDrawable(R.drawable.setting_music_off));
        } else {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.setting_music_on));
            HsitApp.getInstance().getSetting().setSoundState(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.setting_password:
            startActivity(new Intent(SettingActivity.this, UpdatePwdActivity.class));
            break;
        case R.id.setting_help:// 新手指引
            showGuideView();
            break;
        case R.id.setting_about_us:
            // 跳转关于我们的activity
            Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
            startActivity(intent); // 执行

            break;
        case R.id.setting_service:
            // The number is read back from the text view, so dialing uses whichever number the
            // city check at setup displayed.
            dial(mPhoneNumTV.getText().toString().trim());
            break;
        case R.id.setting_suggestion:
            startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
            break;
        case R.id.setting_version:
            new CheckNewVersionUtil(_this).checkNewVersion();
            break;
        case R.id.setting_btnLogout:
            // Logout opens the login screen, closes this one and broadcasts the FINISH_RECIVER
            // action for any receivers registered for it.
            startActivity(new Intent(SettingActivity.this, LoginActivity.class));
            finish();
            sendBroadcast(new Intent("FINISH_RECIVER"));
            break;
        case R.id.setting_complaint: // 客诉热线
            dial(mPhoneNumTV2.getText().toString().trim());
            break;
        default:
            break;
        }
    }

    // 拨号，调用底层AIDL
    private void dial(String number) {
        // The message is sent even when dialing succeeds. Its what then stays 0, which falls
        // through to the default case, so no toast appears.
        Message msg = handler.obtainMessage();
        try {
            // 调用底层系统类
            Method method = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class[]) null); // 获取声明的方法
            method.setAccessible(true);
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            Object obj = method.invoke(tm, (Object[]) null);
            // dial is looked up on the runtime class of the returned object and called with the
            // number. If it is missing, the exception is reported as a dial failure.
            obj.getClass().getDeclaredMethod("dial", String.class).invoke(obj, number);
        } catch (Exception e) {
            msg.what = MSG_ERR;
            msg.obj = "<消息> 调用拨号失败：" + HsitException.dealException(e);
        } finally {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onResume() {
        // The main tab is hidden and the sound icon refreshed before the base class resume runs.
        hideMainTab();
        initSoundStateIcon((ImageView) findViewById(R.id.setting_music_img));
        super.onResume();
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.setting;
    }
}
