/*
 * Lays out children in equal-weight vertical columns side by side, dealing items round-robin so
 * item i goes to column i % columns. It is fed either by a view adapter set through setAdpter,
 * which setUpItem, refresh and loadMore place incrementally using yCurrentSize, or by image URLs
 * passed to prepare or add, which load asynchronously, are sized to the column width and, once a
 * batch finishes, are shown through an image adapter by initView and update. When both adapters
 * are set the view adapter wins. Columns must exist before update, setUpItem or refresh run.
 */
package com.selledex.android.views;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.selledex.android.Listener.OnLoadingListener;
import com.selledex.android.adpter.YWaterFallViewAdpter;
import com.selledex.android.imageload.YImageListener;
import com.selledex.android.imageload.YImageLoader;
import com.selledex.android.imageload.YImageLoaderTask;
import com.selledex.android.utils.YViews;
import com.selledex.android.utils.Yr;
import com.selledex.android.views.YWaterFallView_feiqi1.YWaterFallViewImageAdpter;
import com.selledex.yutil.YCollections;

import java.util.ArrayList;
import java.util.List;

public class CopyOfYWaterFallView extends LinearLayout {

    /**
     * Read by init when columns are built and by every width calculation; changing it does not
     * rebuild columns that already exist.
     */
    int mColumnNum = 2;
    /**
     * Gap in pixels used for column margins and item top margins.
     */
    private int mDivideSize = 1;
    List<LinearLayout> columnViews;
    YWaterFallViewImageAdpter mYWaterFallViewAdpter;
    YWaterFallViewAdpter mWaterFallViewAdpter;
    OnItemClickListener mOnItemClickListener;
    List<ImageView> imgViews = new ArrayList<ImageView>();
    List<View> itemViews = new ArrayList<View>();

    boolean isImageOnly = true;
    /**
     * Number of image callbacks received in the current addDtata batch.
     */
    int count = 0;
    boolean isFirst = true;

    /**
     * Count of view-adapter items already placed, so setUpItem starts after them.
     */
    int yCurrentSize;

    public YWaterFallViewAdpter getWaterFallViewAdpter() {
        return mWaterFallViewAdpter;
    }

    /**
     * Starts over: detaches every item and column, rebuilds the columns with the current column
     * count and gap, then places all adapter items from position zero.
     */
    public void setAdpter(YWaterFallViewAdpter mWaterFallViewAdpter) {
        this.mWaterFallViewAdpter = mWaterFallViewAdpter;
        if (columnViews != null) {
            for (LinearLayout l : columnViews) {
                l.removeAllViews();
            }
        }
        removeAllViews();
        yCurrentSize = 0;
        init();
        setUpItem();
    }

    

    public int getColumnNum() {
        return mColumnNum;
    }

    public void setColumnNum(int mColumnNum) {
        this.mColumnNum = mColumnNum;
    }

    public void setImgAdpter(YWaterFallViewImageAdpter mYWaterFallViewAdpter) {
        this.mYWaterFallViewAdpter = mYWaterFallViewAdpter;
    }

    public CopyOfYWaterFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        yContext = context;
    }

    public CopyOfYWaterFallView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        yContext = context;
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Holds the position passed in, because the loop index in setUpItem changes each pass and
     * cannot be captured by the anonymous listener.
     */
    abstract class OnFallViewItemClickListener implements OnClickListener{
        int position;
        OnFallViewItemClickListener(int position){
            this.position = position;
        }
    }
    
    public void setOnItemClickListener(OnItemClickListener yItemClickListener) {
        this.mOnItemClickListener = yItemClickListener;
    }

    private OnViewAddedListener mOnViewAddedListener;
    Context yContext;

    public void setOnViewAddedListener(OnViewAddedListener mOnViewAddedListener) {
        this.mOnViewAddedListener = mOnViewAddedListener;
    }

    public interface OnViewAddedListener {

        void onViewAdded();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Deprecated
    public void update() {

        // Rebuilds every column from scratch: views are detached first so each can be added to a
        // column again, then every adapter item is dealt round-robin, so 5 items in 2 columns give
        // 0, 2, 4 and 1, 3.
        for (LinearLayout l : columnViews) {
            l.removeAllViews();
        }

        if (mWaterFallViewAdpter != null) {
            for (int i = 0; i < mWaterFallViewAdpter.getCount(); i++) {
                LinearLayout columnView = columnViews.get(i % columnViews.size());
                columnView.addView(mWaterFallViewAdpter.getView(i));
            }
        } else {
            for (int i = 0; i < mYWaterFallViewAdpter.getCount(); i++) {
                LinearLayout columnView = columnViews.get(i % columnViews.size());
                columnView.addView(mYWaterFallViewAdpter.getImageView(i));
            }
        }
        if (mOnViewAddedListener != null) {
            mOnViewAddedListener.onViewAdded();
        }
    }

    public void setUpItem() {
        if (mWaterFallViewAdpter != null) {
            Yr.log(mWaterFallViewAdpter.getCount());
            // Starts at yCurrentSize so a later pass places only items added to the adapter since
            // the previous one.
            for (int i = yCurrentSize; i < mWaterFallViewAdpter.getCount(); i++) {
                int ColumnViewindex = i % columnViews.size();
                LinearLayout columnView = columnViews.get(ColumnViewindex);
                View view = mWaterFallViewAdpter.getView(i);
                view.setOnClickListener(new OnFallViewItemClickListener(i) {

                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    }
                });
                // Each item is one screen width divided by the column count wide; 1080 pixels in 2
                // columns gives 540.
                LayoutParams params = new LayoutParams(YViews.getScreenWidth(yContext) / mColumnNum, LayoutParams.WRAP_CONTENT);
                itemViews.add(view);
                view.setLayoutParams(params);
                columnView.addView(view);
                params.setMargins(0, mDivideSize, 0, 0);
                if (isImageOnly) {

                    // Each item must be a ViewGroup, or this cast throws ClassCastException; a
                    // missing first child returns from the whole method, so yCurrentSize is not
                    // advanced and the listener is not called.
                    ViewGroup group = (ViewGroup) view;
                    ImageView iv = (ImageView) group.getChildAt(0);
                    if (iv == null) {
                        Yr.log("没有imageview");
                        return;
                    }
                } else {
                    if (ColumnViewindex == 0 || ColumnViewindex == columnViews.size() - 1) {
                        // Outer columns get one and a half gaps of right padding, inner ones a
                        // single gap; a gap of 4 gives 6 and 4.
                        int paddingRight = mDivideSize + mDivideSize / 2;
                        view.setPadding(0, 0, paddingRight, 0);
                        continue;
                    }
                    view.setPadding(0, 0, mDivideSize, 0);
                }

            }
        } else {
            // The image-adapter path ignores yCurrentSize and adds every image each time.
            for (int i = 0; i < mYWaterFallViewAdpter.getCount(); i++) {
                LinearLayout columnView = columnViews.get(i % columnViews.size());
                columnView.addView(mYWaterFallViewAdpter.getImageView(i));
            }
        }

        if (mWaterFallViewAdpter != null) {
            // Leaves yCurrentSize equal to the adapter's count: 10 placed with 16 available
            // becomes 16.
            yCurrentSize += mWaterFallViewAdpter.getCount() - yCurrentSize;
        }

        if (mOnViewAddedListener != null) {
            mOnViewAddedListener.onViewAdded();
        }
    }

    /**
     * 设置分割线大小，也是整个外框的 Padding 大小
     * 
     * @param mDivideSize
     *            大小 单位px
     */
    public void setDivideSize(int mDivideSize) {
        this.mDivideSize = mDivideSize;
    }

    /**
     * The first column takes a full gap on the left and half on the right, the last the reverse,
     * and middle columns half on each side, so a gap of 4 gives 4 at the outer edges and 2 + 2
     * between columns; with one column the first-column rule applies.
     */
    private void init() {
        columnViews = new ArrayList<LinearLayout>();

        for (int i = 0; i < mColumnNum; i++) {
            // 列layout
            LinearLayout layout = new LinearLayout(yContext);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
            layout.setOrientation(LinearLayout.VERTICAL);
            columnViews.add(layout);
            if (i == 0) {
                params.setMargins(mDivideSize, 0, mDivideSize / 2, 0);
            } else if (i == mColumnNum - 1) {
                params.setMargins(mDivideSize / 2, 0, mDivideSize, 0);
            } else {
                params.setMargins(mDivideSize / 2, 0, mDivideSize / 2, 0);
            }
            layout.setLayoutParams(params);
            addView(layout);
        }
    }

    public void prepare(String[] imgUrls) {
        addDtata(imgUrls);
    }

    public void prepare(List<String> imgUrls) {
        addDtata(YCollections.ListToArray(imgUrls, String.class));
    }

    /**
     * Loads each URL asynchronously and calls initView once every image in this batch has arrived.
     * A failed or null load still counts toward the batch; a failure arrives here as a null load.
     */
    private void addDtata(final String[] imgUrls) {
        // Resets the batch counter so it covers only this call's URLs; an empty array starts no
        // loads and never reaches initView.
        count = 0;
        for (String url : imgUrls) {
            ImageView iv = new ImageView(yContext);
            // Placeholder size, replaced by the column width and scaled height once the bitmap
            // arrives.
            LayoutParams params = new LayoutParams(100, 100);
            iv.setLayoutParams(params);
            new YImageLoaderTask(url, iv, new OnLoadingListener() {

                @Override
                public void onFinished(String id, ImageView iv, Bitmap bm) {
                    if (iv == null || bm == null) {
                        Yr.log("看看谁是空的： iv=" + iv + " bm=" + bm);
                        // A failed image still counts, so the batch completes and initView runs
                        // for the images that did load.
                        if (++count == imgUrls.length) {
                            initView();
                        }
                        return;
                    }

                    int columnWidth = YViews.getScreenWidth(yContext) / mColumnNum;
                    LayoutParams imgParam = (LayoutParams) iv.getLayoutParams();
                    imgParam.width = columnWidth;
                    // Keeps the bitmap's aspect ratio, multiplying before dividing to keep integer
                    // precision: a 400 by 600 bitmap at width 540 gets height 810.
                    imgParam.height = bm.getHeight() * columnWidth / bm.getWidth();

                    // Images are appended in the order their callbacks arrive, which sets their
                    // adapter positions.
                    imgViews.add(iv);

                    if (++count == imgUrls.length) {
                        initView();
                    }
                }

                @Override
                public void onFailed(String id, ImageView imageView, Exception e) {
                }
            }).execute();
        }
    }

    /**
     * Creates the image adapter over imgViews only once; later batches reuse it, and since
     * imgViews keeps growing, each update lays out every image loaded so far.
     */
    protected void initView() {
        if (mYWaterFallViewAdpter == null) {
            setImgAdpter(new YWaterFallViewImageAdpter() {

                @Override
                public int getCount() {
                    return imgViews.size();
                }

                @Override
                public ImageView getImageView(final int position) {
                    final ImageView imageView = imgViews.get(position);
                    // Each call sets a fresh listener that replaces the earlier one and reports
                    // the position the image was fetched at.
                    imageView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(imageView, position);
                            }
                        }
                    });
                    return imageView;
                }
            });
        }
        if (columnViews == null) {
            init();
        }
        update();
    }

    public void add(String[] imgUrls) {
        addDtata(imgUrls);
    }

    public void add(List<String> imgUrls) {
        addDtata(YCollections.ListToArray(imgUrls, String.class));
    }

    /**
     * Places every view-adapter item again from position zero after emptying the columns, which
     * must already exist.
     */
    public void refresh() {
        yCurrentSize = 0;
        for (LinearLayout layout : columnViews) {
            layout.removeAllViews();
        }
        setUpItem();
    }

    /**
     * With an unchanged view adapter this adds nothing but still notifies the view-added listener.
     */
    public void loadMore() {
        setUpItem();
    }

    public void adapterImg(final ImageView img, String imgUrl) {
        // Hides the view while loading, then sizes it to the column width with the bitmap's aspect
        // ratio and fades it in over two seconds; a null bitmap keeps the earlier height.
        YImageLoader.getInstance().desplay(imgUrl, img, new YImageListener() {

            @Override
            public void onError(VolleyError e) {
                Yr.log(e);
            }

            @SuppressLint("NewApi")
            @Override
            public void onComplete(String id, Bitmap bitmap, boolean isRealTime) {
                img.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                int columnWidth = YViews.getScreenWidth(yContext) / mColumnNum;
                img.getLayoutParams().width = columnWidth;
                if (bitmap != null) {
                    img.getLayoutParams().height = bitmap.getHeight() * columnWidth / bitmap.getWidth();
                } else {
                    Yr.log("bm 是空的");
                }
                img.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(img, "alpha", new float[] { 0f, 1f }).setDuration(2000).start();

            }

            @Override
            public void onLoading(String imgUrl) {
                img.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Deprecated
    public void adapterImg(final ImageView img, final Bitmap bm) {
        // bm must be non-null with a non-zero width, since its size is read and its width is a
        // divisor.
        img.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        int columnWidth = YViews.getScreenWidth(yContext) / mColumnNum;
        img.getLayoutParams().width = columnWidth;
        img.getLayoutParams().height = bm.getHeight() * columnWidth / bm.getWidth();
        Yr.log(columnWidth);
        img.setImageBitmap(bm);
    }
}
