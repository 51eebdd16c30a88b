/*
 * Home screen: it loads a banner image URL from the server, plays a repeating wobble on the
 * ask-question icon, and sends taps either to asking a question or to one of six department
 * screens. initData sends the banner request, both on creation and on pull-down refresh. The
 * response arrives in onGetJSONObjectSuccess, which loads data.imgurl into bannerIv and falls back
 * to a bundled drawable if loading fails. The wobble starts after the icon's first layout, once
 * its height is known, and repeats through wobbleHandler until onDestroyView clears that handler.
 */
package com.telrono.chat99.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.KeShiActivity;
import com.telrono.chat99.activity.YPBActivity;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.annotation.annotations.ContentView;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.annotation.annotations.OnClick;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YViews;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;
import com.selledex.android.views.pulltorefresh.YFlexibleLinearLayout;

import org.json.JSONException;

public class HomeFragment extends YPBFragment implements
    PullToRefreshBase.OnRefreshListener2<View> {
  @FindView(id = R.id.home_viewPager_banner)
  ViewPager bannerViewPager;
  @FindView(id = R.id.home_iv_banner)
  ImageView bannerIv;
  @FindView(id = R.id.home_iv_tiWen)
  View tiWenIv;
  String imgUrl;
  /**
   * This handler carries only the wobble callbacks, so clearing all of its messages stops the loop
   * without touching any other queue.
   */
  private final Handler wobbleHandler = new Handler();
  public static final int REQUEST_IS_PINGJIAGUO = 0x37;
  public static final int REQUEST_GET_FREEDOCTOR = 0x38;

  @FindView(id = R.id.ll_home)
  YFlexibleLinearLayout layout;

  @ContentView(id = R.layout.fragment_home)
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The super call comes first because this method uses mLayout and the injected views without
    // assigning them.
    super.onCreateView(inflater, container, savedInstanceState);
    initData();
    startAni();
    layout.setPullMode(100);
    Actionbars.initWithTitle(getActivity(), mLayout.findViewById(R.id.actionbar), "热心医生");
    return mLayout;
  }

  private void startAni() {
    // The listener fires once after layout, so getHeight returns the measured height, not the 0 a
    // view has before layout.
    YViews.addOnceOnGlobalLayoutListener(tiWenIv, new YViews.DoSomeThing() {

      @Override
      public void doSomeThing(View v) {

        // The pivot is the bottom-left corner, so the icon swings around that corner.
        tiWenIv.setPivotX(0);
        Yr.log(tiWenIv.getHeight());
        tiWenIv.setPivotY(tiWenIv.getHeight());

        // The rotation goes 0 to -20 degrees and back, a counterclockwise tilt that ends level.
        final ObjectAnimator animator =
            ObjectAnimator.ofFloat(tiWenIv, "rotation", 0f, -20f, 0f);
        animator.setInterpolator(new DecelerateInterpolator());
        // A repeat count of 1 plays the animation twice: 2 × 300 ms = 600 ms, which fits inside
        // the 2000 ms gap between replays.
        animator.setRepeatCount(1);
        animator.setDuration(300);
        animator.start();
        // Replay the wobble every 2 seconds.
        wobbleHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            animator.start();
            // The Runnable re-posts itself, so the loop runs until the handler is cleared.
            wobbleHandler.postDelayed(this, 2000);
          }
        }, 2000);
      }
    });

  }

  @Override
  public void onDestroyView() {
    // This stops the self-posting loop, which would otherwise keep animating a detached view and
    // keep this fragment referenced.
    wobbleHandler.removeCallbacksAndMessages(null);
    super.onDestroyView();
  }

  @OnClick(id = R.id.home_btn_question)
  public void btn_question(View v) {
    Yr.log();
    boolean logined = Utils.isLogined(getActivity());
    Yr.log(logined);
    // When not logged in, this method does nothing further.
    if (logined) {
      Utils.tiWen((YPBActivity) getActivity(), "0");
    }
  }

  @Override
  public void onGetJSONObjectSuccess(Request request, Response response) {
    super.onGetJSONObjectSuccess(request, response);
    // An error response leaves the banner as it was.
    if (!Utils.isError(response)) {

      try {
        // A missing "data" or "imgurl" key throws JSONException, which is logged, and the banner
        // is left as it was.
        YXUtils.display(response.jsonObject.getJSONObject("data").getString("imgurl"), bannerIv,
            new BitmapLoadCallBack<ImageView>() {

              @Override
              public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                // A failed load shows the bundled banner drawable instead.
                container.setImageResource(R.drawable.ic_banner);
              }

              @Override
              public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                  BitmapDisplayConfig config, BitmapLoadFrom from) {
                container.setImageBitmap(bitmap);
              }
            });
      } catch (JSONException e) {
        Yr.logError(e);
      }
    }
  }
  private void initData() {
    // The request asks for type=banner and v=2; the cache entry is keyed by url2.getNoAuthUrl(),
    // not by the full request URL.
    Urls.Url url2 = Urls.getUrl(Urls.TYPE_APPBANNER).putParam("type", "banner").putParam("v", "2");
    Yr.log(url2.toString());

    // Cached for two days.
    YHttps.getJSONObject(Request.newInstance(this)
        .setAliveSecond(172800L)
        .setUrl(url2.toString()).setCacheKey(url2.getNoAuthUrl()));
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
    initData();
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
  }

  /**
   * Each department handler opens KeShiActivity with a fixed id from "1" to "6" and the
   * department's display name.
   */
  @OnClick(id = R.id.home_rl_neiKe)
  public void home_rl_neiKe(View v) {
    startActivity(new Intent(getActivity(), KeShiActivity.class).putExtra("id", "1").putExtra("keShi", "内科"));
  }

  @OnClick(id = R.id.home_rl_waiKe)
  public void home_rl_waiKe(View v) {
    startActivity(new Intent(getActivity(), KeShiActivity.class).putExtra("id", "2").putExtra("keShi", "外科"));

  }

  @OnClick(id = R.id.home_rl_fuKe)
  public void home_rl_fuKe(View v) {
    startActivity(new Intent(getActivity(), KeShiActivity.class).putExtra("id", "3").putExtra("keShi", "妇科"));
  }

  @OnClick(id = R.id.home_rl_nanKe)
  public void home_rl_nanKe(View v) {
    startActivity(new Intent(getActivity(), KeShiActivity.class).putExtra("id", "4").putExtra("keShi", "男科"));
  }

  @OnClick(id = R.id.home_rl_piFuKe)
  public void home_rl_piFuKe(View v) {
    startActivity(new Intent(getActivity(), KeShiActivity.class).putExtra("id", "5").putExtra("keShi", "皮肤科"));
  }

  @OnClick(id = R.id.home_rl_qiTa)
  public void home_rl_qiTa(View v) {
    startActivity(new Intent(getActivity(), KeShiActivity.class).putExtra("id", "6").putExtra("keShi", "其他"));
  }
}
