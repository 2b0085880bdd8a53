/*
 * Shows bank cards as a single-choice list: each row has a bank image, card number and a balance
 * line whose amount is drawn in red. selectedPosition marks which row shows the checked
 * background; it starts at 0, so the first row appears checked until a caller sets another.
 * setSelectedPosition only stores the value, so the caller has to call notifyDataSetChanged for
 * the check mark to move.
 */
package com.lansatro.mobile.mintobacco.ordernew.adapter;

import android.content.Context;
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
import com.lansatro.mobile.mintobacco.ordernew.entity.BankBalance;

import java.util.List;

public class BankAdapter extends BaseAdapter {
    private Context mContext;
    List<BankBalance> mList;
    private int selectedPosition;

    public BankAdapter(Context context, List<BankBalance> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem gives null and getItemId gives 0 for every row, so rows cannot be looked up
        // through these two methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final BankBalance balance = mList.get(position);
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bank_item_layout, null);
            holder.bankImg = (ImageView) convertView.findViewById(R.id.bank_iv);
            holder.cardNoTV = (TextView) convertView.findViewById(R.id.card_no_tv);
            holder.balanceTV = (TextView) convertView.findViewById(R.id.balance_tv);
            holder.checkedView=convertView.findViewById(R.id.checked_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility so a recycled row does not carry over the check mark of the
        // row it showed before.
        if(selectedPosition==position){
            holder.checkedView.setVisibility(View.VISIBLE);
        }else{
            holder.checkedView.setVisibility(View.GONE);
        }
        changeImg(holder.bankImg, balance);
        holder.cardNoTV.setText(balance.getCardNo());
        // The amount, prefixed with ￥, is formatted into the remaining_balance string resource.
        String balanceText = mContext.getString(R.string.remaining_balance, "￥" + balance.getBalance());
        // Red starts just after the first ￥ and runs to the end of the text; for a formatted text
        // ending in "￥12.50", only "12.50" is red. With EXCLUSIVE_INCLUSIVE the span would also
        // cover text appended at its end.
        int index = balanceText.indexOf("￥") + 1;
        SpannableStringBuilder builder = new SpannableStringBuilder(balanceText);
        // The value is ARGB, so this is fully opaque red.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffff0000);
        builder.setSpan(colorSpan, index, balanceText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.balanceTV.setText(builder);
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * The first matching keyword wins. If none matches, the image's background is cleared.
     */
    private void changeImg(ImageView img, BankBalance bankBalance) {
        if (bankBalance.getBankName().contains("农业")) {
            img.setBackgroundResource(R.drawable.card1);
        } else if (bankBalance.getBankName().contains("兴业")) {
            img.setBackgroundResource(R.drawable.card2);
        } else if (bankBalance.getBankName().contains("邮政")) {
            img.setBackgroundResource(R.drawable.card3);
        } else if (bankBalance.getBankName().contains("工商")) {
            img.setBackgroundResource(R.drawable.card4);
        } else if (bankBalance.getBankName().contains("建设")) {
            img.setBackgroundResource(R.drawable.card5);
        } else if (bankBalance.getBankName().contains("交通")) {
            img.setBackgroundResource(R.drawable.card6);
        } else {
            img.setBackgroundResource(0);
        }
    }

    class ViewHolder {
        ImageView bankImg;
        TextView cardNoTV;
        TextView balanceTV;
        View checkedView;
    }
}
