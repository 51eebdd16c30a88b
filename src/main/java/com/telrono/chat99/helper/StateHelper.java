/*
 * Singleton that asks the user endpoint for a doctor and passes the result to a listener. The two
 * getFreeDoctor overloads differ in host, request type and response shape. The activity version
 * sends "nothingdoctor" and reads one object from "data". The fragment version sends "doctorlist"
 * and takes the first entry of "data.list". Both hide the host's progress indicator with dismissPb
 * on success and on network error. A TreeSet of doctors lives on the shared instance; within this
 * class only clearDoctors uses it.
 */
package com.telrono.chat99.helper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrono.chat99.activity.YPBActivity;
import com.telrono.chat99.bean.Doctor;
import com.telrono.chat99.fragment.YPBFragment;
import com.telrono.chat99.utils.Urls;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.YVolleys;
import com.selledex.android.utils.Yr;

import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class StateHelper {
	/**
	 * Created eagerly, and the constructor is private, so getInstance is the only way to reach the
	 * instance.
	 */
	private static StateHelper stateHelper = new StateHelper();
	/**
	 * A TreeSet orders its entries by comparison, so any Doctor added must be Comparable or adding
	 * it throws ClassCastException.
	 */
	private TreeSet<Doctor> doctors = new TreeSet<Doctor>();

	private StateHelper() {
	}

	public static StateHelper getInstance() {
		return stateHelper;
	}

	/**
	 * 获得空闲的医生
	 */
	public void getFreeDoctor(final YPBActivity activity,
			final OnGetFreeDoctorListener onGetFreeDoctorListener) {
		String url = Urls.getUrl(Urls.TYPE_APPUSER)
				.putParam("type", "nothingdoctor").toString();
		YVolleys.getJSONObject(url, new YVolleys.GetJSONObjectListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject t) {
				try {
					// The progress indicator is hidden before parsing, so it disappears even when
					// getJSONObject throws because "data" is missing or is not an object.
					activity.dismissPb();
					JSONObject jsonObject = t.getJSONObject("data");
					Doctor doctor = YJsons1
							.JSONObjToBeanF(jsonObject, Doctor.class);
					Yr.log(doctor);
					if (onGetFreeDoctorListener != null) {
						onGetFreeDoctorListener.onGetFreeDoctor(doctor);
					}
				} catch (Exception e) {
					Yr.log(e);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the listener is not called; the user sees only the toast.
				Yr.toast("网络异常");
				activity.dismissPb();
			}
		});
	}
	
	public void getFreeDoctor(final YPBFragment fragment,
			final OnGetFreeDoctorListener onGetFreeDoctorListener) {
		String url = Urls.getUrl(Urls.TYPE_APPUSER)
				.putParam("type", "doctorlist").toString();
		YVolleys.getJSONObject(url, new YVolleys.GetJSONObjectListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject t) {
				// Here the indicator is hidden outside the try, before any parsing can fail.
				fragment.dismissPb();
				try {
				// 取列表中的第一个医生
				JSONArray jsonArray = (JSONArray) ((JSONObject)t.opt("data")).opt("list");
				// A missing "data" or "list" throws, and an empty list makes get(0) throw
				// IndexOutOfBoundsException. The exception is caught and logged.
				List<Doctor> beanListF = YJsons1
						.JSONArrayToBeanListF(jsonArray, Doctor.class);
				Doctor doctor = beanListF.get(0);
				if (onGetFreeDoctorListener != null) {
					onGetFreeDoctorListener.onGetFreeDoctor(doctor);
				}
				} catch (Exception e) {
					Yr.log(e);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Yr.toast("网络异常");
				Yr.log(error);
				fragment.dismissPb();
			}
		});
	}

	/**
	 * The instance is shared, so clearing the set affects every caller of getInstance.
	 */
	public void clearDoctors() {
		this.doctors.clear();
	}

	public interface OnGetFreeDoctorListener {
		public void onGetFreeDoctor(Doctor doctor);
	}

}
