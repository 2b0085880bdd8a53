/*
 * Shows the tobacco products listed under one brand, whose id and display name arrive as intent
 * extras. initUI connects a pull-to-refresh list to an adapter over dataList and then starts the
 * first load. initData fetches and parses the data on a background thread and posts exactly one
 * message to the handler. The handler then replaces dataList on the main thread and ends the
 * refresh state. Tapping a row opens CigarDetailActivity with that row's id and title.
 */
package com.lansatro.mobile.mintobacco.info.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;
import com.lansatro.mobile.mintobacco.base.util.HsitException;
import com.lansatro.mobile.mintobacco.base.util.Utility;
import com.lansatro.mobile.mintobacco.base.util.WebService;
import com.lansatro.mobile.mintobacco.base.widget.PullToRefreshListView;
import com.lansatro.mobile.mintobacco.info.adapter.TobaccoBrandAdapter;
import com.lansatro.mobile.mintobacco.info.entity.RecommendCigar;
import com.lansatro.mobile.mintobacco.info.entity.TobaccoBrandEntity;

import java.util.ArrayList;
import java.util.List;

public class TobaccoBrandActivity extends AbsSubActivity {
	/**
	 * Values for msg.what: MSG_ERR carries an error text in obj, and MSG_DATA carries the parsed
	 * entity list.
	 */
	private static final int MSG_ERR = 0;
	private static final int MSG_DATA = 101;
	private String brandId;
	private String brandName;
	private PullToRefreshListView listView;//数据列表
	private List<TobaccoBrandEntity> dataList;//数据列表
	private TobaccoBrandAdapter adapter;
	/**
	 * The worker thread sets this true when a fetch starts, and the handler clears it in both
	 * branches, so a second fetch is refused while one runs.
	 */
	private boolean isLoading = false;//是否在进行网络操作
	private Handler handler;
	@Override
	protected void initUI() {
		// brandId is sent to WebService in initData, and brandName becomes the screen title in
		// onResume.
		brandId=getIntent().getStringExtra("brandId");
		brandName=getIntent().getStringExtra("brandName");
		listView = (PullToRefreshListView) this.findViewById(R.id.school_tobbacco_brand_listView);
		dataList = new ArrayList<TobaccoBrandEntity>();
		// The adapter keeps this same list instance, so when the handler changes dataList and
		// calls notifyDataSetChanged, the rows redraw.
		adapter = new TobaccoBrandAdapter(this,dataList);	
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshListView view) {
				initData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				RecommendCigar cigar = new RecommendCigar();
				// The list position is shifted down by one before indexing dataList, so the row at
				// position 1 reads dataList index 0.
				cigar.setBrandId(dataList.get(position-1).getId());
				cigar.setBrandName(dataList.get(position-1).getTitle());
				Intent intent = new Intent(TobaccoBrandActivity.this, CigarDetailActivity.class);
				intent.putExtra("cigar", cigar);
				startActivity(intent);
			}
		});
		
		// initHandler must run before initData, because the worker thread calls
		// handler.obtainMessage.
		initHandler();
		initData();

	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.school_tobacco_brand;
	}
	private void initHandler(){
		// Created on the main thread in initUI with no Looper argument, so handleMessage runs on
		// that thread and all list and view changes happen there.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					case MSG_ERR:
						isLoading=false;
						listView.onRefreshComplete();
						hideLoading();
						Toast.makeText(TobaccoBrandActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						break;
					case MSG_DATA:
						// Clearing before addAll replaces the rows instead of appending, so a
						// pull-to-refresh does not duplicate entries.
						dataList.clear();
						dataList.addAll((List<TobaccoBrandEntity>)msg.obj);
						isLoading=false;
						hideLoading();
						listView.onRefreshComplete();
						adapter.notifyDataSetChanged();
				}
			}
			
		};
	}
	private void initData(){
		showLoading(null);
		// If a fetch is already running, this only shows a wait toast and starts no new thread.
		if(isLoading){
			Toast.makeText(this,"正在加载数据,请等待", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(){
			@Override
			public void run() {
				// The message is obtained before the try, so the finally block always sends one
				// message, either the data or the error.
				Message msg =handler.obtainMessage();
				try{
					isLoading=true;
					String json =WebService.getTobaccoBrand(brandId);
					// The response is reduced to rows of attribute strings, and each inner list
					// becomes one entity. An empty result gives an empty list, which clears the
					// displayed rows.
					List<List<String>> data = Utility.parseXMLAttributeString(Utility.getXMLString(json));
					List<TobaccoBrandEntity> list = new ArrayList<TobaccoBrandEntity>();
					 for (int i = 0; i < data.size(); i++)
						{
						 list.add(TobaccoBrandEntity.getTobaccoBrandEntity(data.get(i)));
						}
						msg.obj = list;
						msg.what = MSG_DATA;
					}catch(Exception e){
						msg.what = MSG_ERR;
						msg.obj = "数据获取失败"+HsitException.dealException(e);
					}finally{
						handler.sendMessage(msg);
					}
			}
		}.start();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The title is reapplied on every resume.
		setTitleText(brandName);
	}

}
