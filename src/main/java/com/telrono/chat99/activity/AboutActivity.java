/*
 * Shows one of three server-provided HTML texts in a TextView, picked by the "from" intent extra.
 * onCreate sets the action bar title matching the extra and calls initData, which requests the app
 * banner endpoint with type=setting. The success callback parses the "data" object into an About
 * bean and renders the field matching the same extra. A failed request or a parse exception
 * replaces the text with a failure message.
 */
package com.telrono.chat99.activity;

import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.bean.About;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.Yr;

import org.json.JSONObject;

/**
 * 
 * @ClassName: AboutActivity
 * @Description: 关于我们/用户协议/免责声明 from：guanyuwomen、mianzeshengming、regist
 * 
 */
public class AboutActivity extends YPBActivity implements YHttps.HttpListener<Integer>{
    @FindView(id = R.id.tv_about)
    TextView textView;
    @FindView(id = R.id.aboutActivity_webView1)
    WebView wv;
    String from;
    About about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        from = getIntent().getStringExtra("from");

        // If "from" is null or none of the three values, no title is set and no text is rendered
        // later, but the request still runs.
        if ("guanyuwomen".equals(from)) {
            Actionbars.initWithBack(this, findViewById(R.id.actionbar), "关于我们");
        } else if ("mianzeshengming".equals(from)) {
            Actionbars.initWithBack(this, findViewById(R.id.actionbar), "免责声明");
        } else if ("regist".equals(from)) {
            Actionbars.initWithBack(this, findViewById(R.id.actionbar), "用户协议");
        }
        initData();

    }

    private void initData() {
        // The cache key comes from getNoAuthUrl rather than the full URL string; 86400 seconds is
        // 24 hours.
        Urls.Url url = Urls.getUrl(Urls.TYPE_APPBANNER).putParam("type", "setting");
        // cached for one day
        YHttps.getJSONObject(Request.newInstance(this)
                .setUrl(url.toString())
                .setCacheKey(url.getNoAuthUrl())
                .setAliveSecond(86400L)
                );
    }

    @Override
    public void onGetJSONObjectSuccess(Request request, Response response) {
        try {
            // When Utils.isError reports an error, nothing is rendered and the text view keeps its
            // layout content.
            if (!Utils.isError(response.jsonObject)) {
                Yr.d(response);
                // The body is parsed again from getResult instead of reusing response.jsonObject;
                // a missing "data" key throws JSONException, which is caught below and shown as
                // the failure text.
                about=YJsons1.JSONObjToBeanF(new JSONObject(response.getResult()).getJSONObject("data"), About.class);
                Yr.log(about);
                if ("guanyuwomen".equals(from)) {
                    textView.setText(Html.fromHtml(about.getAbout()));
                } else if ("mianzeshengming".equals(from)) {
                    textView.setText(Html.fromHtml(about.getRaw()));
                } else if ("regist".equals(from)) {
                    textView.setText(Html.fromHtml(about.getAgreement()));

                }
            }
        } catch (Exception e) {
            Yr.logError(e);
            textView.setText("加载失败，请稍后重试");
        }
    }

    @Override
    public void onGetJSONObjectError(Exception e, Request request) {
        Yr.logError(e);
        textView.setText("加载失败，请稍后重试");
    }

}
