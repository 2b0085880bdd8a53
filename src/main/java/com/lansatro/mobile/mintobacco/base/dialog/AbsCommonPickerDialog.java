/*
 * A modal picker that shows itemNames on a single wheel, writes the chosen name onto the caller's
 * button btnCombine and keeps the confirmed index so callers can read the matching code or name.
 * init fills the wheel and mirrors currentIndex onto the button. OK commits the wheel position to
 * currentIndex, updates the button, notifies the optional PickerInterface and dismisses. dismiss
 * moves the wheel back to the last committed index, so a scroll without OK is discarded. itemNames
 * and itemCodes are read at the same index, so they are expected to match in order and length.
 */
package com.lansatro.mobile.mintobacco.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.wheel.xfz.ArrayWheelAdapter4Xfz;
import com.lansatro.mobile.mintobacco.base.wheel.xfz.WheelView4Xfz;

public class AbsCommonPickerDialog extends Dialog {
    private WheelView4Xfz wheelView;
    private String[] itemCodes;
    private String[] itemNames;
    /**
     * Last confirmed position, used as the index into both arrays; it must be within itemNames or
     * init throws.
     */
    private int currentIndex;
    /**
     * When false, pressing OK on position 0 shows a toast and keeps the dialog open.
     */
    private boolean firstItemSelectable = true;
    private Button btnOk, btnCancel;
    private Button btnCombine;
    private PickerInterface mInterface;

    public AbsCommonPickerDialog(Context context, Button btnCombine,
	    String[] itemNames, String[] itemCodes, int currentIndex) {
	super(context, R.style.Theme_Dialog);
	this.btnCombine = btnCombine;
	this.itemNames = itemNames;
	this.itemCodes = itemCodes;
	this.currentIndex = currentIndex;
	this.setTitle("请选择");
	init();
    }

    public AbsCommonPickerDialog(Context context, Button btnCombine,
	    String[] itemNames, String[] itemCodes, int currentIndex,
	    PickerInterface mInterface) {
	super(context, R.style.Theme_Dialog);
	this.btnCombine = btnCombine;
	this.itemNames = itemNames;
	this.itemCodes = itemCodes;
	this.currentIndex = currentIndex;
	this.mInterface = mInterface;
	this.setTitle("请选择");
	init();
    }

    private void init() {
	View contentView = View.inflate(getContext(),
		R.layout.abs_single_wheel_picker_dialog, null);
	setContentView(contentView);
	btnOk = (Button) contentView
		.findViewById(R.id.single_wheel_picker_dialog_ok);
	btnCancel = (Button) contentView
		.findViewById(R.id.single_wheel_picker_dialog_cancel);
	wheelView = (WheelView4Xfz) contentView
		.findViewById(R.id.single_wheel_picker_dialog_wheel);
	wheelView
		.setAdapter(new ArrayWheelAdapter4Xfz<String>(this.itemNames));
	wheelView.setCurrentItem(currentIndex);
	// A placeholder entry ("--" exactly, or "全部" after trimming, case-insensitive) leaves the
	// button blank; for example, names {"全部","A","B"} with index 0 give "", and index 2 gives "B".
	if (itemNames[currentIndex].equals("--")
		|| itemNames[currentIndex].trim().equalsIgnoreCase("全部")) {
	    btnCombine.setText("");
	} else {
	    btnCombine.setText(this.itemNames[currentIndex]);
	}

	btnOkListener();
	btnCancelListener();
    }

    private void btnOkListener() {
	btnOk.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// Position 0 is refused only when firstItemSelectable is false; currentIndex is left
		// unchanged.
		if (wheelView.getCurrentItem() == 0 && !firstItemSelectable) {
		    Toast.makeText(getContext(),
			    "无法选择 " + itemNames[0],
			    Toast.LENGTH_SHORT).show();
		} else {
		    currentIndex = wheelView.getCurrentItem();
		    // Placeholder blanking is checked only at position 0 here, and "--" is compared
		    // trimmed.
		    if (currentIndex == 0) {
			if (itemNames[currentIndex].trim().equalsIgnoreCase(
				"--")
				|| itemNames[currentIndex].trim()
					.equalsIgnoreCase("全部")) {
			    btnCombine.setText("");
			} else {
			    btnCombine.setText(itemNames[currentIndex]);
			}
		    } else {
			btnCombine.setText(itemNames[currentIndex]);
		    }

		    // The callback runs after currentIndex is updated and before dismiss, so getters
		    // called inside it return the new selection.
		    if (mInterface != null) {
			mInterface.onItemSelected();
		    }
		    AbsCommonPickerDialog.this.dismiss();
		}
	    }

	});
    }

    private void btnCancelListener() {
	btnCancel.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		AbsCommonPickerDialog.this.dismiss();
	    }

	});
    }

    @Override
    public void dismiss() {
	// 重置wheelView的滚动位置
	if (currentIndex != wheelView.getCurrentItem()) {
	    wheelView.setCurrentItem(currentIndex);
	}
	super.dismiss();
    }

    public int getCurrentIndex() {
	return currentIndex;
    }

    public String getSelectedItem() {
	return itemCodes[currentIndex];
    }

    public String getSelectedItemName() {
	return itemNames[currentIndex];
    }

    /**
     * Updates the wheel and button the same way init does, but does not fire the PickerInterface
     * callback.
     */
    public void setSelectedIndex(int index) {
	currentIndex = index;
	wheelView.setCurrentItem(currentIndex);
	if (itemNames[currentIndex].equals("--")
		|| itemNames[currentIndex].trim().equalsIgnoreCase("全部")) {
	    btnCombine.setText("");
	} else {
	    btnCombine.setText(itemNames[currentIndex]);
	}
    }

    /**
     * 设置第一个项目是否可以选择
     * 
     * @param selectable
     */
    public void setFirstItemSelectable(boolean selectable) {
	firstItemSelectable = selectable;
    }

    /**
     * 根据code获取对应的名称
     */
    public String getNameByCode(String code) {
	// Linear, case-insensitive search where the first match wins; an unknown code gives "".
	int index = -1;
	for (int i = 0; i < itemCodes.length; i++) {
	    if (itemCodes[i].equalsIgnoreCase(code)) {
		index = i;
		break;
	    }
	}
	if (index == -1)
	    return "";
	return itemNames[index];
    }

    /**
     * The callback takes no arguments, so the listener reads the result through getCurrentIndex,
     * getSelectedItem or getSelectedItemName.
     */
    public interface PickerInterface {
	public void onItemSelected();

    }
}
