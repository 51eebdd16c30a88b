/*
 * Shared helpers for screens: login gates, readers for the server's JSON status, msg and pagesize
 * fields, chat message checks, notification builders and the ask-a-doctor flow. tiWen drives that
 * flow: it checks login and binding, builds an APPUSER Url, shows a progress indicator and sends
 * the request. OnTiWenCallBack then hides the indicator and parses the doctor and any existing
 * problem. It either lets an OnTiWenListener intercept or opens the description or chat screen.
 */
package com.telrono.chat99.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.ChatActivity;
import com.telrono.chat99.activity.LoginActivity;
import com.telrono.chat99.activity.ProblemDescriptionActivity;
import com.telrono.chat99.activity.RegisterActivity;
import com.telrono.chat99.activity.YPBActivity;
import com.telrono.chat99.bean.Doctor;
import com.telrono.chat99.bean.Problem;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YSystems;
import com.selledex.android.utils.Yr;
import com.selledex.yutil.YPattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/**
	 * Returns false and opens LoginActivity when ChatApp reports no login; otherwise returns true
	 * and changes no screen.
	 */
	public static boolean isLogined(Activity context){
		boolean isLogined = true;
		if(!ChatApp.isLogined()){
			Activities.startActivity(context, new Intent(context,LoginActivity.class));
			isLogined = false;
		}
		return isLogined;
	}
	
	public static boolean isLogined(Activity context,Intent intent){
		boolean isLogined = true;
		// A missing user, or a null or empty password, counts as not logged in, and the caller's
		// own intent is started instead of the login screen.
		if(ChatApp.getUser_2() == null || ChatApp.getUser_2().getPwd() == null || ChatApp.getUser_2().getPwd().equals("")){
			Activities.startActivity(context, intent);
			isLogined = false;
		}
		return isLogined;
	}
	/**
	 * 获取返回的结果 status
	 * @param object
	 * @return
	 */
	public static int getStatus(JSONObject object){
		// -1 is returned when status is missing or is not an int.
		int status = -1;
		 try {
			status = object.getInt("status");
		} catch (JSONException e) {
			Yr.log(e);
		}
		 return status;
	}
	public static boolean isError(JSONObject t){
		boolean isError = true;
		// -100 marks a status that could not be read, and only a positive status counts as
		// success. Example: status "1" returns false; "0" or "-2" toasts the decoded msg and
		// returns true.
		int status = -100;
		String error = "";
		try {
			// status is read as a string and then parsed, so both 1 and "1" in the JSON are
			// accepted.
			status = Integer.parseInt(t.getString("status"));
			error = Code.de(t.getString("msg"));
		} catch (Exception e) {
			Yr.logError(e);
		}
		if(status > 0){
			isError = false;
		} else if(status <= 0 && status != -100) { 
			Yr.toast(error);
			Yr.log(error);
		} else {
			Yr.log(error);
			Yr.toast(error);
		}
		return isError;
	}
	/**
	 * 判断状态是不是错误的
	 * true是错误的
	 * @param t
	 * @return
	 */
	public static boolean isError(JSONObject t,boolean toast){
		// Applies the same rule as isError(JSONObject), but toasts only when toast is true and
		// logs read failures at normal level.
		boolean isError = true;
		int status = -100;
		String error = "";
		try {
			status = Integer.parseInt(t.getString("status"));
			error = Code.de(t.getString("msg"));
		} catch (Exception e) {
			Yr.log(e);
		}
		if(status > 0){
			isError = false;
		} else if(status <= 0 && status != -100) { 
			if(toast)
			  Yr.toast(error);
			Yr.log(error);
		} else {
			Yr.log(error);
			if(toast)
			  Yr.toast(error);
		}
		return isError;
	}
	/**
	 * 判断是不是指令消息
	 * @param message
	 * @return
	 */
	public static boolean isCmd(EMMessage message){
		// Any exception, including a missing type attribute, leaves the result false.
		boolean isCmd = false;
		try{
			String msgType = message.getStringAttribute("type");
			
			if(msgType.equals("cmd")){
				isCmd = true;
			}
			
		}catch(Exception e){
			Yr.log(e);
		}
		return isCmd;
	}
	/**
	 * 判断是不是在线状态的命名消息
	 * @param message
	 * @return
	 */
	public static int isOnlineCmd(EMMessage message){
		// Stays -1 unless the message is a cmd whose body text contains "online". The number that
		// YPattern.findMatchStr extracts from the body is then parsed, and a failed parse also
		// leaves -1.
		int online = -1;
		try{
			String msgType = message.getStringAttribute("type");
			if(msgType.equals("cmd")){
				if(message.getBody().toString().contains("online")){
					online =  Integer.parseInt(YPattern.findMatchStr(message.getBody().toString(), ""));
				}
			}
		}catch(Exception e){
			Yr.log(e);
		}
		return online;
	}
	
	/**
	 * create a detail notification
	 * 
	 * @param tickerText
	 * @param contentTitle
	 * @param contentText
	 * @param icon
	 * @param ActivityClass 代表点击这条通知后要打开的界面
	 */
	public static Notification newNotification(Context context,String tickerText,String contentTitle, String contentText, int icon,Class ActivityClass) {

		Notification notification = new Notification(icon, tickerText,System.currentTimeMillis());
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent notificationIntent = new Intent(context, ActivityClass);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, 0);
		notification.setLatestEventInfo(context, contentTitle, contentText,contentIntent);
		
		return notification;
	}
	/**
	 * 在聊天界面用的notification
	 * @param context
	 * @param tickerText
	 * @param contentTitle
	 * @param contentText
	 * @param intent
	 */
	public static void showNotificationForChatActivity(Context context,String tickerText,String contentTitle, String contentText, Intent intent) {

		Notification notification = new Notification(R.drawable.ic_launcher, tickerText,System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,intent, 0);
		notification.setLatestEventInfo(context, contentTitle, contentText,contentIntent);
		// show notifcaition
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// With the fixed id 101, each new chat notification replaces the previous one instead of
		// stacking.
		mNotificationManager.notify(101, notification);
	}
	/**
	 * 获得pagesize
	 * @param t
	 * @return
	 */
	public static int getPageSize(JSONObject t){
		// Defaults to 10 when pagesize is missing or not an int.
		int pageSize = 10;
		try {
			pageSize = t.getInt("pagesize");
		} catch (JSONException e) {
			Yr.logError(e);
		}
		return pageSize;
	}
	/**
	 * 获得消息的字符串
	 * @param emMessage
	 * @return
	 */
	public static JSONObject getMessageJson(EMMessage emMessage){
		String msg = emMessage.getBody().toString();
		//清除掉txt:" 和最后的"号
		msg = msg.substring(5, msg.length() - 1);
		JSONObject messageJsonObject = null;
		try {
			messageJsonObject = new JSONObject(msg);
		} catch (JSONException e) {
			Yr.d(e);
		}
		return messageJsonObject;
	}
	/**
	 * 解析问题
	 * @param jsonObject
	 * @return
	 */
    public static Problem parseProblem(JSONObject jsonObject){
    	// A failed read after construction returns the partly filled Problem, not null; age is
    	// stored as a string.
    	Problem problem = null;
    	try {
    		problem = new Problem();
			problem.setProblemId(jsonObject.getInt(""));
			problem.setUserId(jsonObject.getInt("userid"));
			problem.setDoctorId(jsonObject.getInt("doctorid"));
			problem.setContent(jsonObject.getString("content"));
			problem.setAge(jsonObject.getInt("age") + "");
			problem.setSex(jsonObject.getString(""));
		} catch (Exception e) {
			Yr.logError(e);
		}
    	return problem;
    }
	public static boolean isError(Response response) {
		// Delegates to the variant that always toasts the error.
		return isError(response.jsonObject);
	}
	public static void sendRefreshWoFragmentBroadcast(Context context) {
		// Only receivers registered for "ACTION_WO_REFRESH" get this broadcast.
		Intent intent = new Intent("ACTION_WO_REFRESH");
		context.sendBroadcast(intent);
	}
	
	/**
	 * Handles the response to the request that tiWen sends, carrying the calling activity and an
	 * optional listener.
	 */
	public static class OnTiWenCallBack implements YHttps.HttpListener<Integer> {
		YPBActivity activity;
		OnTiWenListener onTiWenListener;
		
		public OnTiWenCallBack setOnTiWenListener(OnTiWenListener onTiWenListener) {
			this.onTiWenListener = onTiWenListener;
			return this;
		}

		public OnTiWenCallBack(YPBActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onGetJSONObjectSuccess(Request request, Response response)
				throws Exception {
			// The indicator is dismissed before the status check, so it hides on the error path as
			// well as on success.
			activity.dismissPb();
			if (isError(response)) {
				return;
			}
			JSONObject jsonObject = response.jsonObject.getJSONObject("data");
			Doctor doctor = new Doctor();
			doctor.setId(jsonObject.getInt(""));
			doctor.setUsername(jsonObject.getString("username"));
			doctor.setRealname(jsonObject.getString("realname"));
			doctor.setTitle(jsonObject.getString("title"));
			doctor.setImgurl(jsonObject.getString(""));
			doctor.setHospital(jsonObject.getString("hospital"));
			doctor.setDepartment(jsonObject.getString("department"));
			doctor.setGoodat(jsonObject.getString("goodat"));
			doctor.setAge(jsonObject.getInt("age"));
			doctor.setSex(jsonObject.getString(""));
			doctor.setProvince(jsonObject.getString("province"));
			doctor.setCity(jsonObject.getString("city"));
			doctor.setOnline(jsonObject.getInt("online"));
			
			JSONObject problemJsonObject = jsonObject.getJSONObject("problem");
			// When isNull reports true for the checked key, the listener gets a null problem and
			// the default screen is ProblemDescriptionActivity. Otherwise the parsed problem goes
			// to the listener, and the default is ChatActivity with from set to "record".
			if(problemJsonObject.isNull("")){
				boolean isIntercepted = false;
				// A listener that returns true stops the default navigation.
				if(onTiWenListener != null && onTiWenListener.onTiWenSuccess(doctor, null)){
					isIntercepted = true;
				}
				if(!isIntercepted)
				  Activities.startActivity(activity, new Intent(activity, ProblemDescriptionActivity.class).putExtra("doctor", doctor));
			}else{
				 Problem problem = Utils.parseProblem(problemJsonObject);
				 boolean isIntercepted = false;
				 if(onTiWenListener != null && onTiWenListener.onTiWenSuccess(doctor, problem)){
					isIntercepted = true;
				 }
				 if(!isIntercepted)
				   activity.startActivity(new Intent(activity, ChatActivity.class).putExtra("doctor", doctor).putExtra("problem", problem).putExtra("from", "record"));
			}
		}
		@Override
		public void onGetJSONObjectError(Exception e, Request request) {
			activity.dismissPb();
			// Any request failure shows the same fixed network error toast.
			Yr.toast("网络异常");
		}		
	} 
	
	public interface OnTiWenListener{
		/**
		 * 当提问的时候成功的回调方法 。注意返回值，true表示拦截了处理 
		 * @param doctor
		 * @param problem
		 * @return
		 */
		boolean onTiWenSuccess(Doctor doctor,Problem problem);
	}
	
	public static void tiWen(final YPBActivity activity, String keshi){
		tiWen(activity, keshi, null);
	}
	public static void tiWen(final YPBActivity activity, final String keshiId,final OnTiWenListener onTiWenListener) {
		 if(isLogined(activity)){
			// A user whose isexist is not "1" is sent to RegisterActivity with from=bangDing and
			// no request is made.
			if("1".equals(ChatApp.getUser_2().getIsexist())){
			    Urls.Url url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type","nothingdoctor").putParam("", ChatApp.getUser_2().getIid()+"").putParam("class", keshiId).putParam("", YSystems.getVersionCode(activity)+"");
			    activity.showPb();
			    // The cache key is the unencoded query, while the fetched address is the encoded
			    // toString form.
			    Request httpRequest = Request.newInstance(new OnTiWenCallBack(activity).setOnTiWenListener(onTiWenListener)).setCacheKey(url.getNoAuthUrl()).setUrl(url.toString());
			    YHttps.getJSONObject(httpRequest);
			}else{
				activity.startActivity(new Intent(activity, RegisterActivity.class).putExtra("from", "bangDing"));
			}
		}
	}
}
