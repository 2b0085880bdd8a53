/*
 * Base fragment that can push its content area below a title bar and open a web page fragment when
 * a given view is clicked.
 */
package com.lansatro.mobile.mintobacco.base.act;

import android.view.View;
import android.widget.RelativeLayout;

import cn.com.dordaren.base.activity.BaseFragment;
import cn.com.dordaren.baselib.R;

public abstract class BaseMFragment extends BaseFragment {

    // 内容区距顶部留出标题栏高度：48dp
    public void setTitleBarMargin(){
        // getView() must already return the inflated view, so this only works after the fragment's
        // view is created.
        View baseFragmentContent = getView().findViewById(R.id.base_fragment_content);
        // The content view must sit in a RelativeLayout; any other parent's layout params would
        // fail this cast.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baseFragmentContent.getLayoutParams();
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dp48),0,0);
        baseFragmentContent.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void beforInit() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The url is captured when the listener is set, so every later click opens that same page in a
     * new WebViewFragment.
     */
    public void startWebviewFragment(View view, final String url) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(WebViewFragment.newInstance(url));
            }
        });
    }

}
