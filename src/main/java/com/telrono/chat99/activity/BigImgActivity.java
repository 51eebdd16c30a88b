/*
 * Decodes the image file whose path arrives in the "bitmap" extra and shows it in a PhotoView.
 */
package com.telrono.chat99.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.telrono.chat99.R;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.utils.Yr;
import com.selledex.android.views.photoview.PhotoView;

/**
 * 
 * @ClassName: BigImgActivity
 * @Description: 大图
 * 
 */
public class BigImgActivity extends YPBActivity {
	@FindView(id = R.id.pv_bigimg)
	PhotoView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_img);
		String path=getIntent().getStringExtra("bitmap");
		Yr.log(path);
		// decodeFile decodes at full size and returns null when the file cannot be decoded, which
		// leaves the view empty.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		Yr.log(bitmap);
		Yr.log(photoView);
		photoView.setImageBitmap(bitmap);
	}

}
