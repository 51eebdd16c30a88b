/*
 * Drives the account screen: it shows the signed-in user's nickname, username, avatar and binding
 * marker, and routes menu taps to account activities, most of them only after ChatApp.isLogined()
 * passes. refresh repaints the header from ChatApp.getUser_2() and, when the user is signed in,
 * sends request 38, whose "status" value is forwarded to Const.mainActivity.updataUnread. refresh
 * runs on an ACTION_WO_REFRESH broadcast, which is registered in onCreateView and unregistered in
 * onDestroyView, and also when the fragment becomes visible. A full-screen popup offers closing
 * the app or logging out, and updataUnread and refreshUnread keep the unread badge and the shared
 * Const advisory counts.
 */
package com.telrono.chat99.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.Const;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.ChangePwdActivity;
import com.telrono.chat99.activity.DoctorListActivity;
import com.telrono.chat99.activity.LoginActivity;
import com.telrono.chat99.activity.PingJiaActivity;
import com.telrono.chat99.activity.RecordActivity;
import com.telrono.chat99.activity.SettingActivity;
import com.telrono.chat99.activity.UserActivity;
import com.telrono.chat99.activity.WoDeShouCangActivity;
import com.telrono.chat99.bean.Advisory;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.listener.DefaultBitmapLoadCallBack;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Activities;
import com.telrono.chat99.utils.Urls;
import com.selledex.android.annotation.annotations.ContentView;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.annotation.annotations.OnClick;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;
import com.selledex.android.views.pulltorefresh.YFlexibleLinearLayout;

/**
 * 我
 */
public class WoFragment extends YPBFragment {
    @FindView(id = R.id.yDampScrollView1)
    YFlexibleLinearLayout flexibleLinearLayout;
    /**
     * 用户头像imageView
     */
    @FindView(id = R.id.iv_wo_yonghutouxiang)
    ImageView mImageView;
    /**
     * 用户昵称TextView
     */
    @FindView(id = R.id.tv_wo_nicheng)
    TextView nickText;
    /**
     * 来自于FindView 账号
     */
    @FindView(id = R.id.tv_wo_zhanghao)
    TextView usernameText;
    /**
     * 刷新接收者
     */
    BroadcastReceiver refreshReceiver;
    /**
     * 刷新action
     */
    public static final String ACTION_WO_REFRESH = "ACTION_WO_REFRESH";
    /**
     * Created once in initView and reused for every exit tap; the popup click handlers read this
     * field only when they run, so it need only exist before the first tap.
     */
    PopupWindow popupWindow;
    private View popupView;
    @FindView(id = R.id.wo_tv_unread)
    TextView unreadTv;

    @Override
    @ContentView(id = R.layout.fragment_wo)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call must come first, because initActionBar, initView and the returned view all
        // rely on mLayout and the bound view fields.
        super.onCreateView(inflater, container, savedInstanceState);
        initActionBar();
        initListener();
        initView();
        // The receiver is created with each view and paired with the unregister in onDestroyView,
        // so it does not outlive the view it repaints.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refresh();
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_WO_REFRESH);
        getActivity().registerReceiver(refreshReceiver, filter);
        return mLayout;
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered from the same Activity that registered it, before the base
        // teardown runs.
        getActivity().unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    private void initView() {
        flexibleLinearLayout.setPullMode(3);
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.wo_popup, null);
        popupView.findViewById(R.id.ll_wo_guanbiyingyong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Yr.log();
                popupWindow.dismiss();
                // The popup is dismissed before Activities.finish ends the activity.
                Activities.finish(getActivity());
            }
        });
        popupView.findViewById(R.id.ll_wo_tuichudenglu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除登录信息
                ChatApp.logout();
                popupWindow.dismiss();
                startActivityFromWo();
            }
        });
        // A tap anywhere on the popup that no inner row consumes closes it.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // MATCH_PARENT in both directions makes the popup cover the screen, so the background tap
        // handler above can dismiss it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initListener() {
    }

    private void initActionBar() {
        Actionbars.initWithRight(getActivity(), R.drawable.ic_wo_setting_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started through the Activity, so the result for request code 0x47 goes to the
                // Activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(new Intent(getActivity(), SettingActivity.class), 0x47);
            }
        }, mLayout.findViewById(R.id.actionbar), "我");
    }

    /**
     * 个人资料
     */
    @OnClick(id = R.id.rl_wo_gerenzhongxin)
    public void rl_wo_gerenzhongxin(View v) {
        // Unlike the other menu entries, a signed-out tap here goes straight to login instead of
        // showing a toast.
        if (ChatApp.isLogined()) {
            Activities.startActivity(getActivity(), new Intent(getActivity(), UserActivity.class));
        } else
            startActivityFromWo();
    }

    private void startActivityFromWo() {
        // The "Target" extra is "userInfo" for both the profile entry and logout.
        Activities.startActivity(getActivity(), new Intent(getActivity(), LoginActivity.class).putExtra("Target", "userInfo"));
    }

    /**
     * 密码修改
     */
    @OnClick(id = R.id.wo_rl_mimaxiugai)
    public void wo_rl_mimaxiugai(View v) {
        if (!ChatApp.isLogined()) {
            Yr.toast("您还未登陆 请先登陆");
        } else
            Activities.startActivity(getActivity(), new Intent(getActivity(), ChangePwdActivity.class));
    }

    /**
     * 咨询过的医生
     */
    @OnClick(id = R.id.wo_rl_zixunguodeyisheng)
    public void wo_rl_zixunguodeyisheng(View v) {
        if (!ChatApp.isLogined()) {
            Yr.toast("您还未登陆 请先登陆");
        } else
            Activities.startActivity(getActivity(), new Intent(getActivity(), DoctorListActivity.class).putExtra("from", "zixun"));
    }

    /**
     * 关注的医生
     */
    @OnClick(id = R.id.wo_rl_guanzhudeyisheng)
    public void wo_rl_guanzhudeyisheng(View v) {
        if (!ChatApp.isLogined()) {
            Yr.toast("您还未登陆 请先登陆");
        } else {
            Activities.startActivity(getActivity(), new Intent(getActivity(), DoctorListActivity.class).putExtra("from", "guanzhu"));
            Yr.log();
        }
    }

    /**
     * 我的评论
     */
    @OnClick(id = R.id.wo_rl_wodepinglun)
    public void wo_rl_wodepinglun(View v) {
        if (!ChatApp.isLogined()) {
            Yr.toast("您还未登陆 请先登陆");
        } else
            Activities.startActivity(getActivity(), new Intent(getActivity(), PingJiaActivity.class));
    }

    /**
     * 我的好友
     */
    @OnClick(id = R.id.wo_rl_wodehaoyou)
    public void wo_rl_wodehaoyou(View v) {
        // Signed-in taps here only log.
        if (!ChatApp.isLogined()) {
            Yr.toast("您还未登陆 请先登陆");
        } else
            Yr.log();
    }

    /**
     * 我的收藏
     */
    @OnClick(id = R.id.wo_rl_wodeshoucang)
    public void wo_rl_wodeshoucang(View v) {
        if (!ChatApp.isLogined()) {
            Yr.toast("您还未登陆 请先登陆");
        } else
            startActivity(new Intent(getActivity(), WoDeShouCangActivity.class));
    }

    /**
     * 最近联系
     */
    @OnClick(id = R.id.wo_rl_zuijinlianxi)
    public void wo_rl_zuijinlianxi(View v) {
        if (!ChatApp.isLogined()) {
            Yr.toast("您还未登陆 请先登陆");
        } else
            Yr.log();
    }

    public static boolean isDialogShow;

    /**
     * 退出
     */
    @OnClick(id = R.id.wo_rl_tuichu)
    public void wo_rl_tuichu(View v) {
        // isDialogShow is set to true on every tap; nothing in this class sets it back.
        isDialogShow = true;
        // The logout row is offered only to a signed-in user; closing the app is always offered.
        if (ChatApp.isLogined()) {
            popupView.findViewById(R.id.ll_wo_tuichudenglu).setVisibility(View.VISIBLE);
        } else {
            popupView.findViewById(R.id.ll_wo_tuichudenglu).setVisibility(View.GONE);
        }
        popupWindow.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
    }

    @OnClick(id = R.id.wo_rl_ziXunJiLu)
    public void wo_rl_ziXunJiLu(View v) {
        if (!ChatApp.isLogined()) {
            Yr.toast("您还未登陆 请先登陆");
        } else
            startActivity(new Intent(getActivity(), RecordActivity.class));
    }

    @FindView(id = R.id.wo_iv_weiBangDing)
    ImageView weiBangDingIv;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A signed-out user does not trigger refresh here, so the header keeps whatever it last
        // showed.
        if (ChatApp.isLogined())
            if (!hidden)
                refresh();
    }

    /**
     * 刷新
     */
    public void refresh() {
        boolean logined = ChatApp.isLogined();
        Yr.log(ChatApp.getUser_2());
        if (!logined) {// 没登陆
            nickText.setText("未登入,请先登录");
            usernameText.setText("");
            mImageView.setImageResource(R.drawable.ic_touxiang_default);
            weiBangDingIv.setVisibility(View.GONE);
        } else {// 已经登陆 刷新界面显示
            User user = ChatApp.getUser_2();
            nickText.setText(user.getNickname());
            // An isexist of "0" hides the username and shows the weiBangDing icon; any other
            // value, null included, does the reverse.
            if ("0".equals(ChatApp.getUser_2().getIsexist())) {
                usernameText.setVisibility(View.GONE);
                weiBangDingIv.setVisibility(View.VISIBLE);
            } else {
                usernameText.setVisibility(View.VISIBLE);
                weiBangDingIv.setVisibility(View.GONE);
            }
            // The username text is set even when it is hidden, so it is current if the view is
            // shown again.
            usernameText.setText(user.getUsername());
            // Only URLs beginning with "http" are loaded; a null or other value falls back to the
            // default avatar.
            if (user.getImgurl() != null && user.getImgurl().startsWith("http")) {
                YXUtils.display(user.getImgurl(), mImageView, new DefaultBitmapLoadCallBack());
            } else {
                mImageView.setImageResource(R.drawable.ic_touxiang_default);
            }
            // Asks for page 0 of the stacklist for this user id; request code 38 travels with the
            // Request to onGetJSONObjectSuccess.
            Urls.Url url = Urls.getUrl(Urls.TYPE_APPSTACK).putParam("type", "stacklist").putParam("pageindex", "0").putParam("userid", ChatApp.getUser_2().getIid() + "");
            Request request = Request.newInstance(this).setRequestCode(38).setUrl(url.toString());
            YHttps.getJSONObject(request);
        }
    }

    @Override
    public void onGetJSONObjectSuccess(Request request, Response response) {
        super.onGetJSONObjectSuccess(request, response);
        try {
            // A missing or non-integer status, or a null Const.mainActivity, throws inside the
            // try; the error is logged and the badge stays as it was.
            Const.mainActivity.updataUnread(response.jsonObject.getInt("status"));
        } catch (Exception e) {
            Yr.logError(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When UserActivity flags an avatar change, the image reloads on return, without the
        // "http" check that refresh applies.
        if (UserActivity.isTouXiangChange)
            YXUtils.display(ChatApp.getUser_2().getImgurl(), mImageView, new DefaultBitmapLoadCallBack());
    }

    public void updataUnread(int count) {
        // Zero hides the badge; any other value, negative ones included, is shown as its number,
        // e.g. 3 shows "3".
        unreadTv.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        unreadTv.setText(count + "");
    }

    /**
     * problemId must be non-null, since equals is called on it. Each advisory whose id as text
     * equals problemId gains one unread, and its list index is added to Const.unreadPositions only
     * if absent, so repeated messages store the index once. The total sums every advisory after
     * the increment, e.g. counts 2 and 0 with a match on the second give 2 + 1 = 3, which is
     * passed to Const.mainActivity.updataUnread.
     */
    public void refreshUnread(EMMessage message, String problemId, TextView textView) {
        int i = 0;
        int count = 0;
        for (Advisory advisory : Const.advisories) {
            if (problemId.equals(advisory.getId() + "")) {
                advisory.setUnread(advisory.getUnread() + 1);
                if (!Const.unreadPositions.contains(i)) {
                    Const.unreadPositions.add(i);
                }
            }
            count += advisory.getUnread();
            i++;
        }
        Yr.log(count);
        Const.mainActivity.updataUnread(count);
    }
}
