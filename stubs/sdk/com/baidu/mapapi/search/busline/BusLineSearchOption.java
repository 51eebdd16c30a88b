// Stand-in for the Baidu search SDK: a bus line request.
package com.baidu.mapapi.search.busline;

public class BusLineSearchOption {
}
