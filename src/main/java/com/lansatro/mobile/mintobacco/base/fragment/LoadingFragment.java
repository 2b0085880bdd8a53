/*
 * A fragment that shows or hides an animated loading image with a caption. onCreateView must run
 * first, because it stores the image and text views that the other methods use. Showing, hiding
 * and querying all do nothing, or report false, once the host activity is gone or finishing.
 */
package com.lansatro.mobile.mintobacco.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dordaren.baselib.R;

/**
 * 自定义Loading
 */
public class LoadingFragment extends Fragment{
    private ImageView img;
    private TextView txt;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container does not apply the root's
        // layout params.
        View view = inflater.inflate( R.layout.base_loading,null);
        img = (ImageView) view.findViewById(com.lansatro.mobile.cmappcust_myzx.R.id.loading_img);
        txt = (TextView) view.findViewById(R.id.loading_txt);
        return view;
    }

    /**
     * 显示loading
     */
    public void showLoading(){
        // Returning early when already visible keeps a running animation from being restarted.
        if(isShowing()){
            return;
        }
        if(getActivity() == null || getActivity().isFinishing()){
            //Activity已经关闭了,这时不显示也不关闭
            return;
        }
        // Clearing first drops any earlier animation before a freshly loaded one is attached.
        img.clearAnimation();
        Animation ra = AnimationUtils.loadAnimation(getActivity(), com.lansatro.mobile.cmappcust_myzx.R.anim.anim_loading);
        img.setAnimation(ra);
        getView().setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏Loading
     */
    public void hideLoading(){
        if(getActivity() == null || getActivity().isFinishing()){
            //Activity已经关闭了,这时不显示也不关闭
            return;
        }
        img.clearAnimation();
        getView().setVisibility(View.GONE);
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing(){
        if(getActivity() == null || getActivity().isFinishing()){
            return false;
        }
        // The root view's visibility is the only record of state, and both INVISIBLE and GONE
        // count as hidden.
        return getView().getVisibility()==View.VISIBLE;
    }

    /**
     * 设置提示文字,空值时不改变
     */
    public void setLoadingText(String info){
        if(info==null || info.length()==0){
            return;
        }
        txt.setText(info);
    }
}
