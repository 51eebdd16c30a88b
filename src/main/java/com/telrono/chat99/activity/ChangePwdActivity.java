/*
 * Changes the logged-in user's password. btn_ok validates the two entries, then sends the password
 * with the username and id to the user endpoint with type=updatepwd through Volley. On a non-error
 * reply, onChangePwdSuccess stores the new plain and MD5 password on the app user and closes the
 * screen. A network failure dismisses the progress bar and shows a toast.
 */
package com.telrono.chat99.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Activities;
import com.telrono.chat99.utils.UCenter;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.utils.YVolleys;
import com.selledex.android.utils.Yr;

import org.json.JSONObject;

/**
 * 
 * @ClassName: ChangePwdActivity
 * @Description: 修改密码
 * 
 */
public class ChangePwdActivity extends YPBActivity {
	@FindView(id = R.id.editText1)
	EditText pwdEdit1;
	@FindView(id = R.id.editText2)
	EditText pwdEdit2;
	private String pwd1;
	private String pwd2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		
		
		
		Actionbars.initWithBack(this, findViewById(R.id.actionbar), "修改密码");
	}

	public void btn_ok(View v) {
		pwd1 = pwdEdit1.getText().toString();
		pwd2 = pwdEdit2.getText().toString();
		
		// Checks run in order: empty, mismatch, then length. For example, "abc12" typed twice
		// passes the first two and fails the last, since 5 < 6.
		if (TextUtils.isEmpty(pwd1)|| TextUtils.isEmpty(pwd2)) {
			Yr.toast("请输入合法密码");
		} else if (!pwd1.equals(pwd2)) {
			Yr.toast("两次输入的密码不一致");
		} else if (pwd1.length() < 6) {
			Yr.toast("密码必须大于6位");
		} else {
			showPb();
			// Requires ChatApp.getUser_2() to be non-null, because its username and id are read
			// here.
			String url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "updatepwd").putParam("username", ChatApp.getUser_2().getUsername()).putParam("id", ChatApp.getUser_2().getIid() + "").putParam("pwd", pwd1).toString();
			YVolleys.getJSONObject(url, new YVolleys.GetJSONObjectListener<JSONObject>() {
				@Override
				public void onSuccess(JSONObject t) {
					dismissPb();
					// If Utils.isError reports an error, the stored password stays unchanged and
					// the screen stays open.
					if (!Utils.isError(t))
						onChangePwdSuccess();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissPb();
					Yr.toast("网络异常");
					Yr.log(error);
				}
			});
		}
	}

	/**
	 * Uses pwd1 as set by btn_ok, so it must only run after that validation. The updated user is
	 * saved through ChatApp.setUser before the activity finishes.
	 */
	protected void onChangePwdSuccess() {
		User user=ChatApp.getUser_2();
		user.setPwd(pwd1);
		user.setMd5Pwd(UCenter.MD5(pwd1));
		ChatApp.setUser(user);
		Yr.toast("密码修改成功");
		Activities.finish(this);
	}
}
