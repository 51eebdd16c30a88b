// Stand-in for xUtils 2's BitmapUtils: loads through Universal Image Loader (its memory and disk
// caches) and hands the bitmap, or the failure, to the callback on the main thread; without a
// callback it shows the bitmap in the view, or the default failure image.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.List;

public class BitmapUtils {
	private final Context context;
	private final File diskCacheDir;
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	private int loadFailedImage;

	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
		this.context = context.getApplicationContext();
		diskCacheDir = new File(diskCachePath);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this.context)
					.memoryCacheSize(memoryCacheSize).diskCache(new UnlimitedDiskCache(diskCacheDir)).build());
		}
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config bitmapConfig) {
		config.setBitmapConfig(bitmapConfig);
		return this;
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		if (callBack != null)
			callBack.onPreLoad(container, uri, config);
		if (uri == null || uri.length() == 0) {
			failed(container, uri, callBack);
			return;
		}
		final BitmapLoadFrom from = getBitmapFromMemCache(uri, config) != null ? BitmapLoadFrom.MEMORY_CACHE : BitmapLoadFrom.URI;
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(config.getBitmapConfig()).build();
		String url = uri.startsWith("/") ? "file://" + uri : uri;
		// One load per container (its id is the container's, sized by the loader's maximum), so
		// rows that show the same picture each get it; a container given a new URI drops its old load.
		NonViewAware aware = new NonViewAware(url, new ImageSize(0, 0), ViewScaleType.CROP) {
			@Override
			public int getId() {
				return System.identityHashCode(container);
			}
		};
		ImageLoader.getInstance().displayImage(url, aware, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						if (callBack != null) {
							callBack.onLoadCompleted(container, uri, bitmap, config, from);
						} else if (container instanceof ImageView) {
							((ImageView) container).setImageBitmap(bitmap);
						} else {
							container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						failed(container, uri, callBack);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						if (callBack != null)
							callBack.onLoading(container, uri, config, total, current);
					}
				});
	}

	private <T extends View> void failed(T container, String uri, BitmapLoadCallBack<T> callBack) {
		Drawable drawable = loadFailedImage == 0 ? null : context.getResources().getDrawable(loadFailedImage);
		if (callBack != null) {
			callBack.onLoadFailed(container, uri, drawable);
		} else if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackgroundDrawable(drawable);
		}
	}

	public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, ImageLoader.getInstance().getMemoryCache());
		return cached.isEmpty() ? null : cached.get(0);
	}

	/** The file the image is cached in (it exists once the image was loaded). */
	public File getBitmapFileFromDiskCache(String uri) {
		File file = ImageLoader.getInstance().getDiskCache().get(uri);
		return file != null ? file : new File(diskCacheDir, String.valueOf(uri.hashCode()));
	}

	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public void clearDiskCache(String uri) {
		DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
	}

	public void clearCache(String uri) {
		MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
		clearDiskCache(uri);
	}
}
