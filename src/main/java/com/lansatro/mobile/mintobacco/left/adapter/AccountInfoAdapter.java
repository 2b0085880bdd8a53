/*
 * Shows account details as a list of label/value rows built from string maps with the keys "Key",
 * "Value" and optionally "Person". getView recycles row views through a holder, resets the contact
 * widgets on every bind, then picks one of three layouts for the value. Contact rows turn the
 * value into a phone link whose text and icon both lead to call, which starts a direct call
 * through the adapter's context.
 */
package com.lansatro.mobile.mintobacco.left.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;

import java.util.List;
import java.util.Map;

/**
 * Renders one key/value row per map: position 2 gets a link suffix, a row with a "Person" (the
 * contacts) gets a callable number with a person label.
 */
public class AccountInfoAdapter extends BaseAdapter {
	/**
	 * Held by reference, so rows reflect the caller's list whenever the list view asks for them
	 * again.
	 */
	private List<Map<String,String>> dataList;
	private Context context;

	public AccountInfoAdapter(List<Map<String,String>> dataList, Context context) {
		this.dataList = dataList;
		this.context = context;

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
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class AccountViewHold{
		TextView tv_key;
		TextView tv_value;
		TextView tv_person;
		ImageView iv_tel_pic;
		ImageView iv_person_pic;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountViewHold holder;
		// The person label and both icons start hidden; only the contact rows show them, and
		// every row hides them again before binding.
		if(convertView==null){
			holder = new AccountViewHold();
			convertView = View.inflate(context, R.layout.account_info_lv, null);
			holder.tv_key = (TextView) convertView.findViewById(R.id.account_info_key);
			holder.tv_value = (TextView) convertView.findViewById(R.id.account_info_value);
			holder.iv_person_pic = (ImageView) convertView.findViewById(R.id.account_info_person_pic);
			holder.tv_person = (TextView) convertView.findViewById(R.id.account_info_person);
			holder.iv_tel_pic = (ImageView) convertView.findViewById(R.id.account_info_tel_pic);
			holder.iv_person_pic.setVisibility(View.GONE);
			holder.tv_person.setVisibility(View.GONE);
			holder.iv_tel_pic.setVisibility(View.GONE);
			convertView.setTag(holder);
		}else{
			holder = (AccountViewHold) convertView.getTag();
		}
		// The row's map; "Key" is always shown as the label, while what "Value" becomes depends on
		// the branch below.
		Map<String,String> m = dataList.get(position);
		holder.tv_key.setText(m.get("Key"));
		holder.iv_person_pic.setVisibility(View.GONE);
		holder.tv_person.setVisibility(View.GONE);
		holder.iv_tel_pic.setVisibility(View.GONE);
		// Chosen by index rather than by any map key, so the third row gets the suffix even if its
		// map also has "Person".
		if(position==2){
			// Html.fromHtml parses the whole string, so any markup inside the value itself is
			// interpreted too.
			holder.tv_value.setText(Html.fromHtml(m.get("Value")+"<a href=\"#\"><font color=#04a875>详情</font></a>"));
			holder.tv_value.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			
		}else if(m.containsKey("Person")){
			holder.iv_person_pic.setVisibility(View.VISIBLE);
			holder.tv_person.setVisibility(View.VISIBLE);
			holder.iv_tel_pic.setVisibility(View.VISIBLE);
			holder.tv_person.setText(m.get("Person"));
			//超链接
			final String tel = m.get("Value");
			// The value text and click listeners are cleared first; only a non-empty number
			// sets them again.
			holder.tv_value.setText(tel);
			holder.tv_value.setOnClickListener(null);
			holder.iv_tel_pic.setOnClickListener(null);
			// Only a null or exactly empty number skips the link; a number of spaces passes here
			// but is rejected later in call.
			if(!(tel==null||"".equals(tel))){
				// Builds a tinted link with the number as both target and text, e.g. "123" gives
				// the href "tel:123"; taps are handled by the listeners below.
				holder.tv_value.setText(Html.fromHtml("<a href=\"tel:"+tel+"\"><font color=#04a875>"+tel+"</font></a>"));
				holder.tv_value.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						call(tel);
					}
				});
				holder.iv_tel_pic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						call(tel);
						
					}
				});
			}
			
			
		}else{
			// A recycled view may still carry a listener from a contact row or the third row, so
			// it is removed here.
			holder.tv_value.setText(m.get("Value"));
			holder.tv_value.setOnClickListener(null);
		}
		
		return convertView;
	}
	/**
	 * Trims before checking, so null, "" and whitespace-only numbers start nothing.
	 */
	protected void call(String phone) {
		if(phone==null||phone.trim().equals("")){
			
		}else{
			// ACTION_CALL places the call directly instead of opening the dialer, which Android
			// permits only with the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
			context.startActivity(intent);
		}
	}

}
