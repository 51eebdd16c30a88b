/*
 * Wraps the map SDK for one Android screen: it builds a map view inside a container, runs periodic
 * location updates, cloud nearby searches, geocoding and route planning, and draws the results as
 * markers or route overlays. The object registers itself as the listener for each service, so
 * every asynchronous answer comes back into its own callbacks. Each service must be set up by its
 * init method before its query methods are called, and the drawing methods need initMapView to
 * have built the map. Protected hooks let a subclass choose marker icons, fill marker bundles and
 * receive cloud and transit results. The lifecycle methods forward pause and resume to the view
 * and release the services on destroy.
 */
package com.example.lib_test;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.SuggestAddrInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.selledex.android.utils.Yr;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the five listener interfaces so that each service registered here reports back to
 * this same object; a subclass extends it and overrides the hooks and the empty callbacks.
 */
public class YMapHelper implements BDLocationListener, CloudListener,OnGetGeoCoderResultListener,OnGetBusLineSearchResultListener,OnGetRoutePlanResultListener{
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	private LocationClient mLocClient;
    /**
     * Starts true and is only read or changed through isFirstLoc and setFirstLoc; nothing in this
     * class changes it.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    /**
     * Last location data built in onReceiveLocation and handed to the map's location layer.
     */
    private MyLocationData locData;
	/**
	 * Key given to the constructor and copied into every nearby search request.
	 */
	private String mAk;
	private Context mContext;
    private BitmapDescriptor mDefaultBitmapDescriptor;
    private GeoCoder mGeoCoder=null;
    private CloudManager mCloudManager;
    /**
     * FIFO of sent nearby-search requests, created only by initCloudManager; searchNear and
     * onGetSearchResult both dereference it, so that init must come first.
     */
    private LinkedList<NearbySearchInfo> mNearbySearchInfos;
    /**
     * Stays null if the reflective read in initMapView throws.
     */
    private java.util.List<Overlay> mOverlays;
    private ArrayList<CloudPoiInfo> searchResults;
    private BDLocation mLocation;
    BusLineSearch mBusLineSearch;
    RoutePlanSearch mRoutePlanSearch;
    
	/**
	 * Only stores the context and key; no SDK object is created until the matching init method
	 * runs.
	 */
	public YMapHelper(Context context,String ak) {
		this.mContext = context;
		this.mAk=ak;
	}
	
	/**
	 * 初始化公交查询
	 * @return
	 */
	public BusLineSearch initBusLineSearch() {
		// Each call creates a new search object and replaces the one held here.
		mBusLineSearch = BusLineSearch.newInstance();
		mBusLineSearch.setOnGetBusLineSearchResultListener(this);
		return mBusLineSearch;
	}
	
	/**
	 * 获取mapView
	 */
	public MapView getMapView(){
		return mMapView;
	}
	
	/***
	 * 查询公交信息
	 */
	public void searchBusLine() {
		// The option is sent as constructed, with none of its fields set here; initBusLineSearch
		// must run first, and results go to onGetBusLineResult, which is empty.
		BusLineSearchOption citySearchOption = new BusLineSearchOption();
		mBusLineSearch.searchBusLine(citySearchOption);
	}
	
	/***
	 * 初始化 路径规划
	 */
	public RoutePlanSearch initRoutePlanSearch() {
		// Unlike initLocation and initGeoCoder, this makes a new instance on every call instead of
		// reusing the existing one.
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
		return mRoutePlanSearch;
	}
	
	/**
	 * 公交查询
	 * @param s  起点，格式为 : 城市名-地点 例如 : 北京-清华大学
	 * @param e  终点，格式同上
	 */
	public void transitSearch(String s,String e) {
		// Both arguments must be "city-place"; a missing dash logs an error and sends no request.
		if(!s.contains("-")||!e.contains("-")){
			Yr.logError(new Exception("参数不合法"));
			return;
		}
		// split cuts at every dash, so "北京-清华大学-东门" gives three parts and only the first two are
		// used: city 北京, place 清华大学.
		String[] startCP=s.split("-");
		String[] endCP = e.split("-");
		if(startCP.length<2||endCP.length<2){
			Yr.logError(new Exception("参数不合法"));
			return;
		}
		Yr.logValues(12, startCP[0], startCP[1], endCP[0],endCP[1]);
		PlanNode stNode=PlanNode.withCityNameAndPlaceName( startCP[0], startCP[1]);
		PlanNode enNode = PlanNode.withCityNameAndPlaceName(endCP[0], endCP[1]);
		// The search city comes from the start point; the end's city is only used to build its
		// node.
		TransitRoutePlanOption transitRoutePlanOption = new TransitRoutePlanOption()
				.from(stNode).to(enNode)
				.city(startCP[0]);
		mRoutePlanSearch.transitSearch(transitRoutePlanOption);
	}
	/**
	 * 公交查询
	 * @param city  城市名
	 * @param startLatLng  起点坐标
	 * @param endLatLng  终点坐标
	 */
	public void transitSearch(String city,LatLng startLatLng,LatLng endLatLng) {
		PlanNode stNode=PlanNode.withLocation(startLatLng);
		PlanNode enNode = PlanNode.withLocation(endLatLng);
		TransitRoutePlanOption transitRoutePlanOption = new TransitRoutePlanOption()
				.from(stNode).to(enNode)
				.city(city);
		Yr.d(city+"  搜索公交路线： "+startLatLng+"-----"+endLatLng);
		// Requires initRoutePlanSearch; the result arrives in onGetTransitRouteResult.
		mRoutePlanSearch.transitSearch(transitRoutePlanOption);
	}
	public void drivingSearch(LatLng startLatLng,LatLng endLatLng) {
		PlanNode stNode=PlanNode.withLocation(startLatLng);
		PlanNode enNode = PlanNode.withLocation(endLatLng);
		DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption()
				.from(stNode).to(enNode);
		// Requires initRoutePlanSearch; onGetDrivingRouteResult draws the first returned route
		// line.
		mRoutePlanSearch.drivingSearch(drivingRoutePlanOption);
	}
	
	/**
	 * 步行路线查询
	 * @param startLatLng 起点坐标
	 * @param endLatLng 终点坐标
	 */
	public void walkingSearch(LatLng startLatLng,LatLng endLatLng) {
		PlanNode stNode=PlanNode.withLocation(startLatLng);
		PlanNode enNode = PlanNode.withLocation(endLatLng);
		WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption()
				.from(stNode).to(enNode);
		mRoutePlanSearch.walkingSearch(walkingRoutePlanOption);
	}
	
	/***定位***/
	public LocationClient initLocation(){
		// A second call returns the existing client without touching its options.
		if(mLocClient!=null){
			return mLocClient;
		}
        // 定位初始化
    	mLocClient = new LocationClient(mContext);
    	mLocClient.registerLocationListener(this);
    	// The option object is applied, then changed and applied again, so the client ends with
    	// GPS on, bd09ll coordinates, address and direction requested, and a 1000 ms scan span
    	// rather than 5000.
    	LocationClientOption option = new LocationClientOption();
    	option.setCoorType("bd09ll");
    	option.setScanSpan(5000);
    	option.setIsNeedAddress(true);
    	option.setNeedDeviceDirect(true);
    	mLocClient.setLocOption(option);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		return mLocClient;
	}
	public void searchNear(int geoTableId,int radius,int searchNearPage,int searchSize,String sortby){
		// Uses the last fix stored by onReceiveLocation; before the first fix it is null and the
		// call only logs an error.
		searchNear(geoTableId, radius, searchNearPage, searchSize, sortby, getLocation());
	}
	/**
	 * 周边检索
	 * @param geoTableId    周边记录库的GeoTable Id
	 * @param radius        检索范围半径
	 * @param searchNearPage 检索页面
	 * @param searchSize         每页大小，最大为50
	 * @param sortby        排序规则
	 * @param location 检索的中心位置
	 */
	public void searchNear(int geoTableId,int radius,int searchNearPage,int searchSize,String sortby,BDLocation location){
		if(searchResults==null)
		searchResults = new ArrayList<CloudPoiInfo>();
		// Both checks run before anything is sent: with no location or no initCloudManager call,
		// the method logs and returns without queueing a request.
		if(location==null){
			Yr.logError(new Exception("请先定位"));
			return;
		}else if(mCloudManager==null){
			Yr.logError(new Exception("请先调用initCloudManager()初始化云检索"));
			return;
		}
        NearbySearchInfo nearSearchInfo = new NearbySearchInfo();
        nearSearchInfo.pageIndex=searchNearPage;//检索点的页面索引
        // Capped at 50: a searchSize of 80 becomes 50, while values of 50 or less, including zero
        // or negatives, pass unchanged.
        nearSearchInfo.pageSize=(searchSize>50?50:searchSize);//检索点的页面大小
        nearSearchInfo.ak=mAk;//检索点的接入地图服务ak   
        nearSearchInfo.radius=radius;//圆形区域检索的半径
        nearSearchInfo.geoTableId=geoTableId;//申请地图服务后，在创建完geoTable后获得的
        nearSearchInfo.sortby=sortby;
        // Longitude comes first: a fix at latitude 39.9, longitude 116.3 is sent as "116.3,39.9".
        nearSearchInfo.location=location.getLongitude()+","+location.getLatitude();
        // Every request is queued here. onGetSearchResult removes one per result, so it hands the
        // subclass the oldest request still queued, not necessarily the one that produced the
        // result.
        mNearbySearchInfos.add(nearSearchInfo);
        mCloudManager.nearbySearch(nearSearchInfo);
        
	}
	
	public void location(){
		// Requires initLocation; once started, onReceiveLocation is called repeatedly at the scan
		// span set there.
		mLocClient.start();
	}
	@SuppressWarnings("deprecation")
	public MapView initMapView(View container){
		//创建一个默认的marker图片
        mDefaultBitmapDescriptor=BitmapDescriptorFactory.fromResource(R.drawable.ic_morenyiyuan);
		if(!(container instanceof ViewGroup)){
			// When the container is not a ViewGroup, nothing is built and the previous mMapView is
			// returned, null on first use; mBaiduMap and mUiSettings then stay unset, and every
			// method that uses them would throw.
			return mMapView;
		}
		// removeAllViews leaves the map as the
		// container's only child.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mMapView = new MapView(mContext);
		ViewGroup object = (ViewGroup) container;
		object.removeAllViews();
		object.addView(mMapView, lp);
		mBaiduMap = mMapView.getMap();
		try {
			// 通过反射取得BaiduMap内部的Overlay列表
			Field field = mBaiduMap.getClass().getDeclaredField("f");
			field.setAccessible(true);
			// The unchecked cast is not verified; any exception, a missing field included, is only
			// logged, mOverlays stays null and setup goes on.
			mOverlays=(java.util.List<Overlay>) field.get(mBaiduMap);
		} catch (Exception e) {
			Yr.logError(e);
		}
		// Enables the location layer that onReceiveLocation feeds through setMyLocationData.
		mBaiduMap.setMyLocationEnabled(true);
		mUiSettings=mBaiduMap.getUiSettings();
		return mMapView;
	}
	
	public BaiduMap getBaiduMap(){
		return mBaiduMap;
	}
	
	/***
	 * 定位回调
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			// Stored first, so searchNear and reverseGeoCode(BDLocation) can read the latest fix
			// even when no map exists.
			setLocation(location);
			Yr.d("------百度------初始化定位成功"+getLocation().getLatitude()+":"+getLocation().getLongitude());
			locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// mMapView is null before initMapView succeeds and after onDestroy, so location
			// callbacks at those times skip the map.
			if (mMapView != null) {
				//设置定位数据
				mBaiduMap.setMyLocationData(locData);
			}
		}
	}

	/**
	 * 动画移动地图
	 * @param ll
	 */
	public void animateMapStatus(LatLng ll) {
	    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
	    mBaiduMap.animateMapStatus(u);
	}
	
	/***
	 * 动画移动地图
	 * @param latitude
	 * @param longitude
	 */
	public void animateMapStatus(double latitude,double longitude) {
		LatLng ll = new LatLng(latitude, longitude);
	    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
	    mBaiduMap.animateMapStatus(u);
	}
	
	public void onReceivePoi(BDLocation arg0) {

	}
	public CloudManager initCloudManager() {
		// Only the first call creates the manager and the request queue, so requests already
		// queued survive repeated calls.
		if(mCloudManager!=null)
			return mCloudManager;
		mCloudManager = CloudManager.getInstance();
        mNearbySearchInfos= new LinkedList<NearbySearchInfo>();
        // Registers this object, so nearby and detail results come back to onGetSearchResult and
        // onGetDetailSearchResult.
        mCloudManager.init(YMapHelper.this);
		return mCloudManager;
	}
	@Override
	public void onGetSearchResult(CloudSearchResult result, int paramInt) {
		// Polled on every callback, null or empty results included, so one queued request is
		// removed per callback.
		NearbySearchInfo searchInfo = mNearbySearchInfos.poll();
		// The subclass hook and the marker redraw run only for a non-empty result; an empty page
		// leaves the map as it was.
		if (result != null && result.poiList != null && result.poiList.size() > 0) {
            onGetSearchResult(searchInfo, result.poiList, result.total, result.size, result.status);
		if(mBaiduMap!=null){
	            updateBaiduMap(result.poiList);
		}
        }
	}
	public void updateBaiduMap(List<CloudPoiInfo> poiList) {
		// Clears every overlay on the map, route overlays drawn earlier included, before adding
		// the new markers.
		mBaiduMap.clear();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
	      // Each point gets a marker tagged with its list index, widens the bounds, and is passed
	      // to onHandleSearchResultCloudPoiInfo in list order.
	      for (int i=0;i<poiList.size();i++) {
	         CloudPoiInfo info=  poiList.get(i);
	         LatLng ll = new LatLng(info.latitude, info.longitude);
	         //添加marker  
	         addMarker(getBitmapDescriptor(info), ll,i);
	         //更新中心点
	         builder.include(ll);
	         onHandleSearchResultCloudPoiInfo(info);
	      }
	      //定位到新的中心点上，并选择一个缩放比例
	    LatLngBounds bounds = builder.build();
	    // The animation fits the view to the box around all points; for points at longitudes
	    // 116.1, 116.3 and 116.5 the box spans 116.1 to 116.5.
	    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
	    mBaiduMap.animateMapStatus(u);
	}
	
	public void updateBaiduMapByLatLngs(List<LatLng> latLngs) {
		// Same flow as updateBaiduMap but for plain coordinates, with no per-point hook; each icon
		// comes from getBitmapDescriptor(LatLng).
		mBaiduMap.clear();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
	      for (int i=0;i<latLngs.size();i++) {
	         LatLng ll=  latLngs.get(i);
	         //添加marker  
	         addMarker(getBitmapDescriptor(ll), ll,i);
	         //更新中心点
	         builder.include(ll);
	      }
	      //定位到新的中心点上，并选择一个缩放比例
	    LatLngBounds bounds = builder.build();
	    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
	    mBaiduMap.animateMapStatus(u);
	}
	
	public BitmapDescriptor getBitmapDescriptor(LatLng ll) {
		// Returns the shared default icon for every coordinate; a subclass can override it to vary
		// the icons.
		return mDefaultBitmapDescriptor;
	}
	public void addMarker(BitmapDescriptor bitmapDescriptor, LatLng ll,int position) {
		// Requires initMapView to have set mBaiduMap.
		OverlayOptions oo = new MarkerOptions().icon(bitmapDescriptor).position(ll);
		Overlay addOverlay = mBaiduMap.addOverlay(oo);
		Bundle bundle = new Bundle();
		// A fresh empty Bundle is attached before the hook runs, so onAddMarker can store values
		// that a marker click can read back through getExtraInfo.
		addOverlay.setExtraInfo(bundle);
		onAddMarker(oo,addOverlay,bundle,position);
	}
/**
 * Called once per marker with its options, the added overlay, its bundle and its list index; empty
 * here.
 */
protected void onAddMarker( OverlayOptions oo, Overlay addOverlay, Bundle bundle,int position) {
		
	}
	
/*** 云检索返回结果时的回调方法   total总数    size分页大小 ***/
protected void onGetSearchResult(NearbySearchInfo peek,List<CloudPoiInfo> poiList, int total,int size,int status) {
	
}

/*** 处理一个云检索的一个点信息(加到oo时或许还要后续对CloudPoiInfo赋值再处理)***/
protected void onHandleSearchResultCloudPoiInfo(CloudPoiInfo info) {
	
}

/*** 云检索结果点使用的marker图片 ***/
protected BitmapDescriptor getBitmapDescriptor(CloudPoiInfo info) {
	// Default icon for each cloud result point; overriding this changes the icons that
	// updateBaiduMap draws.
	return mDefaultBitmapDescriptor;
}

	
	@Override
	public void onGetDetailSearchResult(DetailSearchResult result, int paramInt) {
		// A null result shows nothing; otherwise the found POI's title is shown as a short toast,
		// or the status code when there is no POI.
		if (result != null ) {
			if (result.poiInfo!=null) {
				Toast.makeText(Yr.getContext(), result.poiInfo.title,Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(Yr.getContext(), "status:" + result.status,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public GeoCoder initGeoCoder(){
		// The geocoding methods below dereference mGeoCoder, so this call must come first; later
		// calls return the same coder.
		if(mGeoCoder!=null)
			return mGeoCoder;
		mGeoCoder= GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		return mGeoCoder;
	}
	/** * 根据经纬度反查址 */
	public GeoCoder reverseGeoCode(LatLng latlng) {
		/** * 反Geo搜索 */
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		// Registers this object again before each query; the address for latlng arrives in
		// onGetReverseGeoCodeResult, which is empty here.
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
		.location(latlng));
		return mGeoCoder;
	}

	
	public void geocode(String city,String address) {
		GeoCodeOption geoCodeOption = new GeoCodeOption();
		geoCodeOption.address(address).city(city);
		// Requires initGeoCoder; the coordinates arrive in onGetGeoCodeResult, which is empty here
		// for a subclass to fill.
		mGeoCoder.geocode(geoCodeOption);
	}
	
	/** * 根据经纬度反查址 */
	public void reverseGeoCode(BDLocation location) {
		if(location==null){
			Yr.logError(new Exception("location 为 null"));
			return;
		}
		// The fix is converted with latitude first, the order LatLng takes.
		reverseGeoCode(new LatLng(location.getLatitude(), location.getLongitude()));
	}

	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}
	
	
	public MapView showZoomControls(boolean isShowZoomControls){
		// Requires a built map view; after onDestroy mMapView is null.
		mMapView.showZoomControls(isShowZoomControls);
		return mMapView;
	}
	/***
	 * 设置 地图缩放手势
	 * ***/
	public void setZoomEnable(boolean b){
		// This and the four setters below need initMapView, which sets mUiSettings.
		mUiSettings.setZoomGesturesEnabled(b);
	}
	/***
	 * 设置 地图滚动手势
	 * ***/
	public void setScrollEnable(boolean b){
		mUiSettings.setScrollGesturesEnabled(b);
	}
	/***
	 * 设置 地图旋转手势
	 * ***/
	public void setRotateEnable(boolean b){
		mUiSettings.setRotateGesturesEnabled(b);
	}
	/***
	 * 设置 地图俯视手势
	 * ***/
	public void setOverlookEnable(boolean b){
		mUiSettings.setOverlookingGesturesEnabled(b);
	}
	/***
	 * 设置 指南针图层手势
	 * ***/
	public void setCompassEnable(boolean b){
		mUiSettings.setCompassEnabled(b);
	}
	public void onPause(){
		// Guarded, so both lifecycle calls do nothing before initMapView or after onDestroy.
		if(mMapView!=null)
			mMapView.onPause();
	}
	public void onResume(){
		if(mMapView!=null)
			mMapView.onResume();
	}
	public void onDestroy(){
		// Location updates stop first, so no callback reaches the map while it is torn down; the
		// layer is then turned off and the view destroyed.
		if(mLocClient!=null)
			mLocClient.stop();
		if(mBaiduMap!=null){
			// 关闭定位图层
			mBaiduMap.setMyLocationEnabled(false);
		}
		if(mMapView!=null){
			mMapView.onDestroy();
			// Nulling the view turns onPause, onResume and the map branch of onReceiveLocation
			// into no-ops afterwards.
			mMapView=null;
		}
		if (mRoutePlanSearch != null) {
			mRoutePlanSearch.destroy();
		}
		if(mDefaultBitmapDescriptor!=null)
			mDefaultBitmapDescriptor.recycle();
		if(mLocClient!=null)
			mLocClient.stop();
		if(mCloudManager!=null)
			mCloudManager.destroy(); 
	}
	@Override
	public void onGetBusLineResult(BusLineResult busLineResult) {
	}

	/**
	 * Casts every step to a transit step, so the route must come from a transit result.
	 */
	public static String getRouteLineInfo(RouteLine route) {
		// Stays null when the route has no bus or subway step.
		String routeInfo=null;
		int num=0;
		for (int i = 0; i < route.getAllStep().size(); i++) {
			TransitRouteLine.TransitStep step = (TransitRouteLine.TransitStep) route.getAllStep().get(i);
			if (step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE) {
				num = num + 1;
				String title = step.getVehicleInfo().getTitle();
				if (num > 1) {
					// For example, steps bus "300", walk, bus "52" give "300     转     52".
					routeInfo += "     " + "转" + "     " + title;
				} else {
					routeInfo = title;
				}
			}  else if(step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY) {
				String title=step.getVehicleInfo().getTitle();
				// A subway title that is not null replaces the whole string built so far, earlier
				// bus titles included.
				if(title!=null)
					routeInfo=title;
			} 
		}
		return routeInfo;
	}
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		
		// Any error, ambiguity included, shows the not-found message before the branches below
		// run.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Yr.toast("抱歉，未找到结果");
		}
		if (result == null) {
			return;
		}
		// An ambiguous start or end gets no further handling here; only the message above shows.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点有歧义，需要选择具体的起终点
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			WalkingRouteOverlay walkingRouteOverlay = new WalkingRouteOverlay(mBaiduMap);
			// The new overlay becomes the map's marker click listener, replacing any listener set
			// before.
			mBaiduMap.setOnMarkerClickListener(walkingRouteOverlay);
			// Only the first route line is drawn.
			walkingRouteOverlay.setData(result.getRouteLines().get(0));
			walkingRouteOverlay.addToMap();
			// Fits the view to the drawn route.
			walkingRouteOverlay.zoomToSpan();
		}
	}
	
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Yr.toast("抱歉，未找到结果");
		}
		if (result == null) {
			return;
		}
		// When both are suggested, retries with the first suggested start and end node, rebuilt as
		// "city-address" for the string overload. The retry's result comes back through this same callback.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			SuggestAddrInfo suggestAddrInfo = result
					.getSuggestAddrInfo();
			if(suggestAddrInfo.getSuggestStartNode()==null||suggestAddrInfo.getSuggestStartNode().isEmpty()
					||suggestAddrInfo.getSuggestEndNode()==null||suggestAddrInfo.getSuggestEndNode().isEmpty()){
				Yr.toast("起终点有歧义");
				return;
			}
			Yr.logValues(10, suggestAddrInfo,suggestAddrInfo.getSuggestStartNode(),suggestAddrInfo.getSuggestStartNode().get(0));
			transitSearch(suggestAddrInfo.getSuggestStartNode().get(0).city+"-"+suggestAddrInfo.getSuggestStartNode().get(0).address, suggestAddrInfo.getSuggestEndNode().get(0).city+"-"+suggestAddrInfo.getSuggestEndNode().get(0).address);
			Yr.toast("起终点有歧义");
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// On success the map and result are handed to the public overload for a subclass to
			// draw; nothing is drawn here.
			onGetTransitRouteResult(mBaiduMap, result);
		}
	}
	/*** 公交路线查询成功时的回调，由子类处理 ***/
	public void onGetTransitRouteResult(BaiduMap baiduMap, TransitRouteResult result) {
	}
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Yr.toast("抱歉，未找到结果");
		}
		if (result == null) {
			return;
		}
		// As with walking, an ambiguous address gets only the not-found message.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}
	
	/** * 调大比例尺 */
	public void zoomUp() {
		// A zoom of 18.0 becomes 19 and is applied; 18.5 would become 19.5, and the call changes
		// nothing.
		float zoom=mBaiduMap.getMapStatus().zoom;
		zoom+=1;
		if(zoom>19)return;
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoom);
		mBaiduMap.animateMapStatus(u);
	}
	/** * 调小比例尺 */
	public void zoomDown() {
		float zoom=mBaiduMap.getMapStatus().zoom;
		zoom-=1;
		// A zoom of 4.0 becomes 3 and is applied; 3.5 would give 2.5, and the call returns without
		// change.
		if(zoom<3)return;
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoom);
		mBaiduMap.animateMapStatus(u);
	}
	public void animate(LatLng ll){
		// Centers the map on ll, the same update as animateMapStatus(LatLng).
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
	    mBaiduMap.animateMapStatus(u);
	}
	public BDLocation getLocation() {
		// Null until the first location callback arrives.
		return mLocation;
	}
	public void setLocation(BDLocation mLocation) {
		this.mLocation = mLocation;
	}
	public boolean isFirstLoc() {
		return isFirstLoc;
	}
	public void setFirstLoc(boolean isFirstLoc) {
		this.isFirstLoc = isFirstLoc;
	}
	
}
