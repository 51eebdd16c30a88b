/*
 * Base fragment that lays a full-size progress overlay over each subclass's content view and
 * supplies empty HTTP callbacks for subclasses to override. On resume it hides the overlay and
 * reports a page start to Umeng analytics, and on pause it reports the page end, always under the
 * name "MainScreen".
 */
package com.telrono.chat99.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrono.chat99.R;
import com.telrono.chat99.view.PBLayout;
import com.selledex.android.annotation.object.YFragment;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.Yr;

public class YPBFragment extends YFragment implements YHttps.HttpListener<Integer> {
    
    private PBLayout mPbLayout;

    @Override
    protected void initContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        super.initContentView(inflater, container, savedInstanceState);
        // mLayout is cast, so it must be a ViewGroup; the overlay is added as its last child,
        // drawn above the content, and fills it in both directions.
        ViewGroup vg = (ViewGroup) mLayout;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mPbLayout = (PBLayout)LayoutInflater.from(getActivity()).inflate(R.layout.layout_progressbar,
                        null);
        vg.addView(mPbLayout, lp);
    }
    
    public void showPb(){
        showPb("正在加载...");
    }
    public void dismissPb(){
        // Unlike showPb, this sets visibility directly, so it must be called on the UI thread.
        mPbLayout.setVisibility(View.GONE);
    }
    /**
     * 显示进度条
     */
    public void showPb(final String text){
        Yr.log();
        // Posting to the UI thread lets showPb be called from any thread; the text is applied when
        // the runnable runs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yr.log();
                mPbLayout.setVisibility(View.VISIBLE);
                TextView tv = (TextView) mPbLayout.findViewById(R.id.textView1);
                tv.setText(text);
            }
        });
    }
    
    @Override
    public void onGetJSONObjectSuccess(Request request, Response response) {
    }

    @Override
    public void onGetJSONObjectError(Exception e, Request request) {
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen"); 
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); 
        // Clears any overlay left from before the pause.
        dismissPb();
    }
    
}
