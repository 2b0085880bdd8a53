/*
 * Lists bank balances, one row per BankBalance, with bank name, card number, balance and last
 * update time. Rows are recycled through a BalanceHold kept in the view's tag. Every row's refresh
 * button gets the same click listener, set through setOnclickListener, and carries its row
 * position as a tag so that listener can tell rows apart. The row icon alternates by position, a
 * marker is shown for the default account, and a bank logo is picked from keywords in the bank
 * name.
 */
package com.lansatro.mobile.mintobacco.ordernew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.ordernew.entity.BankBalance;

import java.util.List;

public class BalanceAdapter extends BaseAdapter {
    private Context context;
    private List<BankBalance> dataList;
    private View.OnClickListener click;

    public BalanceAdapter(Context context, List<BankBalance> list) {
        this.context = context;
        this.dataList = list;
    }

    public int getCount() {
        return dataList.size();
    }

    public Object getItem(int position) {
        return dataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows pick up the listener only the next time getView runs for them, so set it before the
     * list is shown or refresh the list afterwards.
     */
    public void setOnclickListener(View.OnClickListener click) {
        this.click = click;
    }

    public View getView(final int pos, View view, ViewGroup par) {
        BalanceHold hold;
        if (view == null) {
            hold = new BalanceHold();
            view = View.inflate(context, R.layout.balance_listview, null);
            hold.txtBank = (TextView) view.findViewById(R.id.balance_bank);
            hold.txtBankCard = (TextView) view.findViewById(R.id.balance_bank_card);
            hold.txtBalance = (TextView) view.findViewById(R.id.balance_atm);
            hold.txtUpadte = (TextView) view.findViewById(R.id.balance_update);
            hold.btnRf = (ImageButton) view.findViewById(R.id.balance_rf);
            hold.layoutMR = (LinearLayout) view.findViewById(R.id.balance_mr_layout);
            hold.layoutBalance = (LinearLayout) view.findViewById(R.id.balance_img_layout);
            hold.layout = (LinearLayout) view.findViewById(R.id.balance_icon);
            view.setTag(hold);
        } else {
            hold = (BalanceHold) view.getTag();
        }
        // Even positions use icon_balance_1 and odd ones icon_balance_2, so position 3 gets the
        // second icon.
        if (pos % 2 == 0) {
            hold.layout.setBackgroundResource(R.drawable.icon_balance_1);
        } else {
            hold.layout.setBackgroundResource(R.drawable.icon_balance_2);
        }
        // The shared listener reads this tag to learn which row's button was pressed.
        hold.btnRf.setTag(pos);
        BankBalance bank = dataList.get(pos);
        // getIsDefaultName must not return null here; only an exact match with 默认 shows the
        // marker, and any other value hides it so a recycled row does not keep it.
        if (bank.getIsDefaultName().equals("默认")) {
            hold.layoutMR.setVisibility(View.VISIBLE);
        } else {
            hold.layoutMR.setVisibility(View.GONE);
        }
        String s = bank.getBankName();
        hold.txtBank.setText(s);
        hold.txtBankCard.setText(bank.getCardNo());
        hold.txtBalance.setText(bank.getBalance());
        hold.txtUpadte.setText(bank.getLastModifyTime());
        hold.btnRf.setOnClickListener(click);
        // The keywords are tested in this order and the first one found in the name picks the
        // logo.
        if (s.contains("农业")) {
            hold.layoutBalance.setBackgroundResource(R.drawable.ny);
        } else if (s.contains("兴业")) {
            hold.layoutBalance.setBackgroundResource(R.drawable.xy);
        } else if (s.contains("工商")) {
            hold.layoutBalance.setBackgroundResource(R.drawable.gs);
        } else if (s.contains("建设")) {
            hold.layoutBalance.setBackgroundResource(R.drawable.js);
        } else if (s.contains("交通")) {
            hold.layoutBalance.setBackgroundResource(R.drawable.jt);
        } else if (s.contains("邮政")) {
            hold.layoutBalance.setBackgroundResource(R.drawable.yz);
        }
        return view;
    }

    static class BalanceHold {
        LinearLayout layout, layoutBalance, layoutMR;
        TextView txtBank, txtBankCard, txtBalance, txtUpadte;
        ImageButton btnRf;
    }
}
