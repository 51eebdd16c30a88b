/*
 * Lists drug classes. On creation it queues a request for them and shows the progress overlay, and
 * it fills a ListView when the response arrives. The adapter reads the drugs field by position on
 * every bind. Replacing that list and calling notifyDataSetChanged is therefore enough to refresh
 * the rows. Tapping a row opens DrugListActivity with the chosen DrugClass; two more handlers open
 * the barcode scanner and the search screen.
 */
package com.telrono.chat99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.bean.DrugClass;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.zxingbarcode.CaptureActivity;
import com.selledex.android.adpter.YSimAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.xutils.YXUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class YaoPinKuActivity extends YPBActivity {

	@FindView(id = R.id.tv_actionbar_title)
	TextView tvTitle;
	@FindView(id = R.id.fragment_search_rl_search)
	View searchRl;
	@FindView(id = R.id.fragment_search_et_sousuo)
	EditText edSousuo;

	@FindView(id = R.id.yaopinku_view_list)
	ListView listView;

	/**
	 * Empty until the class request succeeds, so the adapter reports zero rows at first.
	 */
	private List<DrugClass> drugs = new ArrayList<DrugClass>();
	private YSimAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yao_pin_ku);
		Actionbars.initWithBack(this, findViewById(R.id.actionbar), "");
		edSousuo.setHint("");
		initView();
		initData();
	}


	/**
	 * Tags the drug-class request so that onGetJSONObjectSuccess can tell its response apart from
	 * others.
	 */
	static final int GETDRUGCLASS_REQUESTCODE = 1835;

	public void openbarcode(View v){
		startActivity(new Intent(this,CaptureActivity.class));
	}

	public void onClick_search(View v){
		Intent intent=new Intent(this,SearchActivity.class);
		// Tells SearchActivity, through the "from" extra, that the search started here, with the
		// value drugstore.
		intent.putExtra("from", "drugstore");
		startActivity(intent);
	}
	
	private void initData() {
		// Drug classes are cached for a week
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPHOSPITAL)
				.putParam("type", "drugclass").putParam("classid", 0 + "");
		// The cache key is the URL without auth parameters rather than the full URL. The lifetime
		// is 7 × 24 × 3600 = 604800 seconds.
		YHttps.getJSONObject(Request.newInstance(YaoPinKuActivity.this)
				.setRequestCode(GETDRUGCLASS_REQUESTCODE)
				.setUrl(url.toString()).setCacheKey(url.getNoAuthUrl())
				.setAliveSecond(604800L));
		// The overlay stays up until the delayed hide in onGetJSONObjectSuccess.
		showPb();
	}

	private void initView() {

		adapter = new YSimAdapter() {

			@Override
			public int getCount() {
				return drugs.size();
			}

			@Override
			protected void setUpView(int position, View layout) {
				ImageView img = $img(R.id.item_drug_img);
				TextView tv = $text(R.id.item_drug_tv);
				tv.setText(drugs.get(position).getName());
				YXUtils.display(drugs.get(position).getImgurl(), img, null);

			}

			@Override
			public int[] getSubViewId(int position) {
				return new int[] { R.id.item_drug_img, R.id.item_drug_tv };
			}

			@Override
			public int getLayoutRes(int position) {
				return R.layout.item_drugclass;
			}

			@Override
			protected void onItemClick(View v, int position) {
				super.onItemClick(v, position);
				Intent intent = new Intent(YaoPinKuActivity.this,
						DrugListActivity.class);
				// The cast picks the Serializable overload of putExtra, so the whole DrugClass
				// travels in the intent.
				intent.putExtra("drugclass", (Serializable) drugs.get(position));
				startActivity(intent);
			}
		};
		listView.setAdapter(adapter);
		
	}

	@Override
	public void onGetJSONObjectSuccess(Request request, Response response)
			throws JSONException {

		// Only the drug-class response replaces the list. super is not called, so the delayed
		// runnable below is what hides the overlay.
		if (request.getRequestCode() == GETDRUGCLASS_REQUESTCODE) {
			// Expects the rows under data.list. A missing key throws JSONException out of the
			// method before the delayed hide is posted.
			JSONArray jsonArray = response.jsonObject.getJSONObject("data")
					.getJSONArray("list");
			drugs = YJsons1.JSONArrayToBeanListF(jsonArray, DrugClass.class);
			adapter.notifyDataSetChanged();
		}

		// The overlay is hidden 500 ms after this callback rather than at once, whether or not the
		// request code matched.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissPb();
			}
		}, 500L);
	};

}
