/*
 * Vertical index bar of 27 labels drawn in equal slots down the view. The touch Y is mapped to a
 * slot index. On each change of slot the listener is called, the optional TextView shows that
 * label, and the bar redraws with the label highlighted. Lifting or cancelling clears the choice
 * and hides the TextView.
 */
package com.lansatro.mobile.mintobacco.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的A-Z字母条: 按住或滑过某个字母时回调OnTouchingLetterChangedListener,
 * 并在setTextView给出的TextView中放大显示该字母
 */
public class SideBar extends View {
	/** 字母条上的字母, "#"为非字母开头的名称 */
	private static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前按住的字母, -1为没有 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	/**
	 * 触摸字母的回调
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 放大显示当前字母的TextView
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division, so the remainder of height / 27 is left blank at the bottom.
		int singleHeight = height / b.length;
		float density = getResources().getDisplayMetrics().scaledDensity;
		for (int i = 0; i < b.length; i++) {
			paint.reset();
			paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			// Text size is the smaller of 80% of a slot and 13 scaled pixels. For example, a 540
			// px bar gives 20 px slots and 16 px text, capped to 13 at scaled density 1.
			paint.setTextSize(Math.min(singleHeight * 0.8f, 13 * density));
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			// Baseline sits at the bottom of slot i.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int oldChoose = choose;
		// 按下位置在字母条高度中的比例 * 字母个数 = 字母的下标
		final int c = (int) (event.getY() / getHeight() * b.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundColor(Color.parseColor("#33000000"));
			// Only a change of slot fires, so holding on one letter calls the listener once.
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Consumes every event so the whole gesture stays with the bar.
		return true;
	}
}
