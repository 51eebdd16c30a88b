/*
 * A horizontal layout of mColumnNum vertical columns. Adapter item i goes into column i %
 * mColumnNum in turn. yCurrentSize counts the items already added, so loadMore appends only new
 * positions. refresh and rebuildColumns reset the count to zero and add every item again. Changing
 * the column count or the divider size rebuilds the columns. Two helpers load an image through
 * YXUtils and resize the view to keep the bitmap's aspect ratio at column width.
 */
package com.selledex.android.views;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.selledex.android.adpter.YWaterFallViewAdpter;
import com.selledex.android.utils.YViews;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;

import java.util.ArrayList;
import java.util.List;

/***
 *   使用说明:
 *   每个列的宽度自适应，
 *   每个item的高度读取本地图片的高宽动态调整
 *
 */
public class YWaterFallView_ extends LinearLayout{
    /**
     * Used as the modulus in setUpItem and as the divisor when sizing images.
     */
    int  mColumnNum = 2;//默认2列
    /**
     * Outer columns get the full size on their outer edge and half on their inner edge, so
     * neighbouring columns are separated by one full divide.
     */
    private float mDivideSize = 20;

    List<LinearLayout> columnViews;
    List<ImageView> imgViews = new ArrayList<ImageView>();

    YWaterFallViewAdpter mWaterFallViewAdpter;
    List<View> itemViews  = new ArrayList<View>();

    OnItemClickListener mOnItemClickListener;

    boolean isImageOnly = true ;
    int count = 0;
    boolean isFirst = true;
    Context yContext;
    private OnViewAddedListener mOnViewAddedListener;

    public YWaterFallView_(Context context) {
        this(context,null);
    }

    public YWaterFallView_(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);

        yContext = context;
        this.setVerticalScrollBarEnabled(false);
        //添加列
        init();
    }
    public void setOnItemClickListener(
            OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public YWaterFallViewAdpter getWaterFallViewAdpter() {
        return mWaterFallViewAdpter;
    }

    //设置更新了,这里更新ui了
    public void setAdpter(YWaterFallViewAdpter mWaterFallViewAdpter) {
        this.mWaterFallViewAdpter = mWaterFallViewAdpter;
        // setUpItem starts from yCurrentSize, so a newly set adapter only adds positions beyond
        // the count already shown, unless refresh runs.
        setUpItem();
    }

    public int getColumnNum() {
        return mColumnNum;
    }

    public void setColumnNum(int mColumnNum) {
        this.mColumnNum = mColumnNum;
        rebuildColumns();
    }

    //重新创建列，并重新添加已有的item
    private void rebuildColumns() {
        // Each column is emptied before the columns themselves are removed and recreated.
        for (LinearLayout ly : columnViews) {
            ly.removeAllViews();
        }
        removeAllViews();
        init();
        // Resetting the count makes setUpItem add everything again from position 0.
        yCurrentSize = 0;
        setUpItem();
    }

    public void setOnViewAddedListener(OnViewAddedListener mOnViewAddedListener) {
        this.mOnViewAddedListener = mOnViewAddedListener;
    }

    /**
     * The number of adapter positions already placed in the columns.
     */
    int yCurrentSize ;

    public void setUpItem ( ) {//这时候添加完adpter 就可以去进行初始化了
        if(mWaterFallViewAdpter!=null){
            // With 2 columns and 5 items, items 0, 2 and 4 go to column 0 and items 1 and 3 to
            // column 1. Placement is by turn, not by the shortest column.
            for(int i = yCurrentSize ; i < mWaterFallViewAdpter.getCount() ; i ++){
                //取列的模数，ColumnViewindex是第几列
                int ColumnViewindex = i % mColumnNum ;

                //拿出第几列的view
                LinearLayout columnView = columnViews.get(ColumnViewindex);
                //拿出瀑布流的item去设置layout
                final View view = mWaterFallViewAdpter.getView(i);
                // A final copy of i, so each click reports its own position.
                final int position = i;
                view.setOnClickListener(new OnFallViewItemClickListener(position) {
                    @Override
                    public void onClick(View v) {
                        if(mOnItemClickListener!=null){
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    }
                });
                // Items are only appended, so earlier items stay where they are.
                columnView.addView(view);
            }
            // 记录已添加的数量，loadMore时只添加新的item
            yCurrentSize = Math.max(yCurrentSize, mWaterFallViewAdpter.getCount());
        }
    }
    public void setDivideSize(int mDivideSize) {
        this.mDivideSize = mDivideSize;
        rebuildColumns();
    }

    //初始化，添加动态的列数
    private void init() {
        // Columns and their padding are built from the current column count and divide size.
        columnViews = new ArrayList<LinearLayout>();
        // Each column takes weight 1, so all columns share the width equally.
        for(int i=0;i<mColumnNum;i++){
            LinearLayout columnView = new LinearLayout(yContext);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
            columnView.setOrientation(VERTICAL);
            columnViews.add(columnView);
            // With divide 20 and 3 columns, the paddings are (20,10), (10,10) and (10,20). With
            // only 1 column, only the first branch runs, giving (20,10).
            if(i == 0){
                columnView.setPadding((int)(mDivideSize+0.5f),0,(int)(mDivideSize/2+0.5f),0);
            }else if(i == mColumnNum -1 ){
                columnView.setPadding((int)(mDivideSize/2+0.5f),0,(int)(mDivideSize+0.5f),0);
            }else{
                columnView.setPadding((int)(mDivideSize/2+0.5f),0,(int)(mDivideSize/2+0.5f),0);
            }
            columnView.setLayoutParams(lp);
            addView(columnView);
        }
    }

    //如果刷新，清除原数据
    public void refresh() {
        // Clears the columns but keeps the adapter, then adds every item again.
        yCurrentSize = 0;
        for (LinearLayout ly : columnViews) {
            ly.removeAllViews();
        }
        setUpItem();
    }

    public void loadMore() {
        setUpItem();
    }

    /**
     * Carries a position for a click listener. The click handler above reads it.
     */
    abstract class OnFallViewItemClickListener implements OnClickListener{
        int position;
        OnFallViewItemClickListener(int position){
            this.position = position;
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View v,int position);
    }

    //加载图片
    public void adapterImg(final ImageView img, String imgUrl) {
        //每个item都从主线程异步加载
        YXUtils.display(imgUrl, img, new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoading(ImageView container, String uri,BitmapDisplayConfig config, long total, long current) {
                super.onLoading(container, uri, config, total, current);
            }
            @Override
            public void onLoadFailed(ImageView container, String uri,Drawable drawable) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onLoadCompleted(ImageView container, String uri,Bitmap bitmap, BitmapDisplayConfig config,BitmapLoadFrom from) {

                Yr.log(bitmap.getWidth());
                Yr.log(bitmap.getHeight());

                img.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                // Width is the screen width divided by the columns, and height keeps the ratio.
                // With a 1080 screen, 2 columns and an 800x600 bitmap, w is 540 and height is
                // 540*600/800 = 405, using integer division.
                int w = YViews.getScreenWidth(yContext)/mColumnNum;
                img.getLayoutParams().width = w;
                if(bitmap!=null){
                    img.getLayoutParams().height = w*bitmap.getHeight()/bitmap.getWidth();

                }else{
                    Yr.log("bm 是空的");
                }
                img.setImageBitmap(bitmap);
                img.setVisibility(View.VISIBLE);
                // Fades the image in from transparent over 2000 ms.
                ObjectAnimator.ofFloat(img, "alpha", 0f,1f).setDuration(2000).start();
            }
        });
    }

    //根据item对图片的定位去设置item的宽高，包括图片的，适用与整个item只有一张图片的，还有没有文字滴
    public void adapterItemLayoutAndLoadImage(final ViewGroup layout,final String imgUrl){
        ImageView img = YViews.getFirstImageView(layout);// 取到第一张图片

        YXUtils.display(imgUrl, img, new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
                super.onLoading(container, uri, config, total, current);
            }

            @Override
            public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
            }
            @SuppressLint("NewApi")
            @Override
            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                //根据这个view的宽度设置这个layout的宽高。
                float cw = (getWidth() - (mColumnNum+1)*mDivideSize)/mColumnNum;
                Yr.log();
                LayoutParams lp = (LayoutParams)layout.getLayoutParams();
                // Without existing params, the item gets the computed column width. Otherwise it
                // is set to fill the column.
                if(lp == null){
                    lp = new LayoutParams((int)(cw+0.5f),0);

                }else{
                    lp.width = LayoutParams.MATCH_PARENT;
                }
                lp.height = (int)(bitmap.getHeight()*cw/bitmap.getWidth()+0.5f);
                // The top margin puts one divide's worth of space above each item in its column.
                lp.setMargins(0, (int)(mDivideSize+0.5f), 0, 0);
                container.setImageBitmap(bitmap);
                ViewGroup.LayoutParams lp_iv = container.getLayoutParams();
                layout.setLayoutParams(lp);
                lp_iv.height = LayoutParams.MATCH_PARENT;
                lp_iv.width = LayoutParams.MATCH_PARENT;
            }
        });

    }

    public interface OnViewAddedListener {
        void onViewAdded();
    }

}
