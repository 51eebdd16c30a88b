// Stand-in for the Baidu search SDK: a planned route from a start to an end point, its steps,
// distance (metres) and duration (seconds).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T> {
	private final LatLng starting;
	private final LatLng terminal;
	private final int distance;
	private final int duration;
	private final List<T> steps = new ArrayList<T>();

	/** metresPerSecond is the speed of the way of travel. */
	protected RouteLine(LatLng starting, LatLng terminal, double metresPerSecond) {
		this.starting = starting;
		this.terminal = terminal;
		this.distance = starting.distanceTo(terminal);
		this.duration = (int) Math.round(distance / metresPerSecond);
	}

	public LatLng getStarting() {
		return starting;
	}

	public LatLng getTerminal() {
		return terminal;
	}

	public List<T> getAllStep() {
		return steps;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
