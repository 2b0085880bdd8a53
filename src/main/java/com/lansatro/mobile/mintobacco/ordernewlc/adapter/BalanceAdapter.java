/*
 * Builds one row per BankBalance entry with the bank name, card number, balance, last update time
 * and a refresh button. getView inflates or reuses a row and caches its child views in BalanceHold
 * through the row tag. It then alternates the icon background by row parity, shows a default
 * marker, and picks a bank background from substrings of the bank name. Every row's refresh button
 * gets the listener passed to setOnclickListener and carries its row position as a tag, so a
 * single listener can tell which entry was tapped.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.ordernewlc.entity.BankBalance;

import java.util.List;

/**
 * @ClassName: BalanceAdapter
 * @Description: 银行卡余额查询适配器
 */
public class BalanceAdapter extends BaseAdapter {

	private Context context; // 运行上下文
	private List<BankBalance> dataList;

	/**
	 * Shared by the refresh buttons of all rows; null until setOnclickListener is called.
	 */
	private OnClickListener click;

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

	/**
	 * Only rows bound after this call receive the new listener, because getView attaches the
	 * current value at bind time; set it before the list is shown, or refresh the list afterwards.
	 */
	public void setOnclickListener(OnClickListener click) {
		this.click = click;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 动态加载界面要素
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
			hold.layoutBalance = (LinearLayout) convertView.findViewById(R.id.balance_img_layout);
			hold.layout = (LinearLayout) convertView.findViewById(R.id.balance_icon);
			convertView.setTag(hold);
		} else {

			hold = (BalanceHold) convertView.getTag();
		}

		// 设置颜色
		if (position % 2 == 0) {

			// Even positions get the first icon background and odd positions the second, so rows
			// 0, 1 and 2 show 1, 2, 1.
			hold.layout.setBackgroundResource(R.drawable.icon_balance_1);
		} else {

			hold.layout.setBackgroundResource(R.drawable.icon_balance_2);
		}

		// The position is stored on the button so the shared listener can read it back with getTag
		// and find the matching entry in dataList. It is reset on every bind because a recycled
		// row changes position.
		hold.btnRf.setTag(position);

		/*
		 * 初始化
		 */
		BankBalance balance = dataList.get(position);

		// The default marker is shown only when isDefaultName is exactly 默认. Any other value hides
		// it, which also clears a marker left over on a recycled row; the value must be non-null.
		if (balance.getIsDefaultName().equals("默认")) {
			hold.layoutMR.setVisibility(View.VISIBLE);
		} else {
			hold.layoutMR.setVisibility(View.GONE);

		}
		hold.txtBank.setText(balance.getBankName());// 获取银行名称
		hold.txtBankCard.setText(balance.getCardNo());// 获取银行卡卡号
		hold.txtBalance.setText(balance.getBalance());// 获取银行当前余额
		hold.txtUpadte.setText(balance.getLastModifyTime());// 获取更新时间
		hold.btnRf.setOnClickListener(click);// 刷新事件

		// The first bank keyword found in the name wins, checked in this order.
		if ( balance.getBankName().contains("农业")) { // 中国农业银行

			hold.layoutBalance.setBackgroundResource(R.drawable.ny);
		} else if (balance.getBankName().contains("兴业")) { // 兴业银行

			hold.layoutBalance.setBackgroundResource(R.drawable.xy);
		} else if (balance.getBankName().contains("工商")) { // 中国工商银行

			hold.layoutBalance.setBackgroundResource(R.drawable.gs);
		} else if (balance.getBankName().contains("建设")) { // 中国建设银行

			hold.layoutBalance.setBackgroundResource(R.drawable.js);
		} else if (balance.getBankName().contains("交通")) { // 交通银行

			hold.layoutBalance.setBackgroundResource(R.drawable.jt);
		} else if (balance.getBankName().contains("邮政")) { // 中国邮政

			hold.layoutBalance.setBackgroundResource(R.drawable.yz);
		}

		return convertView;
	}

	/**
	 * 储存控件值
	 * */
	static class BalanceHold {

		TextView txtBank;
		TextView txtBankCard;
		TextView txtBalance;
		TextView txtUpadte;
		ImageButton btnRf;
		LinearLayout layoutMR;
		LinearLayout layoutBalance;
		LinearLayout layout;

	}

}
