package com.lansatro.mobile.mintobacco.base.act;

import cn.com.dordaren.base.activity.BaseFragmentActivity;

/**
 * 应用内以Fragment为内容的Activity基类(WebActivity)
 */
public abstract class BaseMFragmentActivity extends BaseFragmentActivity {
}
