/*
 * Collects a question (description, age and sex) for the doctor passed in the launching Intent and
 * submits it as a new consultation. btn_submit checks the inputs in order and only then calls
 * submitToServer. submitToServer shows progress and sends the fields as URL parameters through
 * YVolleys. On a reply that is not an error, it opens ChatActivity with the new advisory id and
 * finishes this screen.
 */
package com.telrono.chat99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.Doctor;
import com.telrono.chat99.bean.Problem;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Activities;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.utils.YSystems;
import com.selledex.android.utils.YVolleys;
import com.selledex.android.utils.Yr;
import com.selledex.android.views.YRadioGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题描述界面
 */

public class ProblemDescriptionActivity extends YPBActivity {

	@FindView(id = R.id.et_problem_description)
	private EditText mDescriptionEdit;
	@FindView(id = R.id.et_problem_age)
	private EditText mAgeEdit;
	@FindView(id = R.id.yrb)
	private YRadioGroup group;
	
	private String description;
	private String age;
	private String sex;
	private Doctor doctor;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_problem_description);
		Actionbars.initWithBack(this, findViewById(R.id.include), "我要提问");
		initView();
	}

	private void initView() {
		
		// Moving focus to the radio group first means the description field starts unfocused, with
		// its hint shown.
		group.requestFocus();
		mDescriptionEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				// The hint is cleared while the user types and put back when focus leaves.
				if (hasFocus) {
					mDescriptionEdit.setHint("");
				}else {
					mDescriptionEdit.setHint("请尽可能详细的描述您的症状、疾病和身体情况，以便医生能够更好给出健康的指导~");
				}
				
			}
		});
	}
	
	/**
	 * 保存数据并开始咨询
	 * 
	 * @param v
	 */
	public void btn_submit(View v) {
		description = mDescriptionEdit.getText().toString();
		age = mAgeEdit.getText().toString();
		// Any checked radio other than rb_nan gives "女".
		sex = group.getCheckedRadio().getId() == R.id.rb_nan ?"男" : "女";
		
		if (TextUtils.isEmpty(description)) {
			Yr.toast("请填写描述");
		} else if(TextUtils.isEmpty(age)){
			Yr.toast("请填写年龄");
		}else{
			int i = Integer.parseInt(age);
			//判断是否在0到150之间，不合法就进入
			if(!(i >= 0 && i <= 150)){
				Yr.toast("请输入合法年龄");
			}else{
				submitToServer();
			}
		}
	}

	private void submitToServer() {
		showPb();
		user = ChatApp.getUser_2();
		// The doctor is read from the "doctor" extra only at submit time, and both the URL and the
		// next screen use it.
		doctor = (Doctor) getIntent().getSerializableExtra("doctor");
		Yr.log(doctor);
		
		String url = Urls.getUrl(Urls.TYPE_APPSTACKV).
				putParam("type", "addstack").
				putParam("userid", user.getIid()+"").
				putParam("doctorid", doctor.getId()+"").
				putParam("content", description).
				putParam("age", age).
				putParam("sex", sex).
				putParam("v", YSystems.getVersionCode(this)+"").
				toString();
				
				// Inside this listener, doctor resolves to the field of DoctorVolleyListener,
				// which holds the same object passed to its constructor.
				YVolleys.getJSONObject(url, new DoctorVolleyListener(doctor){

					@Override
					public void onSuccess(JSONObject t) {
						dismissPb();
						Yr.log(t);
						if (!Utils.isError(t)) {
							
							Problem problem = null;
							String advisoryId = null;
							try {
								// The reply's status value is used as both the problem id and the
								// new advisoryId. If it is missing, the JSONException leaves
								// problem null and the "失败" toast is shown.
								problem = new Problem(t.getInt("status"), doctor.getId(), user.getIid(),
											description,age, sex);
								advisoryId = t.getInt("status") + "";
							} catch (JSONException e) {
								Yr.log(e);
							}
							if(problem == null){
								Yr.toast("失败");
							}else{
								
								Activities.startActivity(ProblemDescriptionActivity.this, new Intent(ProblemDescriptionActivity.this,ChatActivity.class).
										putExtra("advisoryId", advisoryId).
										putExtra("resource", "problem").
										putExtra("problem", problem).
										putExtra("doctor", doctor));
								
								// Finishing here means going back from the chat screen skips this
								// form.
								Activities.finish(ProblemDescriptionActivity.this);
							}
						}
						
					}}, new Response.ErrorListener(){

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissPb();
							Yr.log(error);
							Yr.log(error.getCause());
							Yr.log(error.getLocalizedMessage());
							Yr.log(error.getMessage());
							com.telrono.chat99.utils.Error.show("网络异常，请检查网络");
						}});
	}
	/**
	 * Carries the Doctor into the callback as a field, so subclasses can reach it without the
	 * enclosing activity.
	 */
	public static abstract class DoctorVolleyListener implements YVolleys.GetJSONObjectListener<JSONObject> {
		Doctor doctor;

		public DoctorVolleyListener(Doctor doctor) {
			super();
			this.doctor = doctor;
		}
		
	}
	
}
