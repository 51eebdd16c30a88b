/*
 * Runs the guide screens: a ViewPager shows one full-size image per entry of mImgs, and an
 * indicator with the same count follows the scroll position. Page changes switch between two
 * buttons: the last page shows the start button and hides the jump button, and every other page
 * does the reverse. Leaving, through start or SkipListener, opens MainActivity and finishes this
 * activity.
 */
package com.telrono.chat99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telrono.chat99.R;
import com.selledex.android.adpter.YPagerAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.annotation.object.YActivity;
import com.selledex.android.utils.YDensitys;
import com.selledex.android.views.indicator.SimpleDrawIndicator;
import com.selledex.android.views.indicator.YAbsIndicator;

public class LeadActivity extends YActivity implements ViewPager.OnPageChangeListener {
	@FindView(id = R.id.viewpager)
	private ViewPager mPager;
	@FindView(id = R.id.indicator)
	private YAbsIndicator indicator;
	@FindView(id = R.id.lead_btn_jump)
	Button JumpBtn;
	@FindView(id = R.id.start)
	Button btn;
	/**
	 * The array order is the page order; its length sets both the pager's page count and the
	 * indicator's dot count.
	 */
	private int[] mImgs = new int[] { R.drawable.img_lead_one,
			R.drawable.img_lead_two, R.drawable.img_lead_three,
			R.drawable.img_lead_four, R.drawable.img_lead_five};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead);
		initIndicator();
		initPager();
	}

	private void initIndicator() {
		// Each size is 10dp, converted to pixels for the screen density.
		indicator.setUp(R.drawable.ic_lead_indicator_bg,
				YDensitys.dip2px(this, 10), YDensitys.dip2px(this, 10),
				R.drawable.ic_lead_indicator_fg,
				YDensitys.dip2px(this, 10), YDensitys.dip2px(this, 10),
				mImgs.length, YDensitys.dip2px(this, 10),
				new SimpleDrawIndicator());
	}
	
	/**
	 * Finishing after starting MainActivity keeps Back from returning to the guide.
	 */
	public void start(View v){
	    startActivity(new Intent(this,MainActivity.class));
	    finish();
	}

	private void initPager() {
		mPager.setAdapter(new YPagerAdapter(mPager) {
			@Override
			public View getView(int position) {
				ImageView img = new ImageView(LeadActivity.this);
				// FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setImageResource(mImgs[position]);
				return img;
			}

			@Override
			public int getCount() {
				return mImgs.length;
			}
		});
		mPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	 
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The fractional offset lets the indicator move continuously during a swipe rather than
		// jumping between pages.
		indicator.invalidate(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) { 
	    // With five images, the last index is 5 - 1 = 4. This runs only when the selected page
	    // changes, so before any swipe the buttons keep their visibility from the layout.
	    if(position==mPager.getAdapter().getCount()-1){
	        btn.setVisibility(View.VISIBLE);
	        JumpBtn.setVisibility(View.GONE);
	    }else{	    	
	        btn.setVisibility(View.GONE);
	        JumpBtn.setVisibility(View.VISIBLE);
	    }
	}
	
	/**
	 * Does the same as start: it opens MainActivity and finishes the guide.
	 */
	class SkipListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            startActivity(new Intent(LeadActivity.this, MainActivity.class));
            LeadActivity.this.finish();
        }
    }
}
