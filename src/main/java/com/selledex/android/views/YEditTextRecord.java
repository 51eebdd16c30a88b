/*
 * Shows a dropdown list of suggestions under an EditText and filters it as the user types. attach
 * wires everything in order: it seeds the suggestion source, adds this list to the field's parent
 * at a computed margin, installs the adapter over the filtered list, and registers text, focus and
 * click listeners. setParent, setLocation and setHeight must run before attach, because
 * initLocation reads them once. show and gone animate scaleY from the top edge, with isShow
 * guarding against repeats, and RecordManager builds instances from one stored Context.
 */
package com.selledex.android.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.android.adpter.YBaseAdapter;
import com.selledex.android.utils.YViews;
import com.selledex.android.utils.Yr;

import java.util.LinkedList;
import java.util.regex.Pattern;

/**
 * 输入框下拉记录
 */
public class YEditTextRecord extends ListView {
	private Context mContext;
	private ViewGroup mParent;
	private YBaseAdapter mAdapter;
	private int mMarginLeft;
	private int mMarginTop;
	/**
	 * List height in pixels, used for the layout params in initLocation; 200 unless setHeight is
	 * called first.
	 */
	private int mHeight = 200;
	private int mColor;
	/**
	 * True from the moment show starts until gone starts.
	 */
	private boolean isShow;
	private long mDuration;
	public EditText mEdit;
	/**
	 * The filtered entries currently shown; the adapter reads this list.
	 */
	private LinkedList<String> mDatas;
	/**
	 * Full suggestion source that notifyList filters; add puts new entries at the front.
	 */
	private LinkedList<String> mBaseDatas;
	public int id;

	@SuppressLint("NewApi")
	public YEditTextRecord(Context context) {
		super(context);
		Yr.log();
		mDatas = new LinkedList<String>();
		mBaseDatas = new LinkedList<String>();
		mDuration = 300;
		mColor = Color.WHITE;
		mContext = context;
		// Scaling pivots on the top-left corner, so scaleY grows the list downward from its top
		// edge.
		setPivotX(0.0f);
		setPivotY(0.0f);
		// isShow is still false here, so gone does nothing and the next line hides the list
		// directly.
		gone();
		setVisibility(View.GONE);
	}

	// <接口>
	public YEditTextRecord setParent(ViewGroup parent) {
		this.mParent = parent;
		return this;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public void setDuration(long duration) {
		this.mDuration = duration;
	}

	public YEditTextRecord setLocation(int left, int top) {
		mMarginLeft = left;
		mMarginTop = top;
		return this;
	}

	public YEditTextRecord attach(EditText edit) {
		mEdit = edit;
		// The tag lets the record be found again from the field.
		mEdit.setTag(this);
		initData();
		initLocation();
		initAdapter();
		initListener();
		return this;
	}

	private void initData() {
		mBaseDatas.add("android");
		mBaseDatas.add("java");
		mBaseDatas.add("女神");
		mBaseDatas.add("泳镜");
		mBaseDatas.add("冰激凌");
		mBaseDatas.add("蛋糕");
		mBaseDatas.add("黄豆");
	}

	private void initListener() {
		mEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Refilters first so show reveals the current matches; show does nothing if the
				// list is already visible.
				notifyList(s.toString());
				show();
			}
		});
		mEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Empty input matches every entry, so focusing the field lists all
					// suggestions.
					notifyList("");
					show();
				} else {
					gone();
				}
			}
		});
		this.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// setText fires afterTextChanged, which refilters and calls show on the already
				// shown list (no effect) before gone shrinks it.
				mEdit.setText(mDatas.get(position));
				gone();
			}
		});
	}

	private void notifyList(String input) {
		Yr.log(input);
		mDatas.clear();
		for (String s : mBaseDatas) {
			Yr.log(s);
			// Prefix test: Pattern.quote makes the input literal, so "c++" is not read as a regex;
			// input "ja" keeps "java" but not "android".
			if (s.matches("^" + Pattern.quote(input) + ".*")) {
				mDatas.add(s);
			}
		}
		// The adapter's count and rows both come from mDatas, so this redraws the filtered list.
		mAdapter.notifyDataSetChanged();
	}

	private void initAdapter() {
		this.setBackgroundColor(mColor);
		mAdapter = new YBaseAdapter() {
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				TextView tv = null;
				if (convertView == null) {
					tv = new TextView(mContext);
				} else {
					// Reuses the recycled row; every row is a plain TextView.
					tv = (TextView) convertView;
				}
				tv.setText(mDatas.get(position));
				return tv;
			}

			@Override
			public int getCount() {
				return mDatas.size();
			}
		};
		YEditTextRecord.this.setAdapter(mAdapter);
	}

	@SuppressLint("NewApi")
	private void initLocation() {
		ViewGroup.MarginLayoutParams lp = null;
		ViewGroup parent;
		if (mParent == null) {
			parent = (ViewGroup) mEdit.getParent();
		} else {
			parent = mParent;
		}
		Yr.log(YViews.getViewOnScreenXY(mEdit).x);
		// Measures the field with no constraint to get its natural size, needed when it has not
		// been laid out yet and getWidth returns 0.
		int w = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		mEdit.measure(w, h);
		h = mEdit.getMeasuredHeight();
		w = mEdit.getMeasuredWidth();
		// Any other parent takes plain margin params.
		if (parent instanceof RelativeLayout) {
			// The LayoutParams class matches the parent's type; the list width is the field's
			// laid-out width, or its measured width before layout.
			if (mEdit.getWidth() == 0) {
				lp = new RelativeLayout.LayoutParams(w, mHeight);
			} else {
				lp = new RelativeLayout.LayoutParams(mEdit.getWidth(), mHeight);
			}
		} else if (parent instanceof LinearLayout) {
			if (mEdit.getWidth() == 0) {
				lp = new LinearLayout.LayoutParams(w, mHeight);
			} else {
				lp = new LinearLayout.LayoutParams(mEdit.getWidth(), mHeight);
			}
		} else {
			lp = new ViewGroup.MarginLayoutParams(mEdit.getWidth() == 0 ? w : mEdit.getWidth(), mHeight);
		}
		Yr.log(YViews.getViewOnScreenXY(mEdit).x);
		// A margin of 0 counts as unset and is replaced by the EditText's screen position (the top
		// one just below the field), so an explicit 0 cannot be kept.
		if (mMarginLeft == 0) {
			mMarginLeft = YViews.getViewOnScreenXY(mEdit).x;
		}
		if (mMarginTop == 0) {
			mMarginTop = YViews.getViewOnScreenXY(mEdit).y + h;
		}
		lp.setMargins(mMarginLeft, mMarginTop, 0, 0);
		this.setLayoutParams(lp);
		// attach can succeed only once per record, since addView throws if this view already has a
		// parent.
		parent.addView(this);
	}

	@SuppressLint("NewApi")
	public void show() {
		if (!isShow) {
			this.setVisibility(View.VISIBLE);
			// Expands from zero height to full over mDuration milliseconds.
			ObjectAnimator
					.ofFloat(this, "scaleY", 0.0f, 1.0f)
					.setDuration(mDuration)
					.start();
			isShow = true;
		}
	}

	@SuppressLint("NewApi")
	public void gone() {
		if (isShow) {
			ObjectAnimator ani = ObjectAnimator
					.ofFloat(this, "scaleY", 1.0f, 0.0f).setDuration(mDuration);
			ani.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					// isShow is cleared when the shrink starts; if show() ran during the shrink,
					// the list stays visible.
					if (!isShow) {
						YEditTextRecord.this.setVisibility(View.GONE);
					}
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
			// Cleared before the shrink starts, so a show during the shrink can restart the
			// expansion.
			isShow = false;
			ani.start();
		}
	}

	public void add(String s) {
		for (String ss : mBaseDatas) {
			if (ss.equals(s)) {
				return;
			}
		}
		// Duplicates are ignored; a new entry appears first, but only after the next refilter.
		mBaseDatas.addFirst(s);
	}

	/**
	 * 单例内部管理
	 */
	public static class RecordManager {

		/**
		 * Created when the class loads; the private constructor keeps this the only instance.
		 */
		private static RecordManager manager = new RecordManager();
		private static Context mContext;

		private RecordManager() {
		}

		public static RecordManager getInstance(Context context) {
			// Only the first Context is kept; later ones are ignored.
			if (mContext == null) {
				mContext = context;
			}
			return manager;
		}

		public static YEditTextRecord newYEditTextRecord(int id) {
			// Uses the Context stored by getInstance, so getInstance must have been called first.
			YEditTextRecord record = new YEditTextRecord(mContext);
			record.setId(id);
			return record;
		}

		public static YEditTextRecord getYEditTextRecord(int id) {
			return null;
		}
	}

}
