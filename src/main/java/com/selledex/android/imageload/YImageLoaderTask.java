/*
 * Downloads one image through URLConnection in the background and decodes it with BitmapFactory.
 * Then, on the UI thread, it reports the bitmap to the listener and sets it on the ImageView.
 * Failures are reported from the background thread, and onFinished still follows with a null
 * bitmap.
 */
package com.selledex.android.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selledex.android.Listener.OnLoadingListener;
import com.selledex.android.utils.Yr;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class YImageLoaderTask extends AsyncTask<Void, Void, Bitmap> {
	OnLoadingListener mLoadingListener;
	
	private ImageView mImageView;
	private String mUrl;

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bm = null;
		InputStream in = null;
		try {
			URL url = new URL(mUrl);
			URLConnection connection = url
					.openConnection();
			in = connection.getInputStream();
			// decodeStream returns null for data it cannot decode; that case reaches onFinished
			// without any onFailed.
			bm = BitmapFactory.decodeStream(in);
		} catch (MalformedURLException e) {
			Yr.log(e);
			// This runs on the background thread, not the UI thread.
			if(mLoadingListener!=null)
				mLoadingListener.onFailed(mUrl,mImageView, e);
		} catch (IOException e) {
			Yr.log(e);
			if(mLoadingListener!=null)
				mLoadingListener.onFailed(mUrl,mImageView, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		return bm;
	}

	@Override
	protected void onPostExecute(Bitmap bm) {
		super.onPostExecute(bm);
		if(mLoadingListener!=null)
			mLoadingListener.onFinished(mUrl,mImageView, bm);
		// Set even when null, which clears the image.
		mImageView.setImageBitmap(bm);
	}

	public YImageLoaderTask(String url, ImageView imageView,
			OnLoadingListener mLoadingListener) {
		this.mLoadingListener = mLoadingListener;
		this.mUrl = url;
		this.mImageView = imageView;
	}

}
