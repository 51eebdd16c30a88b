/*
 * Shows a drug's summary (name, product name, HTML intro, price, image) and a list of related
 * questions, all taken from the Drug held by the host DrugDetailsActivity. The activity may not
 * have the drug yet when the view is built, so a main-thread Runnable checks every 200 ms until
 * getDrug returns non-null, then fills the views once and stops. The question rows are drawn from
 * the questions field, and tapping one opens WenTiXiangQingActivity with that question's id.
 * onDestroyView removes the pending callback, so the checking ends with the view.
 */
package com.telrono.chat99.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.activity.DrugDetailsActivity;
import com.telrono.chat99.activity.WenTiXiangQingActivity;
import com.telrono.chat99.bean.Drug;
import com.telrono.chat99.bean.Question;
import com.telrono.chat99.view.IntoListView;
import com.selledex.android.adpter.YSimAdapter;
import com.selledex.android.annotation.annotations.ContentView;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DrugDetailsSummaryFragment extends YPBFragment {
	@FindView(id = R.id.drugdetails_summary_tvname)
	TextView tvName;
	@FindView(id = R.id.drugdetails_summary_tvprductname)
	TextView tvPrductname;
	@FindView(id = R.id.drugdetails_summary_tvintro)
	TextView tvIntro;
	@FindView(id = R.id.drugdetails_summary_tvprice)
	TextView tvPrice;
	@FindView(id = R.id.drugdetails_summary_img)
	ImageView img;
	@FindView(id = R.id.fragment_drugdetails_summary_lv)
	IntoListView mIntoListView;
	@FindView(id = R.id.fragment_drugdetails_summary_ll_related_questions)
	LinearLayout questionsContainer;

	Handler handler = new Handler();
	Runnable runnable = null;
	Drug drug;
	private DrugDetailsActivity activity;

	@ContentView(id = R.layout.fragment_drugdetails_summary)
	@Override
	public void onCreateViewAfter(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, View layoutView) {
		super.onCreateViewAfter(inflater, container, savedInstanceState,
				layoutView);
		// The cast means the host must be a DrugDetailsActivity; any other host throws
		// ClassCastException here.
		activity = (DrugDetailsActivity) getActivity();
		// The related-questions block starts hidden and is shown only once a non-empty asklist
		// arrives.
		questionsContainer.setVisibility(View.GONE);
		drug = activity.getDrug();
		// handler.post only queues the first run, and it executes after this method returns, so
		// adapter is already assigned when run calls notifyDataSetChanged.
		getDrugData();
		mIntoListView.setVisibility(View.VISIBLE);
		adapter = new YSimAdapter() {

			@Override
			public int getCount() {
				// The count follows the questions field, so refilling that list and notifying is
				// enough to change the rows.
				return questions.size();
			}

			@Override
			protected void setUpView(int position, final View layout) {
				$text(R.id.textView1).setText(
						questions.get(position).getTitle());
			}

			@Override
			public int[] getSubViewId(int position) {
				return new int[] { R.id.textView1 };
			}

			@Override
			public int getLayoutRes(int position) {
				return R.layout.item_fragment_drugdetails_summary_questions_list;
			}

			@Override
			protected void onItemClick(View v, int position) {
				super.onItemClick(v, position);
				// The tapped row's position picks the question whose id is passed on as the "id"
				// extra.
				startActivity(new Intent(getActivity(),
						WenTiXiangQingActivity.class).putExtra("id",
						questions.get(position).getId()));
			}
		};
		mIntoListView.setAdapter(adapter);
	}

	private YSimAdapter adapter;
	private ArrayList<Question> questions = new ArrayList<Question>();

	private void getDrugData() {
		// The Runnable is built once and reused, so the removeCallbacks calls always match the
		// instance that was posted.
		if (runnable == null) {
			// Polls every 200 ms until the activity has the drug loaded.
			runnable = new Runnable() {

				@Override
				public void run() {
					if (drug == null) {
						drug = activity.getDrug();
					}
					// The re-post comes before the null check, so a next run is always queued.
					// Once drug is found, the removeCallbacks below cancels that just-queued run.
					// If the first run finds no drug and the run 200 ms later does, the views are
					// filled exactly once.
					handler.postDelayed(this, 200);
					if (drug != null) {
						handler.removeCallbacks(runnable);
						String name = drug.getName();
						String productname = drug.getProductname();
						String intro = drug.getIntro();
						String price = drug.getPrice();
						String imgurl = drug.getImgurl();

						JSONArray asklist = drug.getAsklist();

						// A null asklist leaves the container hidden as set in onCreateViewAfter
						// and leaves the list untouched.
						if (asklist != null) {
							if (asklist.length() > 0) {
								questionsContainer.setVisibility(View.VISIBLE);
								// Each element of the JSON array is converted to a Question bean.
								List<Question> list = YJsons1.JSONArrayToBeanListF(asklist, Question.class);
								Yr.d(list.size() + "list个元素");
								// The existing list is cleared and refilled rather than swapped,
								// because the adapter reads this same list.
								questions.clear();
								questions.addAll(list);
								Yr.d(list.size() + "questions个元素");
								adapter.notifyDataSetChanged();
							} else {
								questionsContainer.setVisibility(View.GONE);
							}
							Yr.d(asklist.length() + "asklist个元素");
						}

						// Any null field leaves that TextView with the text from the layout.
						if (name != null) {
							tvName.setText(name);
						}
						if (productname != null) {
							tvPrductname.setText(productname);
						}
						if (intro != null) {
							// The intro is HTML, so it is parsed into styled text, not shown raw.
							tvIntro.setText(Html.fromHtml(intro));
						}
						if (price != null) {
							// The price is shown after a fixed label prefix.
							tvPrice.setText("参考价格:" + price);
						}
						YXUtils.display(imgurl, img, null);

					}
				}
			};

		}

		handler.post(runnable);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// If the view goes before the drug arrives, this ends the polling so no queued run touches
		// views from the destroyed layout.
		handler.removeCallbacks(runnable);
	}
}
