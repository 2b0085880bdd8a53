/*
 * A Gallery that keeps a row of page-indicator dots in an external LinearLayout in step with the
 * selected item, can wrap around on swipe, and can advance itself on a timer. Every selection path
 * goes through currentPage and changeIndicatorStatus, which rebuilds the dots for the block of
 * itemsNum items that holds the current position. Auto-scroll runs a background thread that
 * sleeps, then posts setSelection to the UI handler. Touch events set isScrolling to pause it for
 * 10 seconds. Detaching from the window stops the thread and remembers the state, and reattaching
 * restarts it.
 */
package com.lansatro.mobile.mintobacco.base.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 带指示器及分页功能的Gallery <br>
 * 使用setIndicatorView()及setIndicatorRes()设置指示器参数<br>
 * 使用setOnItemSelectedListener()设置监听函数<br>
 */
public class GalleryWithIndicator extends Gallery {

	/**自动滚屏时间 */
	private long autoScrollTime = 3 * 1000;
	/** 指示器图片ID */
	private int Res_page_indicator_focused = 0;
	/** 指示器图片ID */
	private int Res_page_indicator_normal = 0;
	/** 当前页数 */
	private int currentPage = 0;
	/** 每页的数量 */
	private int itemsNum = 8;

	/** 视图横向位置 */
	private float distanceX = 0;
	/** true自动轮播, false不自动轮播 */
	private boolean autoScroll = false;
	/** true正在滑动, false没滑动 */
	private boolean isScrolling = false;
	/** 是否循环翻页 true允许  false不允许*/
	private boolean isLoop = true;

	
	/**指示器视图*/
	private LinearLayout indicator = null;
	/**最后一个图片显示监听**/
	private OnLastPicShowedListener onLastListener;
	
	/**
	 * Created on the thread that builds the view, normally the UI thread. The auto-scroll thread
	 * posts setSelection through it because views may only be changed on that thread.
	 */
	Handler handler=new Handler();
	/** 当前轮播线程 */
	private volatile Thread autoScrollThread = null;
	/** 重新附加到窗口时是否恢复自动轮播 */
	private boolean resumeAutoScroll = false;
	/**
	 * Used to create the indicator ImageViews.
	 */
	private Context context;
	public GalleryWithIndicator(Context context) {
		super(context);
		this.context = context;
		// Each constructor installs the default selection listener, so the dots follow selections
		// even when no custom listener is given.
		setOnItemSelectedListener();
	}

	public GalleryWithIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOnItemSelectedListener();
	}

	public GalleryWithIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setOnItemSelectedListener();
	}
	/**
	 * 设置是否循环翻页 true允许  false不允许
	 * @param isLoop
	 */
	public void setLoop(boolean isLoop){
		this.isLoop = isLoop;
	}
	/**
	 * 设置监听函数
	 * @param onLastListener
	 */
	public void setOnLastPicShowedListener(OnLastPicShowedListener onLastListener){
		this.onLastListener = onLastListener;
	}
	/**
	 * 设置每页item数量，默认为8个
	 * @param 每页item数量
	 */
	public void setItemsNum(int itemsNum){
		this.itemsNum = itemsNum;
	}
	/**
	 * 跳转到某张图片
	 * @param index 图片下标（从0起）
	 */
	public void setCurrentPage(int index){
		currentPage = index;
		// setSelection also triggers the selection listener, which sets currentPage and the dots
		// again.
		setSelection(currentPage);
		changeIndicatorStatus(currentPage);
	}
	/**
	 * 设置指示器视图
	 * @param indicatorView 指示器布局（LinearLayout）
	 */
	public void setIndicatorView(View indicatorView){
		try {
			// A non-LinearLayout view fails the cast, the message is printed, and the previous
			// indicator stays in place.
			this.indicator = (LinearLayout)indicatorView;
		} catch (Exception e) {
			System.out.println("---GalleryWithIndicator---   请使用LinearLayout 设置指示器的布局");
		}
	}
	
	/**
	 * 设置指示器的图片 ,此方法要在 setIndicatorView函数之后
	 * @param 正常状态下图片的id
	 * @param 聚焦状态下图片的id
	 */
	public void setIndicatorRes(int normal, int focused){
		// Resource ids take effect the next time the dots are rebuilt. Until then, or if left at
		// 0, the dots get no image.
		this.Res_page_indicator_normal = normal;
		this.Res_page_indicator_focused = focused;
	}
	
	/**
	 * 设置是否自动轮播
	 * @param 自动
	 */
	public void setAutoScroll(boolean autoScroll){
		if(autoScroll){
			// Calling this while already running does nothing, so only one loop thread is started.
			if(this.autoScroll) return;
			this.autoScroll = autoScroll;
			autoScrollThread = new Thread(){
				@Override
				public void run() {
					// The loop stops when autoScroll turns false or when a newer thread replaces
					// this one, so a restart cannot leave two threads advancing pages.
					while(GalleryWithIndicator.this.autoScroll && autoScrollThread == this){
						if(isScrolling){
							//用户操作中，等待10秒后再轮播
							try {
								Thread.sleep(10000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// After the 10-second pause, rotation resumes unless a new touch set
							// isScrolling again.
							isScrolling = false;
							continue;
						}else{				
							currentPage ++;			
							// Wraps to the first item after the last one. With 5 items, page 4
							// moves to 0.
							if(currentPage >= getCount())
								currentPage= 0;

							try {
								Thread.sleep(autoScrollTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									 setSelection(currentPage);			
								}
							});
						}
					}
				}
			};
			autoScrollThread.start();
		}else{
			// Only clears the flag. The thread notices at its next loop check, which may be after
			// its current sleep.
			this.autoScroll = autoScroll;
		}
	}
	
	/**
	 * 设置自动轮播时间间隔
	 * @param 轮播间隔时间
	 */
	public void setAutoScrollTime(long time){
		autoScrollTime = time;
	}

	/**
	 * 设置监听函数
	 */
	public void setOnItemSelectedListener(){
		setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3)
			{
				currentPage = position;
				changeIndicatorStatus(position);
				// onLastPicShowed fires when the selected item is the last one. Otherwise
				// onOtherPicShowed fires. Nothing fires if no listener is set.
				if (onLastListener!=null&&getSelectedItemPosition() == getCount() - 1) {
					onLastListener.onLastPicShowed();
				}else if(onLastListener!=null) {
					onLastListener.onOtherPicShowed();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) { }
			
		});
	}
	/**
	 * 设置自定义监听函数
	 */
	public void setOnItemSelectedListener(final ItemSelectedListener listener){
		setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id){
				currentPage = position;
				changeIndicatorStatus(position);
				// The dots are updated before the caller's listener runs.
				listener.onItemSelected(parent, view, position, id);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent){
				listener.onNothingSelected(parent);
			}
		});
	}
	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(resumeAutoScroll){
			resumeAutoScroll = false;
			setAutoScroll(true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Remember whether rotation was on, so onAttachedToWindow can restart it. This stops a
		// thread from running while the view is off screen.
		resumeAutoScroll = autoScroll;
		setAutoScroll(false);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The parent handles flinging first. This method then only adjusts currentPage and always
		// consumes the event.
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Any touch pauses auto-scroll and records the start X to measure swipe direction.
			isScrolling = true;
			distanceX = event.getX();
		}
		if(event.getAction() == MotionEvent.ACTION_UP){
			// A positive delta means a finger moved right, so the gallery goes back one page. A
			// negative delta goes forward. A zero delta (a tap) leaves currentPage unchanged.
			distanceX = event.getX()-distanceX;
			// 向右滑动，自动翻页到上一张
			if(distanceX>0){
				currentPage -- ;
			}
			// 向左滑动，自动翻页到下一张
			if(distanceX<0){
				currentPage ++;
			}
			//回到第一张		
			if(isLoop && (currentPage > getCount()-1) && isLoop){
				// With looping on, a swipe past the last item jumps to item 0.
				currentPage = 0;				
				setSelection(currentPage);			
				changeIndicatorStatus(currentPage);
			}
			//拉到最后一张
			if(isLoop &&(currentPage<0) && isLoop){
				// With looping on, a swipe before item 0 jumps to the last item.
				currentPage = getCount()-1;				
				setSelection(currentPage);			
				changeIndicatorStatus(currentPage);
			}		
		}	
		return true;
	}

	
	/**
	 * 动态更改指示器状态
	 */
	private void changeIndicatorStatus(int position){
		if(indicator==null){
			System.out.println("---GalleryWithIndicator---   请使用 setIndicatorView() 设置指示器indicator");
			return;
		}
		// The dots are rebuilt from scratch on every call rather than updated.
		indicator.removeAllViews();
		int pageItemNumber = this.itemsNum;		
		int viewIndex = position+1;
		int viewCount = getCount();
		if(viewCount>1){
			int indiStart=0;
			// Finds the block of itemsNum items that holds the 1-based position. With 8 per page,
			// viewIndex 8 gives block 0 (items 1–8), and viewIndex 10 gives block 1 (items 9–16).
			if(viewIndex%pageItemNumber==0){
				indiStart = viewIndex/pageItemNumber-1;
			}else{
				indiStart = viewIndex/pageItemNumber;
			}
			indiStart = indiStart*pageItemNumber;
			if(indiStart<0){
				indiStart=0;
			}
			for(int i=0;i<pageItemNumber;i++){
				int indiIndex = indiStart+i+1;//当前指示器id
				// Stops at the last real item. With 12 items and block 1, only dots 9 to 12 are
				// added, and dot 10 is focused when viewIndex is 10. A gallery with one item shows
				// no dots.
				if((indiIndex > viewCount)||viewCount<2)return;
				ImageView childImage = new ImageView(context);
				//选中点样式
				if(indiIndex ==viewIndex){
					childImage.setImageResource(Res_page_indicator_focused);
				}else{
					childImage.setImageResource(Res_page_indicator_normal);
				}
				indicator.addView(childImage);
			}
		}
	}
	
	/**
	 * gallery视图辅助监听函数
	 */
	public interface ItemSelectedListener{
	/**
	 * Lets callers receive selection events while the default listener still keeps the indicator
	 * updated.
	 */
	void onItemSelected(AdapterView<?> arg0, View arg1,
				int arg2, long arg3);
		void onNothingSelected(AdapterView<?> arg0);
	}
	/**
	 * 最后一个图片显示监听
	 */
	public interface OnLastPicShowedListener{
		/**
		 * Called when the last item is selected. onOtherPicShowed covers every other item.
		 */
		void onLastPicShowed();
		void onOtherPicShowed();
	}
}
