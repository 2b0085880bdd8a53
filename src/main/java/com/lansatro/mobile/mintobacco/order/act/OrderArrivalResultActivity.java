/*
 * Shows the outcome of a receipt confirmation, chosen by the "result" extra: "100" means already
 * confirmed, "200" means success and "404" means verification failed, and each sets its own
 * message and icon. Any other value leaves the layout's defaults. The button closes the screen.
 */
package com.lansatro.mobile.mintobacco.order.act;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;

public class OrderArrivalResultActivity extends AbsSubActivity {

    private TextView mText;
    private Button mButton;
    private ImageView mImage;
    private String result = "";
    @Override
    protected void initUI() {
        setTitleText("到货管理");
        mText = (TextView) findViewById(R.id.order_arrival_result_text);
        mButton = (Button) findViewById(R.id.order_arrival_result_button);
        mImage = (ImageView) findViewById(R.id.order_arrival_result_img);
        // Null when the extra is missing; each check calls equals on the literal, so null matches
        // no case and does not throw.
        result = getIntent().getStringExtra("result");
        if ("100".equals(result)) {
            mText.setText("已经确认收货，请勿重复确认！");
            mImage.setImageResource(R.drawable.error);
        }
        if ("200".equals(result)) {
            mText.setText("确认收货成功！");
            mImage.setImageResource(R.drawable.order_detail_choose);
        }
        if ("404".equals(result)) {
            mText.setText("校验失败，无法确认收货！");
            mImage.setImageResource(R.drawable.error);
        }
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.order_arrival_result;
    }
}
