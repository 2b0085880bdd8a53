/*
 * Stand-in for q.rorbin.badgeview.QBadgeView (the BadgeView library), which no Maven repository
 * serves. Only the members the app calls: new QBadgeView(Context).bindTarget(View), then the Badge
 * methods. The badge (a red dot, or a red circle with the number) is drawn at the top-right corner
 * of the target, in the target's overlay, so the target's own layout is left as it is.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

public class QBadgeView implements Badge {

	private final float density;
	private View target;
	private int badgeNumber;
	private final BadgeDrawable drawable = new BadgeDrawable();

	public QBadgeView(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public Badge bindTarget(View targetView) {
		if (target != null)
			target.getOverlay().remove(drawable);
		target = targetView;
		target.getOverlay().add(drawable);
		target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (v == target)
					placeBadge();
			}
		});
		placeBadge();
		return this;
	}

	@Override
	public Badge setBadgeNumber(int badgeNum) {
		badgeNumber = badgeNum;
		placeBadge();
		return this;
	}

	@Override
	public void hide(boolean animate) {
		setBadgeNumber(0);
	}

	/** Bounds of the badge: top-right corner of the target, sized for its text. */
	private void placeBadge() {
		if (target == null)
			return;
		int size;
		if (badgeNumber == 0) {
			size = 0;
		} else if (badgeNumber < 0) {
			size = (int) (8 * density);
		} else {
			size = (int) (16 * density);
		}
		int width = Math.max(size, badgeNumber > 0 ? (int) (drawable.textPaint
				.measureText(text()) + 8 * density) : size);
		int right = target.getWidth();
		drawable.setBounds(right - width, 0, right, size);
		drawable.invalidateSelf();
		target.invalidate();
	}

	private String text() {
		return badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
	}

	private class BadgeDrawable extends Drawable {
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		BadgeDrawable() {
			paint.setColor(Color.RED);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(11 * density);
		}

		@Override
		public void draw(Canvas canvas) {
			if (badgeNumber == 0 || getBounds().isEmpty())
				return;
			float h = getBounds().height();
			canvas.drawRoundRect(getBounds().left, getBounds().top, getBounds().right,
					getBounds().bottom, h / 2, h / 2, paint);
			if (badgeNumber > 0) {
				float y = getBounds().exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
				canvas.drawText(text(), getBounds().exactCenterX(), y, textPaint);
			}
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
			textPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
