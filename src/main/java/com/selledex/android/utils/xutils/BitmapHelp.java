/*
 * Holds one lazily created xUtils BitmapUtils that the image helpers share, caching to an xutils
 * folder under the app's cache directory.
 */
package com.selledex.android.utils.xutils;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.ylibs.R;
import com.lidroid.xutils.BitmapUtils;
import com.selledex.android.utils.S;
import com.selledex.android.utils.Yr;

public class BitmapHelp {

    private BitmapHelp() {

    }
    /**
     * Computed once when the class loads, from Yr's context, so getDiskCacheDir ignores its
     * argument.
     */
    private static String dir = Yr.getContext().getCacheDir().toString() + "/xutils";
    public static String getDiskCacheDir(Context context) {
        return dir;
    }

    private static BitmapUtils bitmapUtils;

    public static BitmapUtils getBitmapUtils(Context context) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context, getDiskCacheDir(context), 1232896 * S.memory / 6);
            // This recursive call finds the field already set and returns it, so the settings
            // below apply to the shared instance.
            BitmapUtils bitmapUtils = getBitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_error);
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        }
        return bitmapUtils;
    }

}
