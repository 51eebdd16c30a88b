/*
 * Static facade that routes display, lookup and cache-clearing calls to the one BitmapUtils from
 * BitmapHelp, passing Yr's context. Clearing the whole disk cache walks the cache folder itself
 * instead of asking BitmapUtils, and clearAllCache then empties the memory cache.
 */
package com.selledex.android.utils.xutils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.selledex.android.utils.Yr;

import java.io.File;
import java.io.IOException;

public class YXUtils {

    public static void display(String url , ImageView iv, BitmapLoadCallBack<ImageView> callBack){
        BitmapUtils bitmapUtils =BitmapHelp.getBitmapUtils(Yr.getContext());
        bitmapUtils.display(iv, url, callBack);
    }

    public static Bitmap getBitmapFromMemCache(String uri) {
        return BitmapHelp.getBitmapUtils(Yr.getContext()).getBitmapFromMemCache(uri, null);
    }

    public static void displayView(String url , View iv, BitmapLoadCallBack<View> callBack){
        BitmapUtils bitmapUtils =BitmapHelp.getBitmapUtils(Yr.getContext());
        bitmapUtils.display(iv, url, callBack);
    }
    
    /**
     * 清除硬盘缓存，
     * @param uri
     */
    public static void clearDiskCache(String uri) {
        BitmapHelp.getBitmapUtils(Yr.getContext()).clearDiskCache(uri);
    }

    /**
     * 清除硬盘缓存，和内存缓存
     * @param uri
     */
    public static void clearMemoryAndDiskCache(String uri) {
        BitmapHelp.getBitmapUtils(Yr.getContext()).clearCache(uri);
    }

    /**
     * 清除硬盘缓存，
     */
    public static void clearDiskCache() {
        // Deletes the folder's contents but keeps the folder, and leaves the memory cache
        // untouched.
        clearDiskCache(new File(BitmapHelp.getDiskCacheDir(Yr.getContext())));
    }

    /**
     * 清除硬盘缓存，和内存缓存
     */
    public static void clearAllCache() {
        clearDiskCache(new File(BitmapHelp.getDiskCacheDir(Yr.getContext())));
        BitmapHelp.getBitmapUtils(Yr.getContext()).clearMemoryCache();;
    }

    public static File getBitmapFileFromDiskCache(String uri){
        return BitmapHelp.getBitmapUtils(Yr.getContext()).getBitmapFileFromDiskCache(uri);
    }

    /**
     * Deletes everything below dir depth first while keeping dir itself; it never throws, logging
     * an unreadable directory or each file that fails to delete and carrying on with the rest.
     */
    public static void clearDiskCache(File dir) {
        File[] files = dir.listFiles();
        if(files == null) {
            try {
                // The exception is thrown and caught at once only so it can be logged with its
                // message.
                throw new IOException("not a readable directory: " + dir);
            } catch (IOException e ) {
                Yr.log(e);
            }
            return;
        }
        for(File file : files) {
            if(file.isDirectory()) {
                // Empties the subdirectory first, because File.delete removes a directory only
                // when it is empty.
                clearDiskCache(file);
            }
            if (file.exists() && ! file.delete()) {
                try {
                    throw new IOException("failed to delete file: " + file);
                } catch (IOException e) {
                    Yr.log(e);
                }
            }
        }
    }
}
