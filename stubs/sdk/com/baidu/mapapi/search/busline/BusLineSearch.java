// Stand-in for the Baidu search SDK's bus line search: it holds no bus lines, so every search
// answers RESULT_NOT_FOUND on the main thread.
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class BusLineSearch {
	private OnGetBusLineSearchResultListener listener;

	public static BusLineSearch newInstance() {
		return new BusLineSearch();
	}

	public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchBusLine(BusLineSearchOption option) {
		final BusLineResult result = new BusLineResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		final OnGetBusLineSearchResultListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onGetBusLineResult(result);
			}
		});
		return true;
	}
}
