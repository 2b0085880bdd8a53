/*
 * Turns a TextView into a drop-down chooser. The text shows the selected entry's "name", and a
 * click opens a PopupWindow with a ListView of every entry. Picking a row dismisses the popup,
 * updates the selection through setIndex and then passes the position to the registered listener.
 * getCode reads the "code" of the selection. index is the only selection state and stays -1 until
 * a non-empty list is set.
 */
package com.lansatro.mobile.mintobacco.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 下拉选择框: 显示选中项的name, 点击弹出全部选项的列表. 数据为List&lt;Map&gt;, 每项有"code"和"name"
 */
public class ComboBox extends TextView {

	/**
	 * Starts as an empty list so getCode and showList work before setData. setData replaces the
	 * list reference itself.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private int index = -1;
	private ListViewItemClickListener listener;
	private PopupWindow popup;

	/**
	 * 选中列表中某一项的回调
	 */
	public interface ListViewItemClickListener {
		void onItemClick(int position);
	}

	public ComboBox(Context context) {
		super(context);
		init();
	}

	public ComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ComboBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setClickable(true);
		setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.combo_box_arrow, 0);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showList();
			}
		});
	}

	/**
	 * 设置选项, 每项有"code"和"name"
	 */
	public void setData(List<Map<String, String>> data) {
		this.data = data;
		// A non-empty list selects its first entry. An empty list leaves index and text unchanged,
		// since setIndex ignores -1, while getCode then returns "" because index is out of range.
		setIndex(data.isEmpty() ? -1 : 0);
	}

	/**
	 * 选中第index项 (不触发回调)
	 */
	public void setIndex(int index) {
		// Out-of-range values, including -1, are ignored and the current selection is kept.
		if (index < 0 || index >= data.size()) {
			return;
		}
		this.index = index;
		setText(data.get(index).get("name"));
	}

	public void setListViewOnClickListener(ListViewItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 选中项的code, 未选中时为""
	 */
	public String getCode() {
		if (index < 0 || index >= data.size()) {
			return "";
		}
		return data.get(index).get("code");
	}

	private void showList() {
		// Nothing is shown when there are no entries.
		if (data.isEmpty()) {
			return;
		}
		ListView listView = new ListView(getContext());
		// SimpleAdapter binds only each map's "name" value to the row's text view.
		listView.setAdapter(new SimpleAdapter(getContext(), data, R.layout.combo_box_item,
				new String[] { "name" }, new int[] { R.id.combo_box_item_name }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popup.dismiss();
				setIndex(position);
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
		// Once laid out, the popup matches the box's width; before layout it wraps its content.
		// Passing true makes the popup focusable so it takes touches.
		popup = new PopupWindow(listView, getWidth() > 0 ? getWidth()
				: ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// With a background drawable set, a touch outside the popup dismisses it.
		popup.setOutsideTouchable(true);
		// A new ListView and popup are built on every click.
		popup.showAsDropDown(this);
	}
}
