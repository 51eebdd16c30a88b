// Stand-in for the Baidu search SDK: a transit route, one bus ride from start to end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.VehicleInfo;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	public static class TransitStep {
		public enum TransitRouteStepType {
			BUSLINE, SUBWAY, WAKLING
		}

		private final TransitRouteStepType stepType;
		private final VehicleInfo vehicleInfo;

		TransitStep(TransitRouteStepType stepType, VehicleInfo vehicleInfo) {
			this.stepType = stepType;
			this.vehicleInfo = vehicleInfo;
		}

		public TransitRouteStepType getStepType() {
			return stepType;
		}

		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}
	}

	TransitRouteLine(LatLng from, LatLng to) {
		super(from, to, 5.5);
		// Each stub route has just this one BUSLINE step, unlike the real planner's planned steps.
		getAllStep().add(new TransitStep(TransitStep.TransitRouteStepType.BUSLINE, new VehicleInfo("公交直达")));
	}
}
