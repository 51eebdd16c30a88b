/*
 * Draws the image cropped to a centred circle with a border ring. Inside an offscreen layer it
 * fills the circle, then draws the CENTER_CROP bitmap with SRC_IN so only pixels over the circle
 * stay, then strokes the border. Border colour and width come from styled attributes.
 */
package com.selledex.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.ylibs.R;

public class YCircleImageView2 extends ImageView {

	private Bitmap bitmap;
	private int width;
	private int height;
	private int borderWidth = 3;
	private int borderCoror = Color.LTGRAY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path;

	@SuppressLint("NewApi")
	public YCircleImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.yr);
		// A missing width gives 0, not the field's 3.
		borderCoror = array.getColor(R.styleable.yr_borderColor,
				Color.LTGRAY);
		borderWidth = array.getInteger(R.styleable.yr_borderWidth,
				0);
		array.recycle();

		path = new Path();
		setScaleType(ScaleType.CENTER_CROP);

		// Renders in software, so the layer and the PorterDuff compositing in onDraw use the
		// software canvas.
		setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);

	}

	public YCircleImageView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YCircleImageView2(Context context) {
		this(context, null);
	}

	/**
	 * 把drawable转换为bitmap对象后画成带边框的圆形
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// 之前绘制的内容需要截取的话要在重绘之前调用 save 方法，重绘之后restore

		width = getWidth();
		height = getHeight();
		Drawable drawable = getDrawable();// 得到imageview的画像
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();

			paint.setStyle(Paint.Style.FILL);// 定义填充方式
			paint.setShader(null);
			paint.setAntiAlias(true);

			// The layer isolates the circle, so SRC_IN composites against it alone rather than
			// against the view's background.
			int sc = canvas.saveLayer(0, 0, width+0, height+0,
					null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
							| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
							| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

			path.reset();
			RectF oval;
			// A centred square of side min(width, height); for example, 200×100 gives 50,0 to
			// 150,100.
			if (width >= height) {
				oval = new RectF((width - height)/2, 0,
						(width + height)/2, height );
			} else {
				oval = new RectF(0, (height - width)/2,
						width, (height + width)/2 );
			}
			
			path.addOval(oval, Path.Direction.CCW);
			// Only this fill's alpha matters to SRC_IN, not its colour, which after the first draw
			// is the border colour left on the shared paint.
			canvas.drawPath(path, paint);
			// From here SRC_IN keeps the bitmap only where the circle has alpha. The bitmap is
			// placed by getImageMatrix, which applies the CENTER_CROP set in the constructor.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			// 绘制图片
			canvas.drawBitmap(bitmap, getImageMatrix(), paint);
			path.reset();

			path.addOval(oval, Path.Direction.CCW);
			paint.setColor(borderCoror);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderWidth);
			// SRC_IN is still set, so only the inner half of the stroke, the part over the circle,
			// is visible.
			canvas.drawPath(path, paint);

		paint.setXfermode(null);
			canvas.restoreToCount(sc);
		}

	}

}
