/*
 * Lists bank cards for picking one. Each row shows a bank-specific card image, the card number and
 * a balance with the amount in red. The row whose position equals selectedPosition also shows a
 * check mark. The selection lives only in this adapter, and rows are inflated once and reused
 * through a ViewHolder kept in the view's tag.
 */
package com.lansatro.mobile.mintobacco.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.order.entity.BankBalance;

import java.util.List;

/**
 * 银行卡列表适配器
 */
public class BankAdapter extends BaseAdapter {

	private Context mContext = null;
	List<BankBalance> mList = null;
	/**
	 * Starts at 0, so the first row shows as checked until another position is set.
	 */
	private int selectedPosition;

	public BankAdapter(Context context, List<BankBalance> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankBalance bank = mList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bank_item_layout, null);
			holder.bankImg = (ImageView) convertView.findViewById(R.id.bank_iv);
			holder.cardNoTV = (TextView) convertView.findViewById(R.id.card_no_tv);
			holder.balanceTV = (TextView) convertView.findViewById(R.id.balance_tv);
			holder.checkedView = convertView.findViewById(R.id.checked_bg);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set visibility, so a recycled row never keeps the check mark of the row it
		// showed before.
		if (selectedPosition == position) {
			holder.checkedView.setVisibility(View.VISIBLE);
		} else {
			holder.checkedView.setVisibility(View.GONE);
		}
		changeImg(holder.bankImg, bank);
		holder.cardNoTV.setText(bank.getCardNo());
		// The balance, with a leading ￥, is the format argument of the remaining_balance string.
		// The span below colors everything from the character after the first ￥ to the end of the
		// text.
		String balance = mContext.getString(R.string.remaining_balance, "￥" + bank.getBalance());
		int index = balance.indexOf("￥") + 1;
		SpannableStringBuilder spannable = new SpannableStringBuilder(balance);
		// EXCLUSIVE_INCLUSIVE extends the red to text later appended at the end, but not to text
		// inserted at the start of the span.
		spannable.setSpan(new ForegroundColorSpan(Color.RED), index, balance.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.balanceTV.setText(spannable);
		return convertView;
	}

	class ViewHolder {
		ImageView bankImg;
		TextView cardNoTV;
		TextView balanceTV;

		View checkedView;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		// This does not redraw the list. The caller must call notifyDataSetChanged for the check
		// mark to move.
		this.selectedPosition = selectedPosition;
	}

	/**
	 * 根据不同银行动态修改图片背景
	 */
	private void changeImg(ImageView iv, BankBalance dto) {

		// 根据不同的银行动态的设置背景
		if (dto.getBankName().contains("农业")) {
			// Tested in this order, and the first match wins. No match clears the image's
			// background. The bank name must not be null.
			iv.setBackgroundResource(R.drawable.card1);
		} else if (dto.getBankName().contains("兴业")) {
			iv.setBackgroundResource(R.drawable.card2);
		} else if (dto.getBankName().contains("邮政")) {
			iv.setBackgroundResource(R.drawable.card3);
		} else if (dto.getBankName().contains("工商")) {
			iv.setBackgroundResource(R.drawable.card4);
		} else if (dto.getBankName().contains("建设")) {
			iv.setBackgroundResource(R.drawable.card5);
		} else if (dto.getBankName().contains("交通")) {
			iv.setBackgroundResource(R.drawable.card6);
		} else {
			iv.setBackgroundResource(0);
		}
	}

}
