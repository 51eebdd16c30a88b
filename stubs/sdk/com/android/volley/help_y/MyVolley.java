// Stand-in for the "help_y" Volley helper: the app's one request queue, made on first use.
package com.android.volley.help_y;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyVolley {
	private static RequestQueue requestQueue;

	public static synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			try {
				Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
				requestQueue = Volley.newRequestQueue(context);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return requestQueue;
	}
}
