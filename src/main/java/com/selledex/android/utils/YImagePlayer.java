/*
 * Wraps the shared Universal Image Loader instance with one global set of display options. It
 * provides helpers to display images and to drop them from the loader's memory and disk caches by
 * URI. A shared listener, which callers may pass to displayView, sets each loaded bitmap on its
 * ImageView and fades it in the first time that URI is shown in the process.
 */
package com.selledex.android.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.example.ylibs.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 采用 UniversalImageLoader 框架 进行自己的 ImagePlayer封装
 */
public class YImagePlayer {
	public static ImageLoader loader = ImageLoader.getInstance();

	/**
	 * The defaults show stub, empty and error drawables, cache in memory and on disk, apply EXIF
	 * orientation and round corners with a radius of 20 pixels.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build();
	
	public static AnimateFirstDisplayListener listener = new AnimateFirstDisplayListener();

	/**
	 * 设置 全局 图像显示 器选项
	 * 
	 * @param options
	 */
	public static void setOpt(DisplayImageOptions options) {
		// Replaces the options for every later displayView call in the app; loads that have
		// already started keep the options they began with.
		YImagePlayer.options = options;
	}

	/**
	 * 从缓存中获取一个Bitmap
	 * 
	 * @param uri
	 *            图片 URL 路径
	 * @return
	 */
	public static Bitmap getBitmapFromMemCache(String uri) {
		// Returns null when no bitmap is held in memory under this exact key.
		return loader.getMemoryCache().get(uri);
	}

	/**
	 * 显示图片
	 * 
	 * @param path
	 *            图片 URL 路径
	 * @param view
	 *            显示的 View
	 */
	public static void displayView(String path, ImageView view, ImageLoadingListener listener) {
		loader.displayImage(path, view, options, listener);
	}

	/**
	 * 从 磁盘中 清空 图片缓存
	 * 
	 * @param path
	 *            图片 URL 路径
	 */
	public static void clearDiskCache(String path) {
		// Only the disk copy is removed, so a bitmap already in memory can still be shown.
		loader.getDiskCache().remove(path);
	}

	/**
	 * 清空缓存
	 * 
	 * @param path
	 * 	需要清空缓存的图片地址
	 */
	public static void clearMemoryAndDiskCache(String path) {
		Yr.d();
		loader.getDiskCache().remove(path);
		loader.getMemoryCache().remove(path);
	}

	/**
	 * 从磁盘中 清空图片缓存
	 */
	public static void clearDiskCache() {
		Yr.d();
		loader.getDiskCache().clear();
	}

	/**
	 * 清空 磁盘 和 内存 的所有Bitmap
	 */
	public static void clearAllCache() {
		Yr.d();
		clearDiskCache();
		loader.getMemoryCache().clear();

	}

	/**
	 * 从磁盘中 获取一个文件
	 * 
	 * @param path
	 *            图片地址 URL
	 * @return
	 */
	public static File getBitmapFileFromDiskCache(String path) {
		return loader.getDiskCache().get(path);
	}

	/**
	 * 加载成功后的监听
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * The list is shared by all views and threads and the shown code only adds to it. It keeps
		 * every URI displayed so far, so the fade plays once per URI per process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
			Yr.d();
		}
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
			Yr.d(failReason);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			Yr.d();
			if (loadedImage != null) {
				// view must be an ImageView, so this listener suits only ImageView targets.
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(loadedImage);
				// For example, the first completion for a URI fades it in over 500 ms and records
				// it. Later completions for that URI set the bitmap without fading.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
