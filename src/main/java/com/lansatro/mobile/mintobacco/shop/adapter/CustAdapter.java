/*
 * Lists customers with their name, birthday, phone and registration date, and highlights the name
 * of anyone whose registration value equals today's date. Each getView reuses or creates a row
 * with its holder and fills the four fields through StringUtil.nullToSpace. It resets the name
 * colour to black and then compares the registration string with today's date formatted as
 * yyyy-MM-dd.
 */
package com.lansatro.mobile.mintobacco.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.util.StringUtil;
import com.lansatro.mobile.mintobacco.shop.entity.Customer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Final reference to the caller's list; its contents can still change and are read on each
     * bind.
     */
    private final List<Customer> customers;
    public CustAdapter(Context context, List<Customer> customers){
        this.context=context;
        this.customers=customers;
    }
    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // NoticeHold caches the four customer text views for a row.
        NoticeHold hold;
        if (convertView==null)
        {
            hold=new NoticeHold();
            convertView = View.inflate(context,R.layout.cust_item,null);
            hold.custName=(TextView) convertView.findViewById(R.id.cust_name);
            hold.custBrdate=(TextView) convertView.findViewById(R.id.cust_brdate);
            hold.custPhone = (TextView) convertView.findViewById(R.id.cust_phoneNum);
            hold.custRegDate=(TextView) convertView.findViewById(R.id.cust_date);

            convertView.setTag(hold);
        }else{
            hold=(NoticeHold) convertView.getTag();
        }
        Customer customer=customers.get(position);
        hold.custName.setText(StringUtil.nullToSpace(customer.getCustName()));
        hold.custBrdate.setText(StringUtil.nullToSpace(customer.getBirthday()));
        hold.custPhone.setText(StringUtil.nullToSpace(customer.getMobilePhone()));
        String registDate=customer.getRegisTime();
        hold.custRegDate.setText(StringUtil.nullToSpace(registDate));
        // The colour is reset on each bind because rows are recycled; without it, a row that once
        // showed a customer registered today would keep the orange name for other customers.
        hold.custName.setTextColor(Color.BLACK);
        // Today is formatted as yyyy-MM-dd in the China locale, and the match is an exact string
        // comparison, so a registration value that also carries a time never equals it and stays
        // black.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String nowDate = simpleDateFormat.format(new Date());
        // isNotNull is checked first so that equals is called only on a non-null registration
        // string.
        if (StringUtil.isNotNull(registDate) &&registDate.equals(nowDate))
        {
            hold.custName.setTextColor(Color.parseColor("#fea11e"));
        }
        return convertView;
    }

    static  class  NoticeHold
    {
        TextView custName;
        TextView custBrdate;
        TextView custPhone;
        TextView custRegDate;
    }

}
