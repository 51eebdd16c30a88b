/*
 * A RelativeLayout that makes every RadioButton inside it, at any nesting depth, act as one
 * single-choice group. The buttons are collected into a list when the view is attached and again
 * after addView(View). Clicking one unchecks all the others, and each checked-state change and
 * click is forwarded to optional listeners.
 */
package com.selledex.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class YRadioGroup extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	private Context mContext;
	
	public YRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		group = new ArrayList<RadioButton>();
	}
	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initGroup();
	}

	
	@Override
	public void addView(View child) {
		super.addView(child);
		initGroup();
	}


	/**
	 * Rebuilds the list from scratch, so repeated calls do not register the same button twice.
	 */
	private void initGroup() {
		group.clear();
		addAllRadio(this);
	}	

	private List<RadioButton> group;
	/**
	 * Depth-first walk that descends into every child ViewGroup and registers each RadioButton,
	 * replacing any click or checked-change listener it already had.
	 */
	void addAllRadio(ViewGroup vg){
		
		for(int i=0;i<vg.getChildCount();i++){
			View child = vg.getChildAt(i);
			if(child instanceof ViewGroup){
				addAllRadio((ViewGroup)child);
			}else if(child instanceof RadioButton){

				RadioButton rb = (RadioButton) child;
				rb.setOnClickListener(this);
				rb.setOnCheckedChangeListener(this);
				group.add(rb);
			}

		}
		
	}
	
	/**
	 * 设置被选中的id
	 * @param id
	 */
	public void setChecked(int id){
		
		// Checks every button whose id matches and unchecks the rest, so an id that matches none
		// clears the group.
		for(RadioButton rb:group){
			if(rb.getId()==id){
				rb.setChecked(true);
			}else{
				rb.setChecked(false);
			}
		}
		
	}
	
	public static interface OnItemCheckedChangedListener{
		public void onItemCheckedChanged(CompoundButton buttonView,
				boolean isChecked);
	}
	
	private OnItemCheckedChangedListener onItemCheckedChangedListener;

	public void setOnItemCheckedChangedListener(
			OnItemCheckedChangedListener onItemCheckedChangedListener) {
		this.onItemCheckedChangedListener = onItemCheckedChangedListener;
	}
	
	private OnRaidoClickListener onRaidoClickListener;

	public static interface OnRaidoClickListener{
		public void onRaidoClick(View v);
	}
	
	public void setOnRaidoClickListener(OnRaidoClickListener onRaidoClickListener) {
		this.onRaidoClickListener = onRaidoClickListener;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(onItemCheckedChangedListener!=null){
			onItemCheckedChangedListener.onItemCheckedChanged(buttonView, isChecked);
		}
	}

	@Override
	public void onClick(View v) {

		final RadioButton btn = (RadioButton) v;
		// If the clicked button was already checked, this loop unchecks it first, so
		// OnItemCheckedChangedListener sees false and then true for it.
		for(RadioButton b:group){
			b.setChecked(false);
		}
		btn.setChecked(true);
		if(onRaidoClickListener!=null){
			onRaidoClickListener.onRaidoClick(v);
		}
	}

	/**
	 * 获取被选中的单选按钮
	 * @return RadioButton or null
	 */
	public RadioButton getCheckedRadio() {
		for(RadioButton rb:group){
			if(rb.isChecked()){
				return rb;
			}
		}
		return null;
	}
	
	

}
