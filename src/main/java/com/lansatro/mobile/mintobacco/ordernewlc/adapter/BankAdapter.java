/*
 * Lists bank cards as rows with a card image, a card number and a balance text whose amount is
 * drawn in red, and marks one row as selected. selectedPosition decides which row shows the
 * checked background. It starts at 0, so the first row is marked until setSelectedPosition changes
 * it. getView reuses rows through a ViewHolder kept in the tag and hands the image choice to
 * changeImg.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.adapter;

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
import com.lansatro.mobile.mintobacco.ordernewlc.entity.BankBalance;

import java.util.List;

public class BankAdapter extends BaseAdapter {
	private Context mContext;
	List<BankBalance> mList;
	/**
	 * Compared with each bound position in getView and never range-checked, so a value outside the
	 * list marks no row.
	 */
	private int selectedPosition;// 选中的位置

	public BankAdapter(Context mContext, List<BankBalance> mlist) {
		this.mContext = mContext;
		this.mList = mlist;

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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bank_item_layout, null);
			viewHolder.bankImg = (ImageView) convertView
					.findViewById(R.id.bank_iv);
			viewHolder.cardNoTV = (TextView) convertView
					.findViewById(R.id.card_no_tv);
			viewHolder.balanceTV = (TextView) convertView
					.findViewById(R.id.balance_tv);
			viewHolder.checkedView = convertView.findViewById(R.id.checked_bg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set visibility because a recycled row may still carry the mark from the
		// row it showed before.
		if (selectedPosition == position) {
			viewHolder.checkedView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkedView.setVisibility(View.GONE);
		}

		changeImg(viewHolder.bankImg, bank);
		viewHolder.cardNoTV.setText(bank.getCardNo());

		// The balance is passed as a format argument with a yuan sign in front of it. start is the
		// index just after the first ￥ in the result, so a balance of 12.50 puts the red span over
		// 12.50 plus any resource text after it, as long as the resource text has no earlier ￥.
		String format = mContext.getString(R.string.remaining_balance,
				"￥" + bank.getBalance());
		int start = format.indexOf("￥") + 1;
		SpannableStringBuilder builder = new SpannableStringBuilder(format);
		ForegroundColorSpan Span = new ForegroundColorSpan(Color.RED);
		builder.setSpan(Span, start, format.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		viewHolder.balanceTV.setText(builder);

		return convertView;
	}

	class ViewHolder {
		ImageView bankImg;
		TextView cardNoTV, balanceTV;
		View checkedView;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Does not redraw; the caller must call notifyDataSetChanged for the check mark to move.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Matches substrings of the bank name in a fixed order and uses the first hit. A name with no
	 * match gets resource 0, which removes the background so a recycled view does not keep a
	 * previous card image.
	 */
	private void changeImg(ImageView v, BankBalance balance) {
		if (balance.getBankName().contains("农业")) { // 中国农业银行

			v.setBackgroundResource(R.drawable.card1);
		} else if (balance.getBankName().contains("兴业")) { // 兴业银行

			v.setBackgroundResource(R.drawable.card2);
		} else if (balance.getBankName().contains("邮政")) { // 邮政银行

			v.setBackgroundResource(R.drawable.card3);
		} else if (balance.getBankName().contains("工商")) { // 中国工商银行

			v.setBackgroundResource(R.drawable.card4);
		} else if (balance.getBankName().contains("建设")) { // 中国建设银行

			v.setBackgroundResource(R.drawable.card5);
		} else if (balance.getBankName().contains("交通")) { // 交通银行

			v.setBackgroundResource(R.drawable.card6);
		} else {
			v.setBackgroundResource(0);
		}
	}
}
