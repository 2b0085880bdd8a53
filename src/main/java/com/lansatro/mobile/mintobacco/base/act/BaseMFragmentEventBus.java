/*
 * Fragment base whose EventBus registration spans onCreate to onDestroy, so EventMsg posts arrive
 * even while the fragment has no view.
 */
package com.lansatro.mobile.mintobacco.base.act;

import android.os.Bundle;

import cn.com.dordaren.base.event.EventMsg;

import de.greenrobot.event.EventBus;

/**
 * 接收EventBus消息(EventMsg)的Fragment基类：创建时注册，销毁时注销，消息在主线程交给onEventMainThread
 */
public abstract class BaseMFragmentEventBus extends BaseMFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps events from reaching a fragment that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 主线程收到消息
     */
    public abstract void onEventMainThread(EventMsg event);
}
