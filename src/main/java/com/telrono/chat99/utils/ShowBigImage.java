/*
 * A full-screen zoomable image viewer. A local file Uri is decoded here at reduced size, and a
 * remote path is handed to YXUtils.display; the uri extra wins when both are present. A tap on the
 * image closes the screen.
 */
package com.telrono.chat99.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.utils.xutils.YXUtils;
import com.selledex.android.views.photoview.PhotoView;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.YPBActivity;

/**
 * 查看大图：本地文件（extra "uri"）或网络图片（extra "remotepath"），可缩放，点击关闭
 */
public class ShowBigImage extends YPBActivity {

	@FindView(id = R.id.image)
	PhotoView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		Uri uri = getIntent().getParcelableExtra("uri");
		String remotePath = getIntent().getStringExtra("remotepath");
		if (uri != null) {
			image.setImageBitmap(decodeSampled(uri.getPath()));
		} else if (remotePath != null) {
			YXUtils.display(remotePath, image, null);
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private Bitmap decodeSampled(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The sample size keeps doubling while the halved image would still be at least as long as
		// the screen's longer side. For example, a 4000x3000 photo on a 1080x1920 screen: 4000/2 =
		// 2000 ≥ 1920 gives sample 2, then 4000/4 = 1000 stops the loop, so the photo is decoded
		// at 2000x1500.
		int screen = Math.max(getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		int longest = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (longest / (sample * 2) >= screen) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
