/*
 * A singleton that wraps a Volley ImageLoader backed by an LRU bitmap cache. Each desplay overload
 * reports loading, starts a request and, in its callbacks, sets the bitmap on the ImageView and
 * reports completion or error. The overloads differ in where the listener comes from (the
 * imageListener field or an argument), whether they skip null bitmaps, size limits and placeholder
 * images.
 */
package com.selledex.android.imageload;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.help_y.BitmapLruCache;
import com.android.volley.help_y.MyVolley;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.VolleyError;
import com.selledex.android.utils.Yr;
import com.selledex.yutil.YPattern;

public class YImageLoader {
	/**
	 * Created when the class loads, so Yr.getContext() and the MyVolley queue must be ready before
	 * first use.
	 */
	private static YImageLoader instance = new YImageLoader();
	private ImageLoader.ImageCache imageCache;

	int memClass = ((ActivityManager) Yr.getContext().getSystemService(
			Context.ACTIVITY_SERVICE)).getMemoryClass();
	/**
	 * One eighth of the memory class scaled by 1024 * 1024; a memory class of 64 gives 8,388,608.
	 */
	int cacheSize = 1024 * 1024 * memClass / 8;
	BitmapLruCache lruCache = new YBitmapLruCache(cacheSize);
	private ImageLoader imageLoader;
	private YImageListener imageListener;

	private YImageLoader() {
		imageCache = new ImageLoader.ImageCache() {

			@Override
			public void putBitmap(String key, Bitmap value) {
				lruCache.put(key, value);
				YPattern.findMatchStr(key, "http.+");
			}

			@Override
			public Bitmap getBitmap(String key) {
				return lruCache.get(key);
			}
		};
		imageLoader = new ImageLoader(MyVolley.getRequestQueue(), imageCache);

	}

	public static YImageLoader getInstance() {
		return instance;
	}

	public void desplay(final String imgUrl, final ImageView iv) {
		if (imageListener != null)
			imageListener.onLoading(imgUrl);
		// On a cache miss, Volley first calls onResponse at once with isImmediate true and a null
		// bitmap. This overload passes that null to the view and the listener too.
		imageLoader.get(imgUrl, new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (imageListener != null)
					imageListener.onError(error);
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				iv.setImageBitmap(response.getBitmap());
				if (imageListener != null)
					imageListener.onComplete(response.getRequestUrl(),
							response.getBitmap(), isImmediate);

			}

		});
	}

	public void desplay(final String imgUrl, final ImageView iv,
			final YImageListener l) {
		if (l != null)
			l.onLoading(imgUrl);

		imageLoader.get(imgUrl, new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (l != null)
					l.onError(error);
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				Bitmap bitmap = response.getBitmap();
				// Skips the immediate null response from a cache miss, so only real bitmaps reach
				// the view and listener; iv may be null here.
				if (bitmap != null) {
					if (iv != null)
						iv.setImageBitmap(bitmap);
					if (l != null)
						l.onComplete(response.getRequestUrl(), bitmap,
								isImmediate);
				}
			}
		});
	}

	public void desplay(final String imgUrl, final int maxWidth,
			final int maxHeight, final ImageView iv, final YImageListener l) {
		if (l != null)
			l.onLoading(imgUrl);
		imageLoader.get(imgUrl, new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (l != null)
					l.onError(error);
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// Skips the immediate null response; maxWidth and maxHeight go to Volley, which
				// scales the decoded bitmap down to fit.
				if (response.getBitmap() == null)
					return;

				iv.setImageBitmap(response.getBitmap());

				if (l != null)
					l.onComplete(response.getRequestUrl(), response.getBitmap(),
							isImmediate);

			}

		}, maxWidth, maxHeight);
	}

	/**
	 * 加载时，显示的是loadingImg,出错时显示的是errorImg
	 */
	public void desplay(final String imgUrl, final ImageView iv,
			final int loadingImg, final int errorImg) {
		// The placeholder shows until a non-null bitmap arrives, and errorImg replaces it on
		// failure.
		iv.setImageResource(loadingImg);

		if (imageListener != null)
			imageListener.onLoading(imgUrl);
		imageLoader.get(imgUrl, new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				iv.setImageResource(errorImg);
				if (imageListener != null)
					imageListener.onError(error);
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null)
					iv.setImageBitmap(response.getBitmap());
				if (imageListener != null)
					imageListener.onComplete(response.getRequestUrl(),
							response.getBitmap(), isImmediate);

			}

		});
	}

}
