package com.selledex.android.utils;

/**
 * 对程序 常用的 字符串提取到这里
 */
public class S {
	/**
	 * Public and mutable, so it is shared by the whole process. It starts at 0, and no code in
	 * this class writes it.
	 */
	public static int memory = 0;

	// -------------------------preference----------------------------------------
	public static final String SHARED_PREFS = "shared_prefs";

	// ----------------------------Animation----------------------------------------
	public static final class Ani {
		/**
		 * A View's alpha property is used to define the alpha multiplied into
		 * the View's content. where alpha is 0 means fully transparent, and 1
		 * means fully opaque.
		 */
		public final static String ALPHA = "alpha";
		/**
		 * Indicates the x position of the pivot point around which the View is
		 * rotated and scaled.
		 */
		public final static String PIVOTX = "pivotX";
		/**
		 * Indicates the y position of the pivot point around which the View is
		 * rotated and scaled.
		 */
		public final static String PIVOTY = "pivotY";
		/**
		 * Describes the degrees of rotation around the pivot point.
		 */
		public final static String ROTATION = "rotation";
		/**
		 * Describes the degrees of rotation of the view around the horizontal
		 * axis through the pivot point.
		 */
		public final static String ROTATIONX = "rotationX";
		/**
		 * Describes the degrees of rotation of the view around the vertical
		 * axis through the pivot point.
		 */
		public final static String ROTATIONY = "rotationY";
		/**
		 * The amount to scale the x-axis of the view
		 */
		public final static String SCALEX = "scaleX";
		/**
		 * The amount to scale the y-axis of the view
		 */
		public final static String SCALEY = "scaleY";
		/**
		 * The amount that the view is scrolled in the x direction.
		 */
		public final static String SCROLLX = "scrollX";
		/**
		 * The amount that the view is scrolled in the y direction.
		 */
		public final static String SCROLLY = "scrollY";
		/**
		 * The horizontal location of the view relative to its left position.
		 */
		public final static String TRANSLATIONX = "translationX";
		/**
		 * The vertical location of the view relative to its top position.
		 */
		public final static String TRANSLATIONY = "translationY";

	}
}
