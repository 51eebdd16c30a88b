/*
 * Lays images out as a waterfall: a horizontal row of vertical column layouts, with item i placed
 * in column i modulo the column count. Items come from a YWaterFallViewAdpter, which is checked
 * first, or else from a YWaterFallViewImageAdpter of ImageViews. In the URL path, prepare or add
 * calls addDtata, which starts one YImageLoaderTask per URL and sizes each loaded image to its
 * column width. Once the last load callback arrives, initView installs an image adapter over
 * imgViews and calls update. Only setColumnNum builds the columns, so it must run before update or
 * add.
 */
package com.selledex.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selledex.android.Listener.OnLoadingListener;
import com.selledex.android.adpter.YWaterFallViewAdpter;
import com.selledex.android.imageload.YImageLoaderTask;
import com.selledex.android.utils.YViews;
import com.selledex.yutil.YCollections;

import java.util.ArrayList;
import java.util.List;

public class YWaterFallView_feiqi1 extends LinearLayout {
	/**
	 * Defaults to 2, but no column layouts exist until setColumnNum is called.
	 */
	int mColumnNum = 2;
	private int mPadding = 1;
	List<LinearLayout> columnViews;
	Context yContext;
	YWaterFallViewAdpter mWaterFallViewAdpter;
	/**
	 * Count of mWaterFallViewAdpter items already placed; add resumes from here.
	 */
	int yCurrentSize;
	private OnViewAddedListener mOnViewAddedListener;
	OnItemClickListener mOnItemClickListener;
	YWaterFallViewImageAdpter mYWaterFallViewAdpter;
	/**
	 * Loaded ImageViews, kept in the order their loads finished; these back the default image
	 * adapter.
	 */
	List<ImageView> imgViews=new ArrayList<ImageView>();
	int count=0;
	boolean isFirst=true;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		mOnItemClickListener=onItemClickListener;
	}
	public YWaterFallView_feiqi1(Context context) {
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		yContext = context;
	}

	public YWaterFallView_feiqi1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.HORIZONTAL);
		yContext = context;
	}

	public YWaterFallViewAdpter getWaterFallViewAdpter() {
		return mWaterFallViewAdpter;
	}

	public void setWaterFallViewAdpter(
			YWaterFallViewAdpter yWaterFallViewAdpter) {
		this.mWaterFallViewAdpter = yWaterFallViewAdpter;
	}

	public int getColumnNum() {
		return mColumnNum;
	}

	public void setColumnNum(int columnNum) {
		this.mColumnNum = columnNum;
		// Builds a new column list and appends that many column layouts to this view.
		init();
	}

	public void setAdpter(YWaterFallViewImageAdpter mAdpter) {
		this.mYWaterFallViewAdpter = mAdpter;
	}

	interface OnViewAddedListener {
		void onViewAdded();
	}

	public void setOnViewAddedListener(OnViewAddedListener onViewAddedListener) {
		mOnViewAddedListener = onViewAddedListener;
	}

	/**
	 * Clears every column and re-adds all items from position 0; the image adapter is used only
	 * when mWaterFallViewAdpter is null.
	 */
	public void update() {
		for (LinearLayout l : columnViews) {
			l.removeAllViews();
		}
		if (mWaterFallViewAdpter != null) {
			for (int i = 0; i < mWaterFallViewAdpter.getCount(); i++) {
				// With 3 columns, items 0 to 5 go to columns 0,1,2,0,1,2.
				LinearLayout columnView = columnViews.get(i
						% columnViews.size());
				columnView.addView(mWaterFallViewAdpter.getView(i));
			}
		} else {
			for (int i = 0; i < mYWaterFallViewAdpter.getCount(); i++) {
				LinearLayout columnView = columnViews.get(i
						% columnViews.size());
				columnView.addView(mYWaterFallViewAdpter.getImageView(i));
			}
		}
		if (mOnViewAddedListener != null)
			mOnViewAddedListener.onViewAdded();
	}

	/**
	 * Appends items without clearing the columns. With yCurrentSize 4, a count of 7 and 2 columns,
	 * positions 4, 5 and 6 go to columns 0, 1 and 0.
	 */
	public void add() {
		if (mWaterFallViewAdpter != null) {
			for (int i = yCurrentSize; i < mWaterFallViewAdpter.getCount(); i++) {
				LinearLayout columnView = columnViews.get(i
						% columnViews.size());
				columnView.addView(mWaterFallViewAdpter.getView(i));
			}
		} else {

			// Walks every position but skips ImageViews that already have a parent, so views
			// placed earlier are not added twice.
			for (int i = 0; i < mYWaterFallViewAdpter.getCount(); i++) {
				LinearLayout columnView = columnViews.get(i
						% columnViews.size());
				ImageView imageView = mYWaterFallViewAdpter.getImageView(i);
				if (imageView.getParent() == null)
					columnView.addView(imageView);
			}
		}
		if (mWaterFallViewAdpter != null)
			yCurrentSize += mWaterFallViewAdpter.getCount() - yCurrentSize;
		if (mOnViewAddedListener != null)
			mOnViewAddedListener.onViewAdded();
	}

	private void init() {
		columnViews = new ArrayList<LinearLayout>();
		for (int i = 0; i < mColumnNum; i++) {
			LinearLayout layout = new LinearLayout(yContext);
			// Weight 1 on each column shares the row width equally.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(mPadding, mPadding, mPadding, mPadding);
			columnViews.add(layout);
			addView(layout);
		}
	}
	public void prepare(String[] imgUrls){
		addDtata(imgUrls);
	}
	public void prepare(List<String> imgUrls){
		addDtata(YCollections.ListToArray(imgUrls,String.class));
	}
	private void addDtata( final String[] imgUrls){
		// A one-element array, so the anonymous listener can increment the shared count of
		// finished loads.
		final int[] loaded = {0};
		for(String url:imgUrls){
			final ImageView iv=new ImageView(yContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					100,100);
			iv.setLayoutParams(params);
			new YImageLoaderTask(url,iv, new OnLoadingListener() {
				
				@Override
				public void onFinished(String img,ImageView imageView, Bitmap bitmap) {
					// A missing view or bitmap still counts toward completion so that initView
					// runs, but the image is not added to imgViews.
					if(imageView==null||bitmap==null) {
						if(++loaded[0]==imgUrls.length)
							initView();
						return;
					}
					// Scales to column width while keeping the aspect ratio. A screen width of
					// 1080 and 2 columns give w 540, and a 400x600 bitmap then gets height
					// 540*600/400 = 810. Multiplying before dividing keeps the integer result
					// exact.
					int w=YViews.getScreenWidth(yContext)/mColumnNum;
					LayoutParams lp=(LayoutParams) imageView.getLayoutParams();
					lp.width=w;
					lp.height=w*bitmap.getHeight()/bitmap.getWidth();
					imgViews.add(imageView);
					imageView.setPadding(0, 0, 0, mPadding);
					// build the columns once every image has loaded
					if(++loaded[0]==imgUrls.length)
						initView();
				}
				
				@Override
				public void onFailed(String img, ImageView view, Exception e) {
					
				}
			}).execute();
		}
			
	}
	protected void initView() {
		// The default adapter is created only when none is set, so an adapter from setAdpter is
		// kept; update then lays out all of imgViews.
		if(mYWaterFallViewAdpter==null)
		setAdpter(new YWaterFallViewImageAdpter() {
			@Override
			public int getCount() {
				return imgViews.size();
			}
			@Override
			public ImageView getImageView(final int position) {
				final ImageView imageView=imgViews.get(position);
				// The listener is set again on each getImageView call and reports this position to
				// mOnItemClickListener, if one is set.
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mOnItemClickListener!=null)
							mOnItemClickListener.onItemClick(imageView, position);
					}
				});
				return imageView;
			}
		});
		update();
	}
	
	public void add(String[] imgUrls){
		addDtata(imgUrls);
	}
	public void add(List<String> imgUrls){
		addDtata(YCollections.ListToArray(imgUrls,String.class));
	}
	public void adapterImg(ImageView iv,String imgUrl){}
	public void adapterImg(ImageView iv,Bitmap bitmap){}
	public static abstract class YWaterFallViewImageAdpter {
		public abstract ImageView getImageView(int position);

		public abstract int getCount();
	}
	interface OnItemClickListener{
		void onItemClick(View v,int position);
	}

	
}
