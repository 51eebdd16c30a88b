/*
 * Image load callback that hides the ImageView while loading and, once the bitmap arrives, shows
 * it and fades it from transparent to opaque over the given number of milliseconds.
 */
package com.selledex.android.utils.xutils;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class YAlphanewBitmapLoadCallBack extends BitmapLoadCallBack<ImageView> {
    
    private int duration = 1200;
    public YAlphanewBitmapLoadCallBack(int duration){
        this.duration = duration;
    }
    @Override
    public void onPreLoad(ImageView container, String uri, BitmapDisplayConfig config) {
        // Invisible rather than gone, so the view keeps its place in the layout while the bitmap
        // loads.
        container.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("NewApi")
    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        container.setImageBitmap(bitmap);
        container.setVisibility(View.VISIBLE);
        // Starts at alpha 0 right after being made visible, so the image appears by fading in
        // rather than all at once.
        ObjectAnimator.ofFloat(container, "alpha", new float[]{0f, 1f}).setDuration(duration).start();
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        
    }

}
