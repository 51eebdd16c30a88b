/*
 * A base activity that injects @FindView fields whenever a content view is set, wraps one Volley
 * JSON request with callbacks a subclass can override, and runs a gallery, camera or crop flow for
 * images. The start methods record temp_imgFileName, and the camera ones also IMAGE_URI, then
 * launch another activity. onActivityResult then decodes the image, passes it through
 * YBitmaps.rotate by 90 degrees (the gallery path also runs YBitmaps.compressImage first), writes
 * it under DIR_TEMP and hands it to the empty onImagePicked hooks. Both fields go into the
 * saved-state Bundle because the activity can be recreated while the other activity is in front.
 */
package com.selledex.android.annotation.object;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.utils.YBitmaps;
import com.selledex.android.utils.YVolleys;
import com.selledex.android.utils.Yr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class YActivity extends FragmentActivity {

	/**
	 * These three request codes are matched in the switch in onActivityResult. They must differ
	 * from each other and from any code a subclass uses, or this class will also process that
	 * subclass's result.
	 */
	public static final int REQUEST_IMAGE_CROP = 1406; // 裁剪
	public static final int REQUEST_IMAGE_PICK_FROM_FILE = 2179; // 文件
	public static final int REQUEST_IMAGE_PICK_FROM_CAMERA = 2316; // 相机
	
	/**
	 * This is the root of external storage, computed once when the class loads. The raw camera
	 * file image.jpg and every compressed output file are written directly in this folder.
	 */
	@SuppressWarnings("deprecation")
	public static final String DIR_TEMP = Environment.getExternalStorageDirectory().getAbsolutePath() ;
	/**
	 * 相机拍摄原始图片的uri
	 */
	protected Uri IMAGE_URI;
	/**
	 * 用于暂存压扁图片
	 */
	public String temp_imgFileName;

	/**
	 * 加载xml文件完毕前的动作
	 */
	protected void onBeforeEveryThing() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//加载xml文件完毕前的动作
		onBeforeEveryThing();
		// The hook runs before super.onCreate, so an override of onBeforeEveryThing executes
		// before the framework's own onCreate work.
		super.onCreate(savedInstanceState);
		// The Bundle is non-null only when the activity is recreated. Restoring here keeps the
		// output file name and camera URI chosen before the pick, and on a first launch both stay
		// null.
		if (savedInstanceState != null) {
			temp_imgFileName = savedInstanceState.getString("temp_imgFileName");
			IMAGE_URI = savedInstanceState.getParcelable("IMAGE_URI");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate.
		outState.putString("temp_imgFileName", temp_imgFileName);
		outState.putParcelable("IMAGE_URI", IMAGE_URI);
	}

	// 资源文件转换为View
	@Override
	public void setContentView(int layoutResID) {
		// Injection runs after super has inflated the layout, so findViewById can reach its views;
		// each call re-injects every annotated field.
		super.setContentView(layoutResID);
		initField();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initField();
	}

	// 注入资源文件内组件
	private void initField() {
		// 获取到YActivity的类路径的字节码文件
		Class<?> ctrlClass = this.getClass();
		// 通过字节码文件，获取到所有成员变量
		Field[] Fields = ctrlClass.getDeclaredFields();
		// 遍历所有成员变量
		for (Field field : Fields) {
			// 权限打开
			field.setAccessible(true);

			// 查看field对象上是否存在FindView注解，
			FindView findView = field.getAnnotation(FindView.class);
			// Fields come from getDeclaredFields of the runtime class, so only fields declared on
			// the concrete subclass are injected, not inherited ones. setAccessible above lets
			// private fields be written.
			if (findView != null) {
				setView(findView, field);
			}
		}
	}

	// 注入资源文件内组件
	private void setView(FindView findView, Field field) {
		try {
			// If no view has that id, findViewById returns null and the field is set to null. A
			// field type that cannot hold the view throws IllegalArgumentException, which is
			// logged, and the field is left as it was.
			field.set(this, findViewById(findView.id()));
		} catch (IllegalAccessException e) {
			Yr.logError(e);
		} catch (IllegalArgumentException e) {
			Yr.logError(e);
		}
	}

	/**
	 * 根据一个URL请求一个JSONObject，结果回调到onGetJsonObjectSuccess或onGetJsonObjectError
	 * 
	 * @param requestTag
	 * @param url1
	 * @param url2
	 */
	protected void getJsonObjectByVolley(final String requestTag,
			final String url1, String url2) {
		// Only url1 is logged.
		Yr.log("requestTag--->" + requestTag + ", url--->" + url1);
		// YVolleys.getJSONObject receives url2 before url1. Both listeners capture requestTag so
		// the callbacks can tell requests apart.
		YVolleys.getJSONObject(url2, url1, new YVolleys.VolleyListener<JSONObject>() {

			@Override
			public void onSuccess(String url, String url2, JSONObject t) {
				onGetJsonObjectSuccess(requestTag, url, url2, t);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onGetJsonObjectError(requestTag, error);
			}
		});
	}

	/**
	 * By default a failure is logged and a toast is shown; overriding this replaces both.
	 */
	protected void onGetJsonObjectError(final String requestTag,
			VolleyError error) {
		Yr.log(requestTag + "--> 请求失败：" + error);
		Yr.toast("网络异常");
	}

	/**
	 * The default does nothing, so a subclass must override it to use the result.
	 */
	protected void onGetJsonObjectSuccess(final String requestTag, String url,
			String url2, JSONObject t) {
	}

	/** 选择文件 */
	protected void startImagePickFromFile() {
		// This fixed name means each gallery pick overwrites DIR_TEMP/image_file_comp.jpg.
		temp_imgFileName = "image_file_comp.jpg";
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, REQUEST_IMAGE_PICK_FROM_FILE);
	}
	
	/** 选择文件 */
	protected void startImagePickFromFile(String imgFileName) {
		// The caller picks the output name; a null name becomes the text "null" when the path is
		// built, giving DIR_TEMP/null.
		temp_imgFileName = imgFileName;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, REQUEST_IMAGE_PICK_FROM_FILE);
	}

	/** 选择相机 */
	protected void startImagePickFromCamera() {
		// The camera writes its full-size photo to the URI in EXTRA_OUTPUT, which is
		// DIR_TEMP/image.jpg; onActivityResult reads that same fixed path back.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 用于暂存原始拍摄图片
		String fileName = "image.jpg";
		// 用于获取最终压缩图
		temp_imgFileName = "image_camera_comp.jpg";
		File file = new File(DIR_TEMP, fileName);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		// IMAGE_URI is kept in saved state and later passed as the URI argument of the
		// five-argument onImagePicked.
		IMAGE_URI = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, IMAGE_URI);
		startActivityForResult(intent, REQUEST_IMAGE_PICK_FROM_CAMERA);
	}
	
	/** 选择相机 */
	protected void startImagePickFromCamera(String imgFileName) {
		// This works the same as the no-argument overload, except that the compressed output name
		// comes from the caller.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 用于暂存原始拍摄图片
		String fileName = "image.jpg";
		// 用于获取最终压缩图
		temp_imgFileName = imgFileName;
		File file = new File(DIR_TEMP, fileName);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		IMAGE_URI = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, IMAGE_URI);
		startActivityForResult(intent, REQUEST_IMAGE_PICK_FROM_CAMERA);
	}

	/**
	 * The request asks for a 1:1 crop scaled to 140 by 140 pixels. return-data set to true makes
	 * the result arrive as a Bitmap in the "data" extra, which the crop case reads.
	 */
	protected void startImageCrop(Uri mImageCaptureUri) {
		Intent intent = new Intent();
		// 裁剪
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(mImageCaptureUri, "image/*");
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 140);
		intent.putExtra("outputY", 140);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_IMAGE_CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results other than RESULT_OK skip all image handling and go straight to super.
		if (RESULT_OK == resultCode) {
			Bitmap bitmap;
			String bitmapPath;

			switch (requestCode) {
			// For a gallery pick, the image is read through the ContentResolver from the URI that
			// was returned. If data is null or the decoded bitmap is null, the method returns
			// before super.onActivityResult. An IOException is logged and no hook is called.
			// Example: with temp_imgFileName set to "image_file_comp.jpg", bitmapPath becomes
			// DIR_TEMP + "/image_file_comp.jpg". The hooks then run in this order: two arguments,
			// three, four with the path, five.
			case REQUEST_IMAGE_PICK_FROM_FILE:

				ContentResolver resolver = getContentResolver();

				// 照片的原始资源地址
				Uri originalUri = null;
				if (data != null) {
					originalUri = data.getData();
					try {
						bitmap = MediaStore.Images.Media.getBitmap(resolver,
								originalUri);
						
						if(bitmap==null){
							Yr.log("bitmap==null");
							return;
						}
						
						// 处理照片----------------begin---------
						// 1：图片压缩
						bitmap = YBitmaps.compressImage(bitmap);
						// 2：旋转90度
						bitmap = YBitmaps.rotate(bitmap, 90);
						// 3：压缩图的保存路径
						bitmapPath = DIR_TEMP + "/" + temp_imgFileName;
						// 4：压缩图文件
						File bmpFile = new File(bitmapPath);
						// ----------------end----------------
						
						// 压缩写入文件
						YBitmaps.compressBmpToFile(bitmap, bmpFile);

						// 5_1：未截取到---------begin--------
						// 回调
						onImagePicked(bitmap, requestCode);
						// 5_2 获得原始参数,即使重写了，还是要super
						onImagePicked(bitmap, requestCode, data);
						// 5_3 获得原始参数,即使重写了，还是要super
						onImagePicked(bitmap, requestCode, data, bitmapPath);
						// 5-4 获得原始参数,即使重写了，还是要super
						onImagePicked(bitmap, requestCode, data, originalUri,
								bitmapPath);
						// ---------------end------------------

					} catch (FileNotFoundException e) {
						Yr.log(e);
					} catch (IOException e) {
						Yr.log(e);
					}
				} else {
					// 没有返回数据时直接返回
					return;
				}

				break;

			// The camera branch ignores data and decodes the fixed file at DIR_TEMP/image.jpg. It
			// then calls the hooks in this order: five arguments first, then two, three and four.
			case REQUEST_IMAGE_PICK_FROM_CAMERA:

				bitmap = YBitmaps.getImage(DIR_TEMP + "/image.jpg");
				Yr.log(bitmap);
				// 旋转90度
				bitmap = YBitmaps.rotate(bitmap, 90);
				// 压缩图的保存路径
				bitmapPath = DIR_TEMP + "/" + temp_imgFileName;

				// This is the same output path as in the gallery branch, built from whatever
				// temp_imgFileName holds, which may have been restored from saved state.
				File bmpFile = new File(bitmapPath);

				// 压缩写入文件
				YBitmaps.compressBmpToFile(bitmap, bmpFile);

				// 5-4// 获得原始参数,即使重写了，还是要super
				onImagePicked(bitmap, requestCode, data, IMAGE_URI, bitmapPath);
				// 5-1 未截取
				// 回调
				onImagePicked(bitmap, requestCode);
				// 5-3 或者拿到一个bitmap
				// 获得原始参数,即使重写了，还是要super
				onImagePicked(bitmap, requestCode, data);
				// 5-2// 获得原始参数,即使重写了，还是要super
				onImagePicked(bitmap, requestCode, data, bitmapPath);

				break;

			case REQUEST_IMAGE_CROP:
				// This reads the Bitmap returned because of return-data in startImageCrop.
				bitmap = data.getParcelableExtra("data");
				onImageCroped(bitmap);

				break;

			}

		}

		// Every result reaches super here, except the early returns in the gallery branch.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 这个方法被调用，就一定意味着，被选择了一张图片。这张图片从相册中取/或者相机拍摄的功能，都是通过重写这个方法<br>
	 * <b>bitmap</b>是旋转后的图片；bitmapPath是压缩图保存的文件路径；<br>
	 * 
	 * @param bitmap
	 * @param requestCode
	 * @param data
	 * @param locResolver
	 *            原始图片的uri地址
	 * @param bitmapPath
	 *            压缩图的文件路径
	 */
	protected void onImagePicked(Bitmap bitmap, int requestCode, Intent data,
			Uri locResolver, String bitmapPath) {

	}

	/**
	 * This is called from both pick branches after compressBmpToFile has been called on
	 * bitmapPath.
	 */
	protected void onImagePicked(Bitmap bitmap, int requestCode, Intent data,
			String bitmapPath) {

	}

	protected void onImagePicked(Bitmap bitmap, int requestCode, Intent data,
			Uri locResolver) {

	}

	/**
	 * 裁剪完成后被调用
	 * 
	 * @param data
	 *            裁剪得到的图片
	 */
	protected void onImageCroped(Bitmap data) {

	}

	/**
	 * 这个方法被调用，就一定意味着，被选择了一张图片。这张图片从相册中取/或者相机拍摄的功能，都是通过重写这个方法<br>
	 * <b>bitmap</b>可以作为article最终选中的图片;<br>
	 * 
	 * @param bitmap
	 * @param requestCode
	 * @param data
	 */
	protected void onImagePicked(Bitmap bitmap, int requestCode, Intent data) {

	}

	/**
	 * 这个方法被调用，就一定意味着，被选择了一张图片。这张图片从相册中取/或者相机拍摄的功能，都是通过重写这个方法
	 * <b>它并不能获得被选择的图片的地址</b> <br>
	 * <b>bitmap</b>可以作为article最终选中的图片；<br>
	 * <b>这个方法调用的时候，图片并没有截取过</b>
	 * 
	 * @param bitmap
	 * @param requestCode
	 */
	protected void onImagePicked(Bitmap bitmap, int requestCode) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key only triggers onMenuDown. The event still goes to super, whose return value
		// is what this method returns.
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			onMenuDown(event);
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onMenuDown(KeyEvent event) {

	}
}
