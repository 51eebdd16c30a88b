/*
 * A horizontal tab bar in which each ViewGroup child becomes an equal-weight tab, and selection is
 * shown by calling setSelected on that tab's direct children. Setup waits for the first onLayout,
 * so it sees the inflated children; before that, setTab only stores the index. When hideable is
 * set, clicking the selected tab again clears the selection (index -1). The listener receives the
 * clicked position and whether any tab is still selected.
 */
package com.selledex.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.ylibs.R;
import com.selledex.android.Listener.YPositionOnClickListener;

import java.util.ArrayList;

public class YTab extends LinearLayout {
	/**
	 * Holds only ViewGroup children, and stays null until onCreate runs.
	 */
	private ArrayList<View> tabs;
	public OnTabSeleteListener onTabSeleteListener;
	
	boolean hideable;
	/**
	 * A child index; -1 means no tab is selected.
	 */
	private int selectedIndex;
	public interface OnTabSeleteListener{
		public void onTabClicked(int i,boolean isShowView,View v);
	}
	
	public YTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.yr);
		selectedIndex = ta.getInt(R.styleable.yr_selected, 0);
		hideable = ta.getBoolean(R.styleable.yr_hideable, false);
		ta.recycle();
	}
	
	/**
	 * The last clicked position, which setDismissAll reports back to the listener.
	 */
	private int clickIndex;

	boolean isCreated;
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
		// Guards against running setup again on later layout passes.
		if(!isCreated){
			onCreate();
			isCreated = true;
		}
    }

	private void onCreate() {
		tabs = new ArrayList<View>();
		setGravity(Gravity.CENTER_VERTICAL);
		
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			
			final View childView = getChildAt(i);
			// Non-ViewGroup children are skipped, but positions stay child indices, and setTab
			// looks tabs up with getChildAt.
			if(childView instanceof ViewGroup){
				
				tabs.add(childView);
				LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
				// A weight of 1 on every tab splits the leftover width evenly.
				layoutParams. weight = 1;
				childView.setLayoutParams(layoutParams);
				childView.setClickable(true);
				childView.setOnClickListener(new YPositionOnClickListener(i) {
					
					@Override
					public void onClick(View v) {
						clickIndex = position;
						if(hideable){
							// For example, with hideable on and tab 2 selected, clicking tab 2
							// sets -1 and the listener gets isShowView false.
							if(selectedIndex == position){
								selectedIndex = -1;
							}else{
								selectedIndex = position;
							}
						}else{
							selectedIndex = position;
						}
						
						setTab(selectedIndex);
						if(onTabSeleteListener!=null){
							onTabSeleteListener.onTabClicked(position, selectedIndex>-1, v);
						}
					}
				});
				
			}
		}
		setTab(selectedIndex);
	}
	
	public void setDismissAll(){
		selectedIndex = -1;
		setTab(selectedIndex);
		if(onTabSeleteListener!=null){
			onTabSeleteListener.onTabClicked(clickIndex, selectedIndex>-1,null);
		}
	}
	
	public void setTab(int index){
		
		if(tabs == null){
			selectedIndex = index;
			return;
		}
		// Every tab is cleared first, so at most the one given index ends up selected.
		for (View view : tabs) {
			setChildViewSelect(view, false);
		}
		if(index>=0){
			View childView = getChildAt(index);
			setChildViewSelect(childView, true);
		}
	}
	
	private void setChildViewSelect(View childView, boolean selectedValue) {
		// Marks the tab's direct children rather than the tab itself, so their state selectors
		// react.
		if(childView instanceof ViewGroup){
			ViewGroup tabViewGroup = (ViewGroup)childView;
			int tabChildCount = tabViewGroup.getChildCount();
			for (int j = 0; j < tabChildCount; j++) {
				View tabChildView = tabViewGroup.getChildAt(j);
				tabChildView.setSelected(selectedValue);
			}
		}
	}


	public void setOnTabSeleteListener(OnTabSeleteListener onTabSeleteListener) {
		this.onTabSeleteListener = onTabSeleteListener;
	}

	
}
