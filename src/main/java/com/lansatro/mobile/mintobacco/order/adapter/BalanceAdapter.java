/*
 * Shows one row per BankBalance with the bank, masked card number, balance and last update time,
 * plus a refresh button. One listener supplied from outside handles clicks on every refresh
 * button. Each button carries its row position as a tag, so that listener can tell which card to
 * refresh. Rows alternate between two background images, show a marker for the default card, and
 * pick a bank-specific background from the bank name.
 */
package com.lansatro.mobile.mintobacco.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.order.entity.BankBalance;

import java.util.List;

public class BalanceAdapter extends BaseAdapter {

	private Context context;
	private List<BankBalance> dataList;
	/**
	 * Shared by every row's refresh button. It is null until setOnclickListener is called.
	 */
	private View.OnClickListener click;

	public BalanceAdapter(Context context, List<BankBalance> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 重新设置刷新按钮监听事件
	public void setOnclickListener(View.OnClickListener click) {
		// Only rows bound after this call get the new listener. Set it before the list is shown,
		// or call notifyDataSetChanged afterwards.
		this.click = click;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BalanceHold hold = null;
		if (convertView == null) {
			hold = new BalanceHold();
			convertView = View.inflate(context, R.layout.balance_listview, null);
			hold.txtBank = (TextView) convertView.findViewById(R.id.balance_bank);
			hold.txtBankCard = (TextView) convertView.findViewById(R.id.balance_bank_card);
			hold.txtBalance = (TextView) convertView.findViewById(R.id.balance_atm);
			hold.txtUpadte = (TextView) convertView.findViewById(R.id.balance_update);
			hold.btnRf = (ImageButton) convertView.findViewById(R.id.balance_rf);
			hold.layoutMR = (LinearLayout) convertView.findViewById(R.id.balance_mr_layout);
			hold.layoutBalance=(LinearLayout) convertView.findViewById(R.id.balance_img_layout);
			hold.layout=(LinearLayout) convertView.findViewById(R.id.balance_icon);
			convertView.setTag(hold);
		} else {
			hold = (BalanceHold) convertView.getTag();
		}
		
		//设置背景颜色
		if(position%2==0){
			// Even positions (0, 2, ...) use the first image and odd positions the second, which
			// stripes the list.
			hold.layout.setBackgroundResource(R.drawable.icon_balance_1);
		}else{
			hold.layout.setBackgroundResource(R.drawable.icon_balance_2);
		}
		
		// The shared listener reads this Integer tag as the row position. It is set on every bind
		// so a recycled button never reports the row it showed before.
		hold.btnRf.setTag(position);// 设置标记
		BankBalance balance = dataList.get(position);
		// The constant is on the left, so a null default name hides the marker instead of
		// throwing.
		if ("默认".equals(balance.getIsDefaultName())) {
			hold.layoutMR.setVisibility(View.VISIBLE);
		} else {
			hold.layoutMR.setVisibility(View.GONE);
		}
		hold.txtBank.setText(balance.getBankName());
		hold.txtBankCard.setText(balance.getCardNoOvershade());
		hold.txtBalance.setText(balance.getBalance());
		hold.txtUpadte.setText(balance.getLastModifyTime());
		hold.btnRf.setOnClickListener(click);
		// 根据不同的银行动态的设置背景
		if(balance.getBankName().contains("农业")){	
			// Names are tested in this order and the first substring match wins. The bank name
			// must not be null.
			hold.layoutBalance.setBackgroundResource(R.drawable.ny);
		}else if(balance.getBankName().contains("兴业")){
			hold.layoutBalance.setBackgroundResource(R.drawable.xy);
		}else if(balance.getBankName().contains("工商")){
			hold.layoutBalance.setBackgroundResource(R.drawable.gs);
		}else if(balance.getBankName().contains("建设")){
			hold.layoutBalance.setBackgroundResource(R.drawable.js);
		}else if(balance.getBankName().contains("交通")){
			hold.layoutBalance.setBackgroundResource(R.drawable.jt);
		}else if(balance.getBankName().contains("邮政")){
			hold.layoutBalance.setBackgroundResource(R.drawable.yz);				
		}else if(balance.getBankName().contains("农村信用")){
			hold.layoutBalance.setBackgroundResource(R.drawable.fjnx);
		}
		return convertView;
	}

	static class BalanceHold {
		TextView txtBank, txtBankCard, txtBalance, txtUpadte;
		ImageButton btnRf;
		LinearLayout layoutMR;// 默认
		LinearLayout layoutBalance;
		LinearLayout layout;
	}

}
