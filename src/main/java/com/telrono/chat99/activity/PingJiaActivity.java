/*
 * Shows the signed-in user's comment records in an XListView and fetches them page by page.
 * initData, onRefresh and onLoadMore build the same query and differ only in pageindex and request
 * code. onGetJSONObjectSuccess uses that code to replace the advisories list (first load or
 * refresh) or to append a page to it and advance page. The adapter reads advisories directly, so
 * each handled reply ends with notifyDataSetChanged. Tapping a row opens ChatActivity with a
 * Doctor and a Problem built from that row's Advisory.
 */
package com.telrono.chat99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.Advisory;
import com.telrono.chat99.bean.Doctor;
import com.telrono.chat99.bean.Problem;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Activities;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.adpter.YSimpleAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.Yr;

import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the signed-in user's own comments ("mycomment") with pull-to-refresh and load-more.
 * Request.REQUEST_INIT is the first load, Request.REQUEST_REFRESH a refresh and Request.REQUEST_LOADMORE the next page.
 */
public class PingJiaActivity extends YPBActivity implements XListView.IXListViewListener{

    /**
     * Bound through the FindView annotation rather than by an explicit findViewById call.
     */
    @FindView(id = R.id.listView1)
    XListView mListView;
	private BaseAdapter adapter;
	/**
	 * Backing list for the adapter. It stays null until the first successful reply, and getCount
	 * treats null as zero rows.
	 */
	private List<Advisory> advisories;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ping_jia);
		// initView runs first because it creates the adapter and wires mListView, both of which
		// the reply handler uses.
		initView();
		initData();
		//初始标题栏文字
		Actionbars.initWithBack(this, findViewById(R.id.actionbar),
				"我的评论");
	}

	public void initData() {
        // Nothing is requested when no user is signed in, so the list stays empty until a
        // pull-to-refresh.
        if(ChatApp.isLogined()){
            page = 0;
            Urls.Url url = Urls.getUrl(Urls.TYPE_APPCOMMENT).
                    putParam("type", "mycomment").
                    putParam("userid", ChatApp.getUser_2().getIid() + "").
                    putParam("pageindex", page + "");
            
            // Request.REQUEST_INIT tells the success handler to replace the list rather than append to it.
            YHttps.getJSONObject(Request.newInstance(this)
                    .setUrl(url.toString()).setCacheKey(url.getNoAuthUrl()).setAliveSecond(20L).setRequestCode(Request.REQUEST_INIT));
        }

	}
    @Override
    public void onGetJSONObjectSuccess(Request request, Response response) throws JSONException {
        super.onGetJSONObjectSuccess(request, response);
        // Both indicators are stopped whatever the request code, because a single handler answers
        // every kind of request.
        mListView.stopLoadMore();
        mListView.stopRefresh();
        // On an error reply the current list is kept as it is and only the bottom footer is shown.
        if(Utils.isError(response)){
            mListView.showBottomFooter();
        }else{
            switch (request.getRequestCode()) {
                case Request.REQUEST_INIT:
                case Request.REQUEST_REFRESH://refresh
                    JSONObject jsonObject = response.jsonObject.getJSONObject("data");
                    // A first load or refresh discards every row loaded so far, including pages
                    // added by load-more.
                    advisories = YJsons1.JSONArrayToBeanListF(jsonObject.getJSONArray("list"), Advisory.class);
                    try {
                        // The new page and the server's pagesize go to the list view to set up the
                        // footer. If pagesize is missing or the check throws, the footer is shown
                        // and the error is logged instead of failing the whole reply.
                        mListView.checkContentForFooter(advisories, jsonObject.getInt("pagesize"));
                    } catch (Exception e) {
                        mListView.showBottomFooter();
                        Yr.logError(e);
                    }
                    
                    
                    break;
                case Request.REQUEST_LOADMORE:
                    JSONObject object = response.jsonObject.getJSONObject("data");
                    List<Advisory> jobject = YJsons1.JSONArrayToBeanListF(object.getJSONArray("list"), Advisory.class);
                    mListView.checkContentForFooter(jobject, object.getInt("pagesize"));
                    // advisories is still null when a load-more reply arrives before any first
                    // load has succeeded. In that case the page becomes the list instead of being
                    // appended.
                    if (advisories == null) {
                        advisories = jobject;
                    } else {
                        advisories.addAll(jobject);
                    }
                    // page advances only after a load-more page has arrived, so a failed load-more
                    // asks for the same pageindex again. For example, page 0 leads to a request
                    // for pageindex 1, and its reply sets page to 1.
                    page++;
                    break;

                default:
                    break;
            }
            // Needed after both branches because the adapter holds no copy of the rows and reads
            // advisories on every call.
            adapter.notifyDataSetChanged();
        }
        
    }

    @Override
    public void onGetJSONObjectError(Exception e, Request request) {
        super.onGetJSONObjectError(e, request);
        // A network failure leaves the list data as it was and only stops the list view.
        mListView.stop();
    }

	private void initView() {
		adapter = new YSimpleAdapter() {

            @Override
            public int getCount() {
                return advisories == null ? 0 : advisories.size();
            }

            @Override
            public int[] getSubViewId() {
                return new int[] { R.id.tv_record_miaoshu, R.id.tv_record_nianling,
                        R.id.tv_record_shijian, 
                        R.id.tv_record_pingjia,R.id.iv_record_pingjia,
                        R.id.tv_record_xingbie,R.id.tv_record_weidu };
            }

            @Override
            public int getLayoutRes() {
                return R.layout.layout_pingjia_list_item;
            }

            @Override
            protected void setUpView(final int position, View layout) {
                // position indexes advisories directly, which matches getCount.
                Advisory advisory=advisories.get(position);
                $text(R.id.tv_record_miaoshu).setText(advisory.getContent());
                $text(R.id.tv_record_nianling).setText(advisory.getAge()+"");
                $text(R.id.tv_record_shijian).setText(advisory.getCreatedate());
                String sex = advisory.getSex();
                $text(R.id.tv_record_xingbie).setText(sex);
                // Comment states 2, 3 and 4 map to good, medium and bad. Any other value clears
                // the rating text and the icon here.
                int state = advisory.getCommentstate();
                Yr.log(state);
                //将数字转为文字化
                switch (state) {
                case 2:
                    $text(R.id.tv_record_pingjia).setText("好评");
                    $img(R.id.iv_record_pingjia).setImageResource(R.drawable.ic_doctor_haoping);
                    break;
                case 3:
                    $text(R.id.tv_record_pingjia).setText("中评");
                    $img(R.id.iv_record_pingjia).setImageResource(R.drawable.ic_doctor_zhongping);
                    break;
                case 4:
                    $text(R.id.tv_record_pingjia).setText("差评");
                    $img(R.id.iv_record_pingjia).setImageResource(R.drawable.ic_doctor_chaping);
                    break;

                default:
                    $text(R.id.tv_record_pingjia).setText("");
                    $img(R.id.iv_record_pingjia).setImageDrawable(null);
                    break;
                } 
                // INVISIBLE hides the unread badge but keeps its space, so rows with and without
                // unread messages keep the same layout.
                int unread = advisory.getUnread();
                if(unread == 0){
                    $text(R.id.tv_record_weidu).setVisibility(View.INVISIBLE);
                }else{
                    $text(R.id.tv_record_weidu).setVisibility(View.VISIBLE);
                    $text(R.id.tv_record_weidu).setText(unread+"");
                }
            }
        };
        mListView.setAdapter(adapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Yr.log(position);
                // With the single header row, the first data row arrives as position 1 and maps to
                // advisories index 0.
                Advisory advisory = advisories.get(position -1);//因为加了header
                // Passes the advisory id as a string, isPingJiaGuo as true and from as "record",
                // along with a Doctor and a Problem rebuilt from this row's fields.
                Activities.startActivity(PingJiaActivity.this, new Intent(PingJiaActivity.this,ChatActivity.class)
                .putExtra("advisoryId", advisory.getId()+"").putExtra("isPingJiaGuo", true)
                .putExtra("doctor", new Doctor(advisory.getDepartment(), advisory.getDoctorid(),advisory.getTitle(), advisory.getUsername(), advisory.getImgurl(), advisory.getRealname(), advisory.getHospital()))
                .putExtra("problem", new Problem(advisory.getId(), advisory.getDoctorid(), ChatApp.getUser_2().getIid(), advisory.getContent(), advisory.getAge()+"", advisory.getSex()))
                .putExtra("from", "record"));
            }
        });
        
	
	}

    /**
     * Zero-based page index. initData and onRefresh reset it, and a successful load-more reply increments it.
     */
    int page;
    @Override
    public void onRefresh() {
        // Same query as initData, but Request.REQUEST_REFRESH marks it as a refresh.
        page = 0;
            Urls.Url url = Urls.getUrl(Urls.TYPE_APPCOMMENT).
                    putParam("type", "mycomment").
                    putParam("userid", ChatApp.getUser_2().getIid() + "").
                    putParam("pageindex", page + "");
            
            YHttps.getJSONObject(Request.newInstance(this)
                    .setUrl(url.toString()).setCacheKey(url.getNoAuthUrl()).setAliveSecond(20L).setRequestCode(Request.REQUEST_REFRESH));
        
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the current one, so after the first page (0) the first load-more asks for
        // pageindex 1.
            Urls.Url url = Urls.getUrl(Urls.TYPE_APPCOMMENT).
                    putParam("type", "mycomment").
                    putParam("userid", ChatApp.getUser_2().getIid() + "").
                    putParam("pageindex", (page + 1) + "");
            
            YHttps.getJSONObject(Request.newInstance(this)
                    .setUrl(url.toString()).setCacheKey(url.getNoAuthUrl()).setAliveSecond(20L).setRequestCode(Request.REQUEST_LOADMORE));
        
    }

    /**
     * Left empty, so nothing happens for any state passed in.
     */
    @Override
    public void onInit(int state) {
        
    }

}
