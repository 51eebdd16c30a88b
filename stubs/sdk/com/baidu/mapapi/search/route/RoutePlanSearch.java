// Stand-in for the Baidu search SDK's route planner: one route straight from start to end, its
// distance on the sphere and a duration at the speed of the way of travel, answered on the main
// thread; an end it cannot place gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		if (found(result, option.from, option.to))
			result.routeLines.add(new TransitRouteLine(option.from.location, option.to.location));
		final OnGetRoutePlanResultListener l = listener;
		post(new Runnable() {
			@Override
			public void run() {
				l.onGetTransitRouteResult(result);
			}
		});
		return true;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		if (found(result, option.from, option.to))
			result.routeLines.add(new DrivingRouteLine(option.from.location, option.to.location));
		final OnGetRoutePlanResultListener l = listener;
		post(new Runnable() {
			@Override
			public void run() {
				l.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		if (found(result, option.from, option.to))
			result.routeLines.add(new WalkingRouteLine(option.from.location, option.to.location));
		final OnGetRoutePlanResultListener l = listener;
		post(new Runnable() {
			@Override
			public void run() {
				l.onGetWalkingRouteResult(result);
			}
		});
		return true;
	}

	private static boolean found(SearchResult result, PlanNode from, PlanNode to) {
		if (from.location == null || to.location == null)
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		return result.error == SearchResult.ERRORNO.NO_ERROR;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
