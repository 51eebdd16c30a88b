/*
 * Builds a User from a JSON object and decodes several text fields with Code.de. Age defaults to 0
 * when it is missing, and any other missing key makes it log the error and return null.
 */
package com.telrono.chat99.utils;

import com.telrono.chat99.bean.User;
import com.selledex.android.utils.Yr;

import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

	public static User parseJSonOjectToUser(JSONObject t) {
		User user = null;
		try {
			Yr.log(t);
			user = new User(t.getInt(""), "", "", t.getString("username"),Code.de(t.getString("nickname")) ,t.getString("email"), t.optInt("age"), Code.de(t
					.getString("")),
					Code.de(t.getString("province")), Code.de(t.getString("city")), t.getString(""), t.getString("thirdid"),t.getString("isexist"));
		} catch (JSONException e) {
			Yr.log(e);
		}
		return user;
	}

}
