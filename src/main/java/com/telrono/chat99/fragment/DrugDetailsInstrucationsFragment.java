/*
 * Shows a drug's instruction sheet as a list of alternating label and value rows. getDrugData
 * posts a Runnable that re-runs every 200 ms on the fragment's Handler. Once the host
 * DrugDetailsActivity returns a Drug, the Runnable rebuilds res from that drug's non-empty fields
 * and refreshes the adapter. onDestroy removes the callback.
 */
package com.telrono.chat99.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.activity.DrugDetailsActivity;
import com.telrono.chat99.bean.Drug;
import com.telrono.chat99.utils.StringUtils;
import com.selledex.android.adpter.YSimAdapter;
import com.selledex.android.annotation.annotations.ContentView;
import com.selledex.android.annotation.annotations.FindView;

import java.util.ArrayList;

/**
 * 药物的说明：批准文号，通用名称，英文名称，生产企业，主治功效，化学成分，药理作用。
 */
public class DrugDetailsInstrucationsFragment extends YPBFragment {
	public DrugDetailsActivity activity;
	@FindView(id = R.id.fragment_drugdetails_instrucations_lv)
	ListView mListView;
	private YSimAdapter adapter;
	Drug drug;
	Handler handler = new Handler();
	Runnable runnable = null;
	ArrayList<String> res = new ArrayList<String>();

	@Override
	@ContentView(id=R.layout.fragment_drugdetails_instrucations)
	public void onCreateViewAfter(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, View layoutView) {
		super.onCreateViewAfter(inflater, container, savedInstanceState,
				layoutView);
		// getDrugData only queues the runnable rather than running it inline, so initViews has
		// assigned adapter before the first run uses it.
		activity = (DrugDetailsActivity) getActivity();
		getDrugData();
		initViews();
	}

	private void initViews() {
		mListView.setDivider(null);
		mListView.setSelector(new ColorDrawable(0));
		adapter = new YSimAdapter() {

			@Override
			public int[] getSubViewId(int position) {
				return new int[] { R.id.textView1, R.id.textView2 };
			}

			@Override
			public int getLayoutRes(int position) {
				return R.layout.item_one_text;
			}

			@Override
			public int getCount() {
				return res.size();
			}

			@Override
			protected void setUpView(int position, View layout) {
			TextView $text1 = $text(R.id.textView1);
			TextView $text2 = $text(R.id.textView2);
				// res holds label/value pairs, so even positions are labels in textView1 and odd
				// positions are values in textView2. For example, with only allcode and name set,
				// res is [[批准文号], allcode, [通用名称], name], and row 2 is a label.
				if(position%2==0){
					$text1.setText(res.get(position));
					$text1.setVisibility(View.VISIBLE);
					$text2.setVisibility(View.GONE);
				}else{
					$text2.setText(res.get(position));
					$text2.setVisibility(View.VISIBLE);
					$text1.setVisibility(View.GONE);
				}
			}
		};
			mListView.setAdapter(adapter);
	}

	private void getDrugData() {
		// The runnable is created only once, so repeated calls reuse the same object that
		// onDestroy removes.
		if (runnable == null)
			runnable = new Runnable() {

				@Override
				public void run() {
					// The drug is fetched once and then kept. Until the activity returns non-null,
					// each run only reschedules itself.
					if (drug == null)
						drug = activity.getDrug();
					if (drug != null) {
						handler.removeCallbacks(runnable);
						res.clear();
						String name = drug.getName();
						String productname = drug.getProductname();
						String intro = drug.getIntro();
						String allcode = drug.getAllcode();
						String yaoli = drug.getYaoli();
						String englisehame = drug.getEnglisehame();
						String huaxue = drug.getHuaxue();
						// Each field adds its label and value only when it is non-null and
						// non-empty, which keeps pairs intact. Fields appear in a fixed order:
						// approval number, generic name, English name, maker, indications,
						// composition, pharmacology.
						if(allcode != null && !""
								.equals(allcode)){
							res.add("[批准文号]");
							res.add(allcode);
						}
						if (name != null && !""
								.equals(name)) {							
							res.add("[通用名称]");
							res.add(name);
						} 
						if (englisehame != null && !""
								.equals(englisehame)) {
							res.add("[英文名称]");
							res.add(englisehame);
						}
						if (productname != null && !""
								.equals(productname)) {
							res.add("[生产企业]");
							res.add(productname);
						}
						if (intro != null && !""
								.equals(intro)) {
							res.add("[主治功效]");
							// These three long-text fields pass through StringUtils.guoHtml before
							// display.
							res.add(StringUtils.guoHtml(intro));
						} 						
						if (huaxue != null && !""
								.equals(huaxue)) {
							res.add("[化学成分]");
							res.add(StringUtils.guoHtml(huaxue));
						}
						if (yaoli != null && !""
								.equals(yaoli)) {
							res.add("[药理作用]");
							res.add(StringUtils.guoHtml(yaoli));
						} 
						adapter.notifyDataSetChanged();
					}
					handler.postDelayed(this, 200);
				}
			};
		handler.post(runnable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the repeating runnable so it stops rebuilding res and touching the adapter once
		// the fragment is destroyed.
		handler.removeCallbacks(runnable);
	}
}
