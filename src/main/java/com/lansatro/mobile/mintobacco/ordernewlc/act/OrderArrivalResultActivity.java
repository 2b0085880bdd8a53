/*
 * Screen that reports the outcome of an arrival confirmation, passed in as the "result" string
 * extra. The extra is matched against three codes, and each picks a message and an icon. For any
 * other value, including a missing extra, the text and image keep what the layout gives them. The
 * only button closes the screen.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.act;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;

/***
 * 
 * <到货确认结果>
 * 
 */
public class OrderArrivalResultActivity extends AbsSubActivity {
    
    private Button mButton;
    
    private TextView mText;
    
    private String result = "";
    
    private ImageView mImage;
    
    @Override
    protected void initUI() {
        setTitleText("到货管理");
        mText = (TextView) findViewById(R.id.order_arrival_result_text);
        mButton = (Button) findViewById(R.id.order_arrival_result_button);
        mImage = (ImageView) findViewById(R.id.order_arrival_result_img);
        // getStringExtra returns null when the extra is absent. The literal-first equals calls
        // below then fail without throwing.
        result = getIntent().getStringExtra("result");
        // The three checks are independent ifs, but only one value can match. "100" is a repeat
        // confirmation, "200" is success and "404" is a failed check, going by the messages shown.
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
                // Closes the screen without setting a result for the caller.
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
