/*
 * A numeric stepper laid out left to right as a minus button, a number-only text field and a plus
 * button, all created in code. The children are built in the constructor, but sizing, backgrounds
 * and listeners wait for the first onDraw, when the view's height is known. A button click parses
 * the field, adds or subtracts one and writes the result back. Each text change then moves the
 * cursor to the end and reports the new text, with the three child views, to an optional
 * OnEditTextChangedListener.
 */
package com.selledex.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.ylibs.R;

public class YNumEditView extends LinearLayout implements View.OnClickListener, TextWatcher {
	
	/**
	 * Text size applied by initContentLayout on the first draw, replacing the size 20 set in
	 * initContent.
	 */
	private float mTextSize = 10;

	private Context mContext;

	/**
	 * Ids given to the two buttons so onClick can tell them apart with v.getId().
	 */
	private static final int ID_SUB = 2;
	private static final int ID_ADD = 1;

	boolean isInited;

	private AttributeSet mAttrs;

	public YNumEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);// 让ViewGroup也会调用onDraw
		mContext = context;
		mAttrs = attrs;
		initAttrs();
		initContent();
	}

	// 资源
	private Button subBtn;
	private Button addBtn;
	private EditText editText;

	/**
	 * Background drawables applied by initAppearance on the first draw; zero keeps the default
	 * background. The setters only take effect if called before that first draw, since
	 * initAppearance does not run again.
	 */
	private int mSubBtnBackGroundRes;
	private int mAddBtnBackGroundRes;
	private int mEditTextBackGroundRes;

	private void initAttrs() {

	}

	private void initContent() {

		subBtn = new Button(mContext);
		addBtn = new Button(mContext);
		editText = new EditText(mContext);

		// 外观
		mAddBtnBackGroundRes = R.drawable.bg_btn_baise_fangjiao_selector;
		mSubBtnBackGroundRes = R.drawable.bg_btn_baise_fangjiao_selector;
		mEditTextBackGroundRes = R.drawable.bg_baise_aoxia;
		// 初始文本
		subBtn.setText("-");
		addBtn.setText("+");
		// 初始属性
		editText.setTextSize(20);
		// The minus button starts disabled; the listener receives both buttons and can change
		// their enabled state.
		subBtn.setEnabled(false);

		subBtn.setId(ID_SUB);
		addBtn.setId(ID_ADD);

		editText.setInputType(InputType.TYPE_CLASS_NUMBER);

		editText.setText("1");
		Editable etext = editText.getEditableText();
		// The text watcher is not attached yet, so this initial text fires no callback and the
		// cursor is placed at the end by hand.
		Selection.setSelection(etext, etext.length());

		// 从左到右，减，显示，加
		addView(subBtn);
		addView(editText);
		addView(addBtn);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Deferred to the first draw because initContentLayout uses getHeight(), which is still
		// zero in the constructor; the buttons become squares whose side is the view's height.
		if (!isInited) {

			initContentLayout();

			initAppearance();
			initRelevance();

			isInited = !isInited;
		}

	}
	
	/**
	 * 关联操作
	 */
	private void initRelevance() {
		subBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		editText.addTextChangedListener(this);
	}

	private void initAppearance() {
		// 设置外观
		if (mSubBtnBackGroundRes != 0) {
			subBtn.setBackgroundResource(mSubBtnBackGroundRes);
		}
		if (mAddBtnBackGroundRes != 0) {
			addBtn.setBackgroundResource(mAddBtnBackGroundRes);
		}
		if (mEditTextBackGroundRes != 0) {
			editText.setBackgroundResource(mEditTextBackGroundRes);
		}

	}

	private void initContentLayout() {

		// Weight 1 lets the text field take the width left by the two square buttons; for a height
		// of 60 px each button is 60 by 60.
		final LayoutParams lp_et = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
		LayoutParams lp_btn = new LayoutParams(getHeight(),
				getHeight());
		editText.setGravity(Gravity.CENTER);
		editText.setTextSize(mTextSize);
		subBtn.setLayoutParams(lp_btn);
		addBtn.setLayoutParams(lp_btn);
		editText.setLayoutParams(lp_et);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

	}
	
	@Override
	public void onClick(View v) {
		final String text = editText.getText().toString();
		// Empty text or text outside the int range makes a click do nothing.
		if(text==null||text.equals("")){
			return ;
		}
		final int value;
		try {
			value = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return;
		}
		// For text 5, plus writes 6 and minus writes 4; setText then triggers afterTextChanged.
		switch (v.getId()) {
		case ID_ADD:
			editText.setText("" + (value + 1));
			break;
		case ID_SUB:
			editText.setText("" + (value - 1));

			break;

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// Runs after every change, including the setText from onClick, so the cursor stays after
		// the last digit.
		Editable etext = editText.getEditableText();
		Selection.setSelection(etext, etext.length());
		if(mOnEditTextChangedListener!=null){
			mOnEditTextChangedListener.onEditTextChanged(s.toString(),editText,subBtn,addBtn);
		}
	}

	/**
	 * @return 返回输入框的数字，如果输入框不可以输入数字，可能会出现异常
	 */
	public int getNumber() {
		return Integer.parseInt(editText.getText().toString());
	}

	public void setSubBtnBackGroundRes(int subBtnBackGroundRes) {
		this.mSubBtnBackGroundRes = subBtnBackGroundRes;
		this.invalidate();
	}

	public void setAddBtnBackGroundRes(int addBtnBackGroundRes) {
		this.mAddBtnBackGroundRes = addBtnBackGroundRes;
		this.invalidate();
	}

	public void setEditTextBackGroundRes(int editTextBackGroundRes) {
		this.mEditTextBackGroundRes = editTextBackGroundRes;
		this.invalidate();
	}

	public static interface OnEditTextChangedListener{
		/**
		 * 输入框文本变化时回调
		 * @param s
		 * @param editText
		 * @param subBtn
		 * @param addBtn
		 */
		public void onEditTextChanged(String s,EditText editText,Button subBtn,Button addBtn);
	}
	
	private OnEditTextChangedListener mOnEditTextChangedListener;
	
	/**
	 * 设置监听器
	 * @param mOnEditTextChangedListener
	 */
	public void setOnEditTextChangedListener(
			OnEditTextChangedListener mOnEditTextChangedListener) {
		this.mOnEditTextChangedListener = mOnEditTextChangedListener;
	}
	
}
