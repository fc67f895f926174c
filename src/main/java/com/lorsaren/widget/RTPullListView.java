/*
 * ListView with a pull-to-refresh header and an end-of-list load trigger. The header is measured
 * once, hidden by a negative top padding equal to its height, and added as the first,
 * non-selectable row. Once a refresh listener is set, drags at the top move headerState between
 * DONE, PULL_To_REFRESH and RELEASE_To_REFRESH and reveal a third of the finger travel. Releasing
 * past the threshold enters REFRESHING and calls the listener; the caller must then call
 * refreshComplete.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RTPullListView extends ListView implements AbsListView.OnScrollListener{
	private final static String TAG="RTPullListView";
	
	private final static int RELEASE_To_REFRESH=0;//松开后刷新
	private final static int PULL_To_REFRESH=1;//下拉刷新
	private final static int REFRESHING=2;//正在刷新
	private final static int DONE=3;//完成
	private final static int LOADING=4;
	
	//实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO=3;
	
	private LayoutInflater inflater;
	private LinearLayout headerView;
	
	private TextView lastUpdatedText;
	private TextView tipsText;
	
	private ImageView arrowImage;
	private ProgressBar progressBar;
	
	private RotateAnimation flipUpAnim;
	private RotateAnimation flipDownAnim;
	
	//用于保证touchStartY的值在一个完整的touch事件中仅被记录一次
	private boolean touchActive;
	
	//滚动状态
	private int scrollState=0;
	
	
	private int headerState;
	
	/**
	 * Cleared when a pull is dragged back to nothing and set again by a down at the top; while
	 * clear, onScroll snaps the list to row 0.
	 */
	private boolean headerReady;
	
	/**
	 * Set on entering RELEASE_To_REFRESH so that a later drop back to PULL_To_REFRESH plays
	 * flipDownAnim; cleared on release.
	 */
	private boolean needFlipDown;
	
	/**
	 * Also the pull threshold: finger travel divided by RATIO must reach it to arm a refresh.
	 */
	private int headerHeight;//header的高度
	
	/**
	 * Y of the touch where the current pull began, recorded once per gesture under touchActive.
	 */
	private int touchStartY;
	
	/**
	 * Set from onScroll; 0 means the header row is first, the only case in which a pull can start.
	 */
	private int firstVisibleItem;
	
	private int lastVisibleItem;
	
	private int visibleCount;
	
	/**
	 * Turned on only by setOnRefreshListener; until then onTouchEvent skips all header logic.
	 */
	private boolean refreshEnabled;
	
	private PageFlipListener refreshListener=null;
	
	/**
	 * Its onAnimationEnd is called when scrolling settles with the last row visible.
	 */
	private AnimationEndListener loadMoreListener=null;
	
	public RTPullListView(Context context ) {
		super(context);
		initHeader(context);
	}
	
	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}
	
	private void initHeader(Context context){
		inflater=LayoutInflater.from(context);
		//获取当前要绘制的View
		headerView=(LinearLayout)inflater.inflate(R.layout.pull_listview_header, null);
		
		arrowImage=(ImageView)headerView.findViewById(R.id.head_arrowImageView);
		progressBar=(ProgressBar)headerView.findViewById(R.id.head_progressBar);
		tipsText=(TextView)headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedText=(TextView)headerView.findViewById(R.id.head_lastUpdatedTextView);
		
		View headerViewTemp=headerView;
		// 得到headerViewTemp中的布局参数
		ViewGroup.LayoutParams layoutParams=headerViewTemp.getLayoutParams();
		
		// Inflating with a null parent leaves no layout params, so full width and wrapped height
		// are supplied for measuring.
		if(layoutParams==null){
			layoutParams=new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		
		int slop=layoutParams.width;
		//计算headerViewTemp的宽度
		int childWidthMeasureSpec=ViewGroup.getChildMeasureSpec(0, 0, slop);
		//具体数值或者FILL_PARENT
		if(layoutParams.height>0){
			int params=layoutParams.height;
			int childHeightMeasureSpec=MeasureSpec.makeMeasureSpec(params, MeasureSpec.EXACTLY);
			headerViewTemp.measure(childWidthMeasureSpec,childHeightMeasureSpec);
		}else{
			int childHeightMeasureSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			headerViewTemp.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}
		
		headerHeight=headerViewTemp.getMeasuredHeight();
		// A top padding of minus the header's height hides it, e.g. headerHeight 80 gives padding
		// -80; a pull raises it toward 0.
		headerViewTemp.setPadding(0, -1*headerHeight, 0, 0);
		headerViewTemp.invalidate();
		
		//增加到当前ListView最开始的位置
		addHeaderView(headerViewTemp,null,false);
		setOnScrollListener(this);
		
		// The arrow turns from 0 to -180 degrees about its centre in 250 ms and back in 200 ms,
		// and fill-after keeps each end angle.
		flipUpAnim=new RotateAnimation(0,-180,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnim.setInterpolator(new LinearInterpolator());
		flipUpAnim.setDuration(250);
		/* 动画停止后，停留在最后一帧的状态 */
		flipUpAnim.setFillAfter(true);
		
		flipDownAnim=new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnim.setInterpolator(new LinearInterpolator());
		flipDownAnim.setDuration(200);
		flipDownAnim.setFillAfter(true);
		headerState=DONE;
		refreshEnabled=false;
		headerReady=true;
	}
	
	private void updateHeaderState(){
		switch(headerState){
		case RELEASE_To_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnim);
			tipsText.setText(getResources().getString(R.string.pull_to_refresh_release_label));
			Log.v(TAG, "当前状态，松开刷新");
			break;
		case PULL_To_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if(needFlipDown){
				needFlipDown=false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnim);	
			}
			tipsText.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
			Log.v(TAG, "当前状态，下拉刷新");
			break;
		case REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipsText.setText(getResources().getString(R.string.pull_to_refresh_refreshing_label));
			lastUpdatedText.setVisibility(View.VISIBLE);
			Log.v(TAG, "当前状态,正在刷新...");
			break;
		case DONE:
			headerView.setPadding(0, -1*headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			tipsText.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
			lastUpdatedText.setVisibility(View.VISIBLE);
			Log.v(TAG, "当前状态，done");			
			break;
		}
	}
	
	/**
	 * 刷新完毕后调用，更新刷新时间并隐藏header
	 */
	public final void refreshComplete(){
		// State goes to DONE before updateHeaderState so the header collapses; the stamp has
		// minute precision.
		headerState=DONE;		
		SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
		Date curDate=new Date(System.currentTimeMillis());
		lastUpdatedText.setText(getResources().getString(R.string.last_refresh_time)+formatter.format(curDate));
		updateHeaderState();
		invalidateViews();
		// 定位listview到最开始，不过这里已经将下拉刷新LISTVIEW头给隐藏掉
		setSelection(0);
	}
	
	/**
	 * 设置adapter并更新最后刷新时间
	 */
	public final void setAdapterWithTime(BaseAdapter adapter){
		SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
		Date curDate=new Date(System.currentTimeMillis());
		lastUpdatedText.setText(getResources().getString(R.string.last_refresh_time)+formatter.format(curDate));
		super.setAdapter(adapter);
	}
	
	public final void setOnLoadMoreListener(AnimationEndListener listenre){
		loadMoreListener=listenre;
	}
	
	public final void setOnRefreshListener(PageFlipListener listener){
		refreshListener=listener;
		refreshEnabled=true;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem=firstVisibleItem;
		this.lastVisibleItem=firstVisibleItem+visibleItemCount-1;
		this.visibleCount=visibleItemCount;
		// After a cancelled pull, any scroll that makes row 1 first is snapped back to row 0 until
		// the next down at the top.
		if(this.firstVisibleItem==1&&!headerReady){
			setSelection(0);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState=scrollState;
		
		// getCount includes the header row, so 20 items give a count of 21 and fire once position
		// 20 is visible; a list that shows every row fires on each idle.
		if(this.scrollState==OnScrollListener.SCROLL_STATE_IDLE&&getLastVisiblePosition()==getCount()-1){
			if(this.loadMoreListener!=null){
				this.loadMoreListener.onAnimationEnd();
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(refreshEnabled){
			int action=event.getAction();
			int touchY;
			switch(action){
			case MotionEvent.ACTION_DOWN:
				// A down starts a pull only when the header row is first and no pull is in
				// progress.
				if(firstVisibleItem ==0 &&!touchActive){
					touchActive=true;
					headerReady=true;
					touchStartY=(int)event.getY();
					Log.v(TAG, "在down时候记录当前位置‘");
				}
				break;
			case MotionEvent.ACTION_MOVE:
				touchY=(int)event.getY();
				// If the list reached its top mid-drag, measuring starts from this move instead of
				// the down.
				if(!touchActive&&firstVisibleItem==0){
					Log.v(TAG, "在move时候记录下位置");
					touchActive=true;
					touchStartY=touchY;
				}
				
				if(headerState==REFRESHING||!touchActive||headerState==LOADING){
					break;
				}
				
				// With headerHeight 60 and RATIO 3, a drag under 180 px stays PULL_To_REFRESH, 180
				// px or more arms RELEASE_To_REFRESH, and a drag back to or above the start gives
				// DONE.
				if(headerState==RELEASE_To_REFRESH){
					setSelection(0);
					
					if(((touchY-touchStartY)/RATIO < headerHeight)&&(touchY-touchStartY)>0){
						headerState=PULL_To_REFRESH;
						updateHeaderState();
						Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
					}else if(touchY-touchStartY<=0){
						headerState=DONE;
						updateHeaderState();
						Log.v(TAG, "由松开刷新状态转变到done状态");
					}
				}
				// The state blocks run in order, so a state entered above is checked again below
				// within the same move.
				if(headerState==PULL_To_REFRESH){
					setSelection(0);
					if((touchY-touchStartY)/RATIO>=headerHeight){
						headerState=RELEASE_To_REFRESH;
						needFlipDown=true;
						updateHeaderState();
						Log.v(TAG,"由done或者下拉刷新状态转变到松开刷新");
					}else if(touchY-touchStartY<=0){
						headerState=DONE;
						updateHeaderState();
						headerReady=false;
						Log.v(TAG,"由DOne或者下拉刷新状态转变到done状态");
					}
				}
				if(headerState==DONE){
					if(touchY-touchStartY>0){
						headerState=PULL_To_REFRESH;
						updateHeaderState();
					}
				}
				
				if(headerState==PULL_To_REFRESH){
					// Padding is -headerHeight plus a third of the drag, e.g. 60 and a 90 px drag
					// give -30, showing half the header.
					headerView.setPadding(0, (-1*headerHeight)+(touchY-touchStartY)/RATIO, 0, 0);
				}
				if(headerState==RELEASE_To_REFRESH){
					// Past the threshold the padding turns positive, e.g. a 240 px drag with
					// headerHeight 60 gives 20, leaving space above the header.
					headerView.setPadding(0, (touchY-touchStartY)/RATIO-headerHeight, 0,0);
				}
				break;
			case MotionEvent.ACTION_UP:
				if(headerState==REFRESHING || headerState==LOADING){
					
				}else{
					// Release below the threshold collapses the header without refreshing; release
					// past it enters REFRESHING and calls onPageFlip, and the header stays until
					// refreshComplete.
					if(headerState==PULL_To_REFRESH){
						headerState=DONE;
						updateHeaderState();
						Log.v(TAG, "由下拉刷新状态，到done状态");
					}
					
					if(headerState==RELEASE_To_REFRESH){
						headerState=REFRESHING;
						updateHeaderState();
						if(refreshListener!=null){
							refreshListener.onPageFlip();
						}
						Log.v(TAG,"由松开刷新状态，到done状态");
					}
				}
				
				touchActive=false;
				needFlipDown=false;
				break;
			}
		}
		return super.onTouchEvent(event);
	}
}
