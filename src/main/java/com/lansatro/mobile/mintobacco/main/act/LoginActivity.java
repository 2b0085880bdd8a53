/*
 * Drives the login screen, which switches between a licence-code panel and a supplier panel where
 * a city and a company are picked from dialogs. On start it loads a cached city-to-endpoint map
 * from ACache under "INIT_URL", or fetches it with queryUrl, and the login button will not go on
 * until that map is present. Blocking work runs on plain threads that post Message codes to the
 * Handler built in initHandle, which switches views, shows errors and opens the next screen, while
 * loginNew instead chains two Volley requests. The shared biPerson record is rewritten and
 * persisted throughout, and "LOGIN_STEP" in the cache records how far a login got.
 */
package com.lansatro.mobile.mintobacco.main.act;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dordaren.base.util.GsonUtils;
import cn.com.dordaren.base.util.VolleyUtils;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.application.HsitApp;
import com.lansatro.mobile.mintobacco.base.dialog.AbsCommonPickerDialog;
import com.lansatro.mobile.mintobacco.base.entity.BaseResponse2;
import com.lansatro.mobile.mintobacco.base.entity.BiPerson;
import com.lansatro.mobile.mintobacco.base.entity.ErrorResponse;
import com.lansatro.mobile.mintobacco.base.util.CheckNewVersionUtil;
import com.lansatro.mobile.mintobacco.base.util.Constant;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.OrderNewContent;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.Utils;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.main.entity.CityUrl;
import com.lansatro.mobile.mintobacco.main.entity.UserInfo;
import com.lansatro.mobile.mintobacco.supplier.act.SupplierMainAct;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.ACache;

public class LoginActivity extends AbsSubActivity{
    private EditText edtCustCode, edtPwd;
    private LinearLayout layoutCust, layoutSupplier;
    /**
     * Message codes posted by the worker threads and read in initHandle; each value must stay
     * distinct because handleMessage switches on them.
     */
    private final int MSG_LOAD_DATA_SUCCESS = 1;
    private final int MSG_ERROR = 2;
    private final int MSG_SUPPLIER = 3;
    private final int MSG_INIT_URL = 4;
    private Handler handler;
    private Button btnSupplier;
    /**
     * Parallel arrays rebuilt by getSupplierList: slot 0 holds the placeholder with code "-1" and
     * slot i+1 holds the i-th supplier from the service, so names[k] and codes[k] describe the
     * same entry.
     */
    private String[] supplierNames;
    private String[] supplierCodes;
    private AbsCommonPickerDialog supplierPicker;
    /**
     * Organisation code returned by the password stage of loginNew; loginWithoutPwd copies it into
     * biPerson as the real org code only when it is non-empty.
     */
    private String orgCode;

    /**
     * Volume for both channels of the login sound, on MediaPlayer's 0.0 to 1.0 scale.
     */
    private final float BEEP_VOLUME = 0.20f;
    private MediaPlayer mediaPlayer;

    private boolean isLoading = false;
    private TextView mVersion;
    private AbsCommonPickerDialog orgPicker;
    private CheckBox mRememPass;
    private ImageView mEye;
    /**
     * True while the password is shown as plain text; flipped by the eye icon.
     */
    private boolean eyeFlag = false;

    @Override
    protected boolean getHideNavLayout() {
        return true;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.login;
    }

    @Override
    protected void initUI() {
        // Clears the login progress marker from any earlier attempt, so the value later written by
        // loginOld, loginNew or loginWithoutPwd reflects only this session.
        ACache.get(getApplication()).remove("LOGIN_STEP");
        View supplyLoginButton = findViewById(R.id.login_btn_accounttype);

        final TextView toggleLeftTv = (TextView) findViewById(R.id.toggle_left);
        final TextView toggleRightTv = (TextView) findViewById(R.id.toggle_right);
        mVersion = (TextView) findViewById(R.id.version);
        mEye = (ImageView) findViewById(R.id.eye);
        mRememPass = (CheckBox) findViewById(R.id.rememPass);

        // The account-type button flips between the two panels: when the supplier panel is hidden
        // it shows it, hides the licence panel and the remember-password box, and restyles the two
        // toggle labels so the right one looks selected; otherwise it does the reverse.
        supplyLoginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (layoutSupplier.getVisibility() == View.GONE) {
                    mRememPass.setVisibility(View.INVISIBLE);
                    layoutSupplier.setVisibility(View.VISIBLE);
                    layoutCust.setVisibility(View.GONE);
                    findViewById(R.id.login_layout_cust_top).setVisibility(View.GONE);
                    toggleLeftTv.setBackgroundColor(getResources().getColor(cn.com.dordaren.baselib.R.color.transparent));
                    toggleLeftTv.setTextColor(getResources().getColor(cn.com.dordaren.baselib.R.color.white));
                    toggleRightTv.setBackgroundResource(R.drawable.toggle_btn_right_selected);
                    toggleRightTv.setTextColor(getResources().getColor(R.color.toggle_text_color));

                } else {
                    mRememPass.setVisibility(View.VISIBLE);
                    layoutSupplier.setVisibility(View.GONE);
                    layoutCust.setVisibility(View.VISIBLE);
                    findViewById(R.id.login_layout_cust_top).setVisibility(View.VISIBLE);
                    toggleLeftTv.setBackgroundResource(R.drawable.toggle_btn_left_selected);
                    toggleLeftTv.setTextColor(getResources().getColor(R.color.toggle_text_color));
                    toggleRightTv.setBackgroundColor(getResources().getColor(cn.com.dordaren.baselib.R.color.transparent));
                    toggleRightTv.setTextColor(getResources().getColor(cn.com.dordaren.baselib.R.color.white));
                }
            }
        });

        // These lookups run after the toggle listener is attached but before it can fire, so
        // layoutCust and layoutSupplier are set by the time a click reaches it.
        edtCustCode = (EditText) findViewById(R.id.login_edtCustCode);
        layoutCust = (LinearLayout) findViewById(R.id.login_layout_cust);
        layoutSupplier = (LinearLayout) findViewById(R.id.login_layout_supplier);
        edtPwd = (EditText) findViewById(R.id.login_edtPwd);
        findViewById(R.id.login_btnLogin).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLoading)
                            return;
                        // The remembered password is dropped before each attempt; rememberPassword
                        // writes it back only when a licence login moves on to the main screen and
                        // the box is ticked.
                        ACache.get(getApplication()).remove("REMEMBER_PASSWORD");
                        // Without the city endpoint map no login can be routed, so the tap only
                        // starts another fetch and asks the user to try again.
                        if (HsitApp.cityUrl == null || HsitApp.cityUrl.getData() == null) {
                            Utils.showToast("正在初始化数据，请稍候登录...");
                            queryUrl();
                            return;
                        }
                        // Supplier logins need both pickers moved off their "-1" placeholders;
                        // licence logins need a non-empty code, whose first four characters (or
                        // all of them if shorter) become the city code, e.g. "35021234" gives
                        // "3502".
                        if (layoutSupplier.getVisibility() == View.VISIBLE) {
                            if (orgPicker.getSelectedItem().equalsIgnoreCase("-1")
                                    || supplierPicker.getSelectedItem().equalsIgnoreCase("-1")) {
                                Toast.makeText(LoginActivity.this, "您尚未选择地市或工业公司", Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                        } else if (edtCustCode.getText().toString().equals("")) {
                            Toast.makeText(LoginActivity.this, "许可证号不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            String custCodeText = edtCustCode.getText().toString();
                            HsitApp.cityCode = custCodeText.substring(0, Math.min(4, custCodeText.length()));
                        }

                        if (edtPwd.getText().toString().equals("")) {
                            Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ACache.get(getApplication()).put("PASSWORD", edtPwd.getText().toString());

                        // Chooses the route: a licence login whose city code maps to an entry of
                        // type "3" goes through loginNew; every supplier login, and any city with
                        // another type or no entry, uses loginOld.
                        if (HsitApp.cityUrl.getData().get(HsitApp.cityCode) != null
                                && "3".equals(HsitApp.cityUrl.getData().get(HsitApp.cityCode).getType())
                                && layoutSupplier.getVisibility() != View.VISIBLE) {
                            loginNew();
                        } else {
                            loginOld();
                        }
                    }

                });

        // The handler must exist before any worker thread starts, since queryUrl and
        // getSupplierList, reached further down, post to it.
        initHandle();

        Button btnOrg = (Button) findViewById(R.id.login_btn_org);
        // City picker with parallel display names and codes, "-1" for the placeholder, starting at
        // the city index saved in biPerson; choosing a real city loads that city's supplier list.
        orgPicker = new AbsCommonPickerDialog(this, btnOrg, new String[] { "请选择地市", "福州市", "厦门市",
                "莆田市", "三明市", "泉州市", "漳州市", "南平市", "龙岩市", "宁德市" }, new String[] { "-1", "3501",
                "3502", "3503", "3504", "3505", "3506", "3507", "3508", "3509" }, biPerson.getCityIndex(),
                new AbsCommonPickerDialog.PickerInterface() {

                    @Override
                    public void onItemSelected() {
                        if (orgPicker.getSelectedItem().equalsIgnoreCase("-1"))
                            return;
                        getSupplierList();
                    }
                });

        btnOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orgPicker.show();
            }
        });

        // The eye icon swaps the field between masked and plain text, with eyeFlag recording which
        // one is current.
        mEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eyeFlag) {
                    mEye.setImageDrawable(getResources().getDrawable(R.drawable.eye_close));
                    edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeFlag = false;
                } else {
                    mEye.setImageDrawable(getResources().getDrawable(R.drawable.eye_open));
                    edtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeFlag = true;
                }
            }
        });

        btnSupplier = (Button) findViewById(R.id.login_btn_supplier);
        // Starts with only the placeholder entry; the MSG_SUPPLIER case replaces this dialog with
        // one built from the fetched list.
        supplierPicker = new AbsCommonPickerDialog(this, btnSupplier, new String[] { "请选择工业公司" },
                new String[] { "-1" }, 0);

        btnSupplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supplierPicker.show();
            }
        });

        CheckNewVersionUtil checkNewVersion = new CheckNewVersionUtil(this);
        checkNewVersion.checkNewVersion();

        // Restores the endpoint map cached by queryUrl; if this gives a null response or one
        // without data, a fresh query runs instead.
        HsitApp.cityUrl = GsonUtils.getMutileBean(
                ACache.get(getApplication()).getAsString("INIT_URL"),
                new TypeToken<BaseResponse2<Map<String, CityUrl>>>() {
                }.getType());

        if (HsitApp.cityUrl == null || HsitApp.cityUrl.getData() == null) {
            queryUrl();
        } else {
            // The saved city index picks the starting panel: loginOld stores zero for licence
            // logins and the picker position for supplier logins, so a non-zero index shows the
            // supplier panel and loads its list, while zero shows the licence panel prefilled with
            // the saved user code.
            if (biPerson.getCityIndex() != 0) {
                layoutCust.setVisibility(View.GONE);
                findViewById(R.id.login_layout_cust_top).setVisibility(View.GONE);
                toggleLeftTv.setBackgroundColor(getResources().getColor(cn.com.dordaren.baselib.R.color.transparent));
                toggleLeftTv.setTextColor(getResources().getColor(cn.com.dordaren.baselib.R.color.white));
                toggleRightTv.setBackgroundResource(R.drawable.toggle_btn_right_selected);
                toggleRightTv.setTextColor(getResources().getColor(R.color.toggle_text_color));
                getSupplierList();
            } else {
                layoutSupplier.setVisibility(View.GONE);
                toggleLeftTv.setBackgroundResource(R.drawable.toggle_btn_left_selected);
                toggleLeftTv.setTextColor(getResources().getColor(R.color.toggle_text_color));
                toggleRightTv.setBackgroundColor(getResources().getColor(cn.com.dordaren.baselib.R.color.transparent));
                toggleRightTv.setTextColor(getResources().getColor(cn.com.dordaren.baselib.R.color.white));
                edtCustCode.setText(biPerson.getUserCode());
            }
        }

        // Prefills the password and ticks the box only when a non-empty remembered password is
        // cached.
        String psw = ACache.get(getApplication()).getAsString("REMEMBER_PASSWORD");
        if (Utils.isNotNull(psw)) {
            edtPwd.setText(psw);
            mRememPass.setChecked(true);
        }
        mVersion.setText("v" + Utils.getAppVersionName());
    }

    /**
     * Loads the supplier companies for the chosen city on a worker thread. It first stores the
     * picked city code in biPerson and HsitApp.cityCode and persists the user, then parses the
     * reply as a JSON array of BiPerson and fills the parallel arrays. The preselected slot is the
     * entry whose supplier code matches the saved user code, ignoring case; e.g. with three
     * suppliers where the second matches, index is 2, and with no match it stays 0, the
     * placeholder.
     */
    private void getSupplierList() {
        showLoading("获取工业客户列表..");
        new Thread() {
            public void run() {
                Message msg = handler.obtainMessage();
                List<BiPerson> personList = null;
                try {
                    biPerson.setOrgCode(orgPicker.getSelectedItem());
                    HsitApp.cityCode = orgPicker.getSelectedItem();
                    HsitApp.getInstance().getSetting().writeUser(biPerson);

                    String result = WebService.getSupplierList();
                    result = Utility.getResponseString(result);
                    personList = JSONArray.parseArray(result, BiPerson.class);
                    // Both arrays get one extra slot at the front for the placeholder, so three
                    // suppliers give length 4.
                    supplierCodes = new String[personList.size() + 1];
                    supplierNames = new String[personList.size() + 1];
                    supplierCodes[0] = "-1";
                    supplierNames[0] = "请选择工业公司";
                    int index = 0;
                    for (int i = 0; i < personList.size(); i++) {
                        BiPerson person = personList.get(i);
                        supplierCodes[i + 1] = person.getSupplierCode();
                        supplierNames[i + 1] = person.getSupplierName();
                        if (person.getSupplierCode().equalsIgnoreCase(biPerson.getUserCode())) {
                            index = i + 1;
                        }
                    }
                    msg.what = MSG_SUPPLIER;
                    msg.obj = index;
                } catch (Exception e) {
                    // Any failure, from the network call to a null list or a null supplier code,
                    // becomes a single MSG_ERROR with a generic network-or-not-open message.
                    e.printStackTrace();
                    msg.what = MSG_ERROR;
                    msg.obj = "网络异常或该地市未开放工业登录";
                } finally {
                    // Sent from finally so the handler always dismisses the loading overlay,
                    // whichever branch ran.
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Builds the handler on the thread running initUI, so results posted by the worker threads are
     * handled there, where views may be touched.
     */
    private void initHandle() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // Successful login: persists biPerson, plays the login sound if enabled, then
                // opens SupplierMainAct for supplier logins, leaving this screen open beneath it,
                // or, for licence logins, saves or clears the remembered password, opens
                // SlidingActivity and closes this screen.
                case MSG_LOAD_DATA_SUCCESS:
                    hideLoading();
                    HsitApp.getInstance().getSetting().writeUser(biPerson);
                    HsitApp.getInstance().getSetting().biPerson = biPerson;
                    if (HsitApp.getInstance().getSetting().isSoundOn())
                        playSound();
                    if (layoutSupplier.getVisibility() == View.VISIBLE) {
                        Intent i = new Intent(LoginActivity.this, SupplierMainAct.class);
                        startActivity(i);
                    } else {
                        rememberPassword();
                        Intent i = new Intent(LoginActivity.this, SlidingActivity.class);
                        startActivity(i);
                        finish();
                    }
                    break;
                case MSG_ERROR:
                    hideLoading();
                    Toast.makeText(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Replaces the supplier dialog with one holding the fetched arrays, preselecting
                // the index computed in getSupplierList.
                case MSG_SUPPLIER:
                    hideLoading();
                    supplierPicker = new AbsCommonPickerDialog(LoginActivity.this, btnSupplier,
                            supplierNames, supplierCodes, (Integer) msg.obj);
                    break;
                // The endpoint map has just arrived from queryUrl; this repeats the panel choice
                // initUI makes when the map was already cached.
                case MSG_INIT_URL:
                    TextView toggleLeftTv = (TextView) findViewById(R.id.toggle_left);
                    TextView toggleRightTv = (TextView) findViewById(R.id.toggle_right);
                    if (biPerson.getCityIndex() != 0) {
                        layoutCust.setVisibility(View.GONE);
                        findViewById(R.id.login_layout_cust_top).setVisibility(View.GONE);
                        toggleLeftTv.setBackgroundColor(getResources().getColor(
                                cn.com.dordaren.baselib.R.color.transparent));
                        toggleLeftTv.setTextColor(getResources().getColor(cn.com.dordaren.baselib.R.color.white));
                        toggleRightTv.setBackgroundResource(R.drawable.toggle_btn_right_selected);
                        toggleRightTv.setTextColor(getResources().getColor(R.color.toggle_text_color));
                        getSupplierList();
                    } else {
                        layoutSupplier.setVisibility(View.GONE);
                        toggleLeftTv.setBackgroundResource(R.drawable.toggle_btn_left_selected);
                        toggleLeftTv.setTextColor(getResources().getColor(R.color.toggle_text_color));
                        toggleRightTv.setBackgroundColor(getResources().getColor(
                                cn.com.dordaren.baselib.R.color.transparent));
                        toggleRightTv.setTextColor(getResources().getColor(cn.com.dordaren.baselib.R.color.white));
                        edtCustCode.setText(biPerson.getUserCode());
                    }
                    hideLoading();
                }
            }
        };
    }

    /**
     * Password login through the XML service, run on a worker thread. For licence logins it raises
     * Constant.useNewAddress when the code starts with one of five city prefixes; for supplier
     * logins the user code becomes the picked supplier code and the city index and org code come
     * from the city picker. biPerson is persisted with the attempted credentials before the
     * request is sent.
     */
    private void loginOld() {
        showLoading("登录中...");
        new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {

                    String custCode = edtCustCode.getText().toString();
                    biPerson.setOrgCode(custCode);
                    biPerson.setCityIndex(0);
                    HsitApp.getInstance().getSetting().writeUser(biPerson);

                    // Reset on every attempt so the choice from a previous login does not carry
                    // over.
                    Constant.useNewAddress = false;

                    if (layoutSupplier.getVisibility() == View.VISIBLE) {
                        custCode = supplierPicker.getSelectedItem();
                        biPerson.setOrgCode(custCode);
                        biPerson.setCityIndex(orgPicker.getCurrentIndex());
                        biPerson.setOrgCode(orgPicker.getSelectedItem());
                    } else {
                        if (custCode.startsWith("3501") || custCode.startsWith("3502")
                                || custCode.startsWith("3503") || custCode.startsWith("3507")
                                || custCode.startsWith("3509")) {
                            Constant.useNewAddress = true;
                        }
                    }
                    biPerson.setUserCode(custCode);
                    biPerson.setUserPassword(edtPwd.getText().toString());
                    HsitApp.getInstance().getSetting().writeUser(biPerson);

                    String userInfo = Utility.getXMLString(WebService.getLoginUrl(custCode,
                            edtPwd.getText().toString(), true));

                    // Both lists are parsed the same way from the same reply; the first item's
                    // attributes are read into a fresh BiPerson.
                    List<List<String[]>> result = Utility.parseXMLAttributeString(userInfo, "item");
                    List<List<String[]>> resultNoPsw = Utility.parseXMLAttributeString(userInfo,
                            "item");

                    // An empty user name in the parsed record means the login was rejected: the
                    // error text comes from a "msg" attribute of the first item when present,
                    // otherwise a default wrong-account-or-password message is used. A reply with
                    // no items at all is also rejected.
                    if (result.size() > 0) {
                        biPerson = BiPerson.getUserInfo(result.get(0));
                        if (biPerson.getUserName().equals("")) {
                            if (resultNoPsw.size() > 0) {
                                biPerson = BiPerson.getUserInfo(resultNoPsw.get(0));
                                if (biPerson.getUserName().equals("")) {
                                    // 登录失败
                                    List<String[]> list = result.get(0);
                                    String userMsg = "账号或者密码错误!";
                                    for (int i = 0; i < list.size(); i++) {
                                        String[] values = list.get(i);
                                        if (values[0].equalsIgnoreCase("msg"))
                                            userMsg = values[1];
                                    }
                                    msg.what = MSG_ERROR;
                                    msg.obj = userMsg;
                                } else {
                                    // 登录成功
                                    biPerson.setCustLicenceCode(edtCustCode.getText().toString());
                                    msg.what = MSG_LOAD_DATA_SUCCESS;
                                }
                            }
                        } else {
                            // 登录成功
                            biPerson.setCustLicenceCode(edtCustCode.getText().toString());
                            msg.what = MSG_LOAD_DATA_SUCCESS;
                        }
                    } else {
                        msg.what = MSG_ERROR;
                        msg.obj = "账号或者密码错误!";
                    }

                    // Runs after both outcomes because biPerson may have been replaced, restoring
                    // the org code: the entered code for licence logins, or the picked city code
                    // for supplier logins.
                    biPerson.setOrgCode(custCode);
                    if (layoutSupplier.getVisibility() == View.VISIBLE) {
                        custCode = supplierPicker.getSelectedItem();
                        biPerson.setCityIndex(orgPicker.getCurrentIndex());
                        biPerson.setOrgCode(orgPicker.getSelectedItem());
                    }

                    // Written on both the accepted and rejected paths, but not when an exception
                    // is thrown.
                    ACache.get(getApplication()).put("LOGIN_STEP", "2");

                } catch (Exception e) {
                    // Exceptions from the request or parsing are reported as a data-fetch-failed
                    // message followed by the text from HsitException.
                    msg.what = MSG_ERROR;
                    msg.obj = "数据获取失败" + HsitException.dealException(e);
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Releases the player once the login sound finishes playing.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.release();
        }
    };

    /**
     * Plays the login_voice raw resource once at BEEP_VOLUME. Any earlier player is released first
     * so only one exists at a time; if the resource cannot be loaded, the player is released and
     * the sound is skipped without a message.
     */
    private void playSound() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaPlayer == null) {
            // Volume keys adjust the music stream while the sound plays on the system stream
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.login_voice);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
                mediaPlayer.start();
                file.close();
            } catch (IOException ioe) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Fetches the city endpoint map on a worker thread. A successful reply is cached as JSON under
     * "INIT_URL" for 60*60*24 = 86400 seconds, one day, and published to HsitApp.cityUrl before
     * MSG_INIT_URL is posted; an unsuccessful reply or any exception posts MSG_ERROR and leaves
     * HsitApp.cityUrl unchanged.
     */
    private void queryUrl() {
        showLoading("正在初始化");
        new Thread() {
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    String xmlContent =  Utility.getXMLString(WebService.getUrl());
                    BaseResponse2<Map<String, CityUrl>> response = GsonUtils.getMutileBean(
                            xmlContent, new TypeToken<BaseResponse2<Map<String, CityUrl>>>() {
                            }.getType());
                    if (response.isSuccess()) {

                        ACache.get(getApplication()).put("INIT_URL", GsonUtils.toJson(response),
                                60 * 60 * 24);

                        HsitApp.cityUrl = response;
                        msg.what = MSG_INIT_URL;
                    } else {
                        msg.what = MSG_ERROR;
                        msg.obj = "初始化失败!";
                    }

                } catch (Exception e) {
                    msg.what = MSG_ERROR;
                    msg.obj = "数据获取失败" + HsitException.dealException(e);
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Token-based login for cities of type "3". It ignores the call while the loading overlay is
     * showing, persists the entered code and password into biPerson, and posts the code with the
     * lower-cased MD5 of the password through Volley. On success it keeps the org code, stores the
     * access token and unmodified flag in OrderNewContent and the token in the cache, marks step
     * "1", then continues with loginWithoutPwd using the licence code from the reply.
     */
    private void loginNew() {
        if (isLoadingLayoutShowing()) {
            return;
        }
        showLoading("登录中...");

        String custCode = edtCustCode.getText().toString();
        biPerson.setOrgCode(custCode);
        biPerson.setUserCode(custCode);
        biPerson.setUserPassword(edtPwd.getText().toString());
        HsitApp.getInstance().getSetting().writeUser(biPerson);

        String url = WebService.getLoginUrl(custCode, edtPwd.getText().toString());

        Map<String, String> param = new HashMap<String, String>();
        param.put("client", "mobile");
        param.put("door", custCode);
        param.put("rke", cn.com.dordaren.base.util.Utils.MD5(edtPwd.getText().toString()).toLowerCase());

        VolleyUtils.post(url, param, new TypeToken<UserInfo>() {
        }.getType(), new Response.Listener<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {

                orgCode = response.getOrgCode();
                OrderNewContent.accessToken = response.getAccessToken();
                OrderNewContent.unmodified = response.getUnmodified();

                ACache.get(getApplication()).put("LOGIN_STEP", "1");
                ACache.get(getApplication()).put("getAccessToken", response.getAccessToken());

                loginWithoutPwd(response.getCustLicenceCode());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error body is parsed as an ErrorResponse and its message shown; a missing
                // network response or an unreadable body falls back to a generic retry toast.
                try {
                    String jsonString = new String(error.networkResponse.data);
                    ErrorResponse response = new Gson().fromJson(jsonString,
                            new TypeToken<ErrorResponse>() {
                            }.getType());
                    Utils.showToast(response.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast("请求错误,稍候再试...");
                }
                // Runs after either toast so the overlay does not stay up after an error.
                hideLoading();
            }
        });
    }

    /**
     * Second stage of loginNew: fetches the user's XML record by licence code, without a password.
     * A parsed item leads to MSG_LOAD_DATA_SUCCESS and step "2" in the cache; a parse failure or a
     * failed request still sends the user on to SlidingActivity.
     */
    private void loginWithoutPwd(final String custCode) {
        String url = WebService.loginWithoutPwd(custCode);
        VolleyUtils.get(url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Message msg = handler.obtainMessage();
                hideLoading();
                try {
                    List<List<String[]>> result = Utility.parseXMLAttributeString(response, "item");
                    List<List<String[]>> resultNoPsw = Utility.parseXMLAttributeString(response,
                            "item");

                    if (result.size() > 0) {
                        biPerson = BiPerson.getUserInfo(result.get(0));
                        if (biPerson.getUserName().equals("")) {
                            if (resultNoPsw.size() > 0) {
                                biPerson = BiPerson.getUserInfo(resultNoPsw.get(0));
                                // 登录成功
                                biPerson.setCustLicenceCode(edtCustCode.getText().toString());
                                msg.what = MSG_LOAD_DATA_SUCCESS;
                            }
                        } else {
                            // 登录成功
                            biPerson.setCustLicenceCode(edtCustCode.getText().toString());
                            msg.what = MSG_LOAD_DATA_SUCCESS;
                        }
                    }

                    // Sets the org code back to the licence code and, when the first stage
                    // returned one, records the real org code.
                    biPerson.setOrgCode(custCode);
                    if (Utils.isNotNull(orgCode)) {
                        biPerson.setRealOrgCode(orgCode);
                    }
                } catch (Exception e) {
                    // When parsing fails the login still goes ahead: biPerson gets the codes, the
                    // shared setting gets an empty BiPerson, the password is remembered or
                    // cleared, and SlidingActivity opens without going through
                    // MSG_LOAD_DATA_SUCCESS.
                    e.printStackTrace();
                    biPerson.setOrgCode(custCode);
                    if (Utils.isNotNull(orgCode)) {
                        biPerson.setRealOrgCode(orgCode);
                    }
                    biPerson.setCustLicenceCode(edtCustCode.getText().toString());
                    HsitApp.getInstance().getSetting().biPerson = new BiPerson();
                    rememberPassword();
                    Intent i = new Intent(LoginActivity.this, SlidingActivity.class);
                    startActivity(i);
                    finish();
                    return;
                }
                ACache.get(getApplication()).put("LOGIN_STEP", "2");
                handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            // A failed second request is handled like a parse failure: the user moves on to
            // SlidingActivity with an empty BiPerson in the shared setting.
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                biPerson.setOrgCode(custCode);
                if (Utils.isNotNull(orgCode)) {
                    biPerson.setRealOrgCode(orgCode);
                }
                biPerson.setCustLicenceCode(edtCustCode.getText().toString());
                HsitApp.getInstance().getSetting().biPerson = new BiPerson();
                rememberPassword();
                Intent i = new Intent(LoginActivity.this, SlidingActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Keeps the typed password in the cache only when the remember box is ticked and deletes it
     * otherwise; initUI reads it back on the next start.
     */
    private void rememberPassword() {
        if (mRememPass.isChecked()) {
            ACache.get(getApplication()).put("REMEMBER_PASSWORD", edtPwd.getText().toString());
        } else {
            ACache.get(getApplication()).remove("REMEMBER_PASSWORD");
        }
    }
}
