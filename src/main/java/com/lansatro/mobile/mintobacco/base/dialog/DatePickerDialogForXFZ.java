/*
 * Wheel indexes map to Calendar fields as year = startYear + index, month = index (0-based), day =
 * index + 1 and hour = index. confirmed holds the last accepted date: OK copies the wheels into
 * it, shows it on the bound button and calls back, while cancel resets the wheels to it. With a
 * bound button and format, show and getSelectedDate first parse the button text back into the
 * wheels, so the button's date wins over leftover wheel positions.
 */
package com.lansatro.mobile.mintobacco.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.wheel.xfz.ArrayWheelAdapter4Xfz;
import com.lansatro.mobile.mintobacco.base.wheel.xfz.OnWheelChangedListener4Xfz;
import com.lansatro.mobile.mintobacco.base.wheel.xfz.WheelView4Xfz;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 年/月/日/时四个滚轮的日期选择对话框, 初始为今天. 绑定按钮 (setButtonOkClickListener) 时,
 * 按钮显示所选日期 (按给定格式), 确定后更新按钮并回调DatePickerDialogInterface.
 */
public class DatePickerDialogForXFZ extends Dialog {
	/** 年份滚轮的范围: 今年往前/往后的年数 */
	private static final int YEARS_BEFORE = 20;
	private static final int YEARS_AFTER = 10;

	private WheelView4Xfz wheelYear, wheelMonth, wheelDay, wheelHour;
	/**
	 * The year at wheel index 0; the range covers 31 years (this year minus 20 to plus 10) and is
	 * re-centred when a date outside it is set.
	 */
	private int startYear;
	private int endYear;
	/** 最近一次确认的日期, 取消时滚轮回到它 */
	private Calendar confirmed;

	private Button btnTarget;
	private String format;
	private DatePickerDialogInterface dateInterface;

	/**
	 * 选定日期的回调
	 */
	public interface DatePickerDialogInterface {
		void onDateSelected();
	}

	public DatePickerDialogForXFZ(Context context) {
		super(context, R.style.Theme_Dialog);
		init();
	}

	/**
	 * @param btnTarget 显示所选日期的按钮
	 * @param format 按钮上日期的格式, 如"yyyy-MM-dd"
	 */
	public DatePickerDialogForXFZ(Context context, Button btnTarget, String format) {
		this(context);
		setButtonOkClickListener(btnTarget, format);
	}

	private void init() {
		View contentView = View.inflate(getContext(), R.layout.date_picker_dialog_xfz, null);
		setContentView(contentView);
		wheelYear = (WheelView4Xfz) contentView.findViewById(R.id.date_picker_xfz_year);
		wheelMonth = (WheelView4Xfz) contentView.findViewById(R.id.date_picker_xfz_month);
		wheelDay = (WheelView4Xfz) contentView.findViewById(R.id.date_picker_xfz_day);
		wheelHour = (WheelView4Xfz) contentView.findViewById(R.id.date_picker_xfz_hour);

		Calendar today = Calendar.getInstance();
		setYearRange(today.get(Calendar.YEAR));
		wheelMonth.setAdapter(new ArrayWheelAdapter4Xfz<String>(labels(1, 12, "月")));
		wheelHour.setAdapter(new ArrayWheelAdapter4Xfz<String>(labels(0, 23, "时")));
		// Year and month both change the length of the month (February has 28 or 29 days), so
		// either wheel rebuilds the day list.
		OnWheelChangedListener4Xfz daysListener = new OnWheelChangedListener4Xfz() {
			@Override
			public void onChanged(WheelView4Xfz wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wheelYear.addChangingListener(daysListener);
		wheelMonth.addChangingListener(daysListener);
		setWheels(today);
		// confirmed starts as today at the current hour with minutes cleared, so a cancel before
		// any OK returns to it.
		confirmed = getSelectedCalendar();

		contentView.findViewById(R.id.date_picker_xfz_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// confirmed is updated before the button text and the callback, so a listener
				// calling getSelectedDate reads the new date.
				confirmed = getSelectedCalendar();
				showOnButton();
				if (dateInterface != null) {
					dateInterface.onDateSelected();
				}
				dismiss();
			}
		});
		contentView.findViewById(R.id.date_picker_xfz_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setWheels(confirmed);
				dismiss();
			}
		});
	}

	private static String[] labels(int from, int to, String unit) {
		String[] items = new String[to - from + 1];
		for (int i = from; i <= to; i++) {
			// Values below 10 are zero-padded, so labels(1, 12, "月") gives "01月" through "12月".
			items[i - from] = (i < 10 ? "0" + i : String.valueOf(i)) + unit;
		}
		return items;
	}

	private void setYearRange(int year) {
		startYear = year - YEARS_BEFORE;
		endYear = year + YEARS_AFTER;
		wheelYear.setAdapter(new ArrayWheelAdapter4Xfz<String>(labels(startYear, endYear, "年")));
	}

	/** 日滚轮的天数随年月变化, 所选日超过当月天数时取月末 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// clear() drops the current day and time, and day 1 keeps set() from rolling into the next
		// month, so getActualMaximum depends only on year and month.
		c.clear();
		c.set(startYear + wheelYear.getCurrentItem(), wheelMonth.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int day = wheelDay.getCurrentItem();
		// The old index is read before the adapter is replaced, then clamped: index 30 (the 31st)
		// in a 30-day month becomes 29.
		wheelDay.setAdapter(new ArrayWheelAdapter4Xfz<String>(labels(1, days, "日")));
		wheelDay.setCurrentItem(Math.min(day, days - 1));
	}

	private void setWheels(Calendar c) {
		int year = c.get(Calendar.YEAR);
		// A year outside the wheel's range moves the range onto that year, so the index below
		// stays valid.
		if (year < startYear || year > endYear) {
			setYearRange(year);
		}
		wheelYear.setCurrentItem(year - startYear);
		wheelMonth.setCurrentItem(c.get(Calendar.MONTH));
		// The day list is rebuilt for the new month before the day is set; otherwise the 31st
		// could not be selected after moving from a 30-day month.
		updateDays();
		wheelDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		wheelHour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
	}

	private Calendar getSelectedCalendar() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(startYear + wheelYear.getCurrentItem(), wheelMonth.getCurrentItem(),
				wheelDay.getCurrentItem() + 1, wheelHour.getCurrentItem(), 0, 0);
		return c;
	}

	/**
	 * 设置年/月/日各列是否显示 (最后一列为小时)
	 */
	public void setDateColumnVisiable(boolean year, boolean month, boolean day, boolean hour) {
		wheelYear.setVisibility(year ? View.VISIBLE : View.GONE);
		wheelMonth.setVisibility(month ? View.VISIBLE : View.GONE);
		wheelDay.setVisibility(day ? View.VISIBLE : View.GONE);
		wheelHour.setVisibility(hour ? View.VISIBLE : View.GONE);
	}

	/**
	 * 绑定显示日期的按钮: 按钮马上显示当前所选日期, 确定后显示新选的日期
	 */
	public void setButtonOkClickListener(Button btnTarget, String format) {
		this.btnTarget = btnTarget;
		this.format = format;
		showOnButton();
	}

	/** 绑定的按钮显示确认的日期 */
	private void showOnButton() {
		if (btnTarget != null) {
			// Shows confirmed, not the wheels, so scrolling that was never confirmed does not
			// reach the button.
			btnTarget.setText(new SimpleDateFormat(format).format(confirmed.getTime()));
		}
	}

	public void setDateInterface(DatePickerDialogInterface dateInterface) {
		this.dateInterface = dateInterface;
	}

	/**
	 * 设置所选日期 (绑定的按钮随之显示), 月份从1起; 日超过当月天数时取月末
	 */
	public void setCurrentDate(int year, int month, int day) {
		// month - 1 converts to Calendar's 0-based month, so 3 becomes 2.
		setDate(year, month - 1, day);
		showOnButton();
	}

	/** 月份从0起 */
	private void setDate(int year, int month, int day) {
		Calendar c = getSelectedCalendar();
		// The day is set to 1 first so that changing year and month cannot overflow; day 31 while
		// moving to a 30-day month would otherwise roll into the next month.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		// The day is clamped to the target month's length, so 31 in a 30-day month gives 30.
		c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		setWheels(c);
		// Setting a date also confirms it, so a later cancel keeps it.
		confirmed = getSelectedCalendar();
	}

	/**
	 * 按格式取所选日期; 绑定按钮时为按钮上显示的日期
	 */
	public String getSelectedDate(String format) {
		// The button's text is applied to the wheels first, so the result matches what the button
		// shows.
		readButton();
		return new SimpleDateFormat(format).format(getSelectedCalendar().getTime());
	}

	/**
	 * 所选的完整日期时间, "yyyy-MM-dd HH:mm:ss"
	 */
	public String getSelectedFullDate() {
		return getSelectedDate("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 打开时滚轮停在按钮上的日期
	 */
	@Override
	public void show() {
		// Reading the button first makes the wheels open on its date, even if that text was
		// changed elsewhere.
		readButton();
		super.show();
	}

	/** 滚轮取绑定按钮上的日期 (能按格式解析时) */
	private void readButton() {
		if (btnTarget != null && format != null) {
			try {
				Calendar shown = Calendar.getInstance();
				shown.setTime(new SimpleDateFormat(format).parse(btnTarget.getText().toString()));
				// A format without "d" carries no day, so the wheel's current day is kept; the
				// parsed month is 0-based, as setDate expects.
				setDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), format.contains("d")
						? shown.get(Calendar.DAY_OF_MONTH) : wheelDay.getCurrentItem() + 1);
			} catch (ParseException e) {
				// 按钮上不是日期: 保持当前所选
			}
		}
	}
}
