// Stand-in for the Baidu location SDK: location options (the scan span is the fix interval).
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}

	public void setOpenGps(boolean openGps) {
	}
}
