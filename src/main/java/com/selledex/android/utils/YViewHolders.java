/*
 * Caches the child views of a row or layout in a SparseArray stored as the root view's tag, then
 * fills them from string or mixed values. put, both newView methods and setViews key children by
 * their position in the id list, so value i goes to the i-th id. newView1 and setViews1 key by
 * view id instead and pass the id list through the static ids field, so setViews1 must follow
 * newView1 for the same row before any other newView1 call.
 */
package com.selledex.android.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.android.imageload.YImageLoader;

/**
 * view的助手类
 */
public class YViewHolders {

	/**存放newView1传入的id数组，供setViews1使用
	 */
	public static int[] ids;

	/**
	 * view 的助手方法
	 * @param view 使用的view，即xml布局中的view
	 * @param ids 要封装的view的id数组
	 */
	public static View put(View view, int... ids) {
		// Children are keyed by position 0..n-1, not by id; an id missing from the layout stores
		// null.
		SparseArray<View> array = new SparseArray<View>();
		for (int i = 0; i < ids.length; i++) {
			array.put(i, view.findViewById(ids[i]));
		}
		// Replaces any tag the view already had.
		view.setTag(array);
		return view;
	}
	
	/**
	 * 获取view中的子view持有者
	 * 
	 * @param view
	 * @return 里面存放的是id所对应的view
	 */
	public static SparseArray<View> getHolder(View view) {
		Object tag = view.getTag();
		// Null when the tag is absent or not a SparseArray, for example when the view was not
		// built by these helpers.
		SparseArray<View> holder = tag instanceof SparseArray<?> ? (SparseArray<View>) tag
				: null;
		return holder;
	}
	
	public static void setViews(View view,String... values){
		SparseArray<View> sparseArray=getHolder(view);
		// values needs at least one entry per holder position. A TextView gets the text, an
		// ImageView loads the string through YImageLoader, and other view types are left
		// untouched.
		for (int i=0;i<sparseArray.size();i++) {
			View v=sparseArray.get(i);
			if (v instanceof TextView){
				((TextView) v).setText(values[i]);
			}else if (v instanceof ImageView){
				YImageLoader.getInstance().desplay(values[i],(ImageView) v);
			}
		}
	}
	
	public static void setView(View view,String value){
		if (view instanceof TextView){
			((TextView) view).setText(value);
		}else if (view instanceof ImageView){
			YImageLoader.getInstance().desplay(value, (ImageView) view);
		}
	}

	/**获取  xmlview child view
	 * */
	public static View getView(View view, int index) {
		SparseArray<View> holder = getHolder(view);
		// index is the position used when the holder was built, not a view id.
		return holder.get(index);
	}
	

	/**
	 * 创造没有缓存机制的View，效率低，只适用于少数情况
	 * 
	 * @param context
	 * @param layRes
	 * @param subViewRes
	 * @return newView
	 */
	public static View newView(Context context, int layRes,
			int... subViewRes) {
		// Inflating with a null parent means the layout root's layout parameters are not applied.
		View view = LayoutInflater.from(context).inflate(layRes, null);
		SparseArray<View> array = new SparseArray<View>();
		for (int i = 0; i < subViewRes.length; i++) {
			array.put(i, view.findViewById(subViewRes[i]));
		}
		view.setTag(array);
		return view;
	}

	/**
	 * <p>
	 * 创造有缓存机制的View，采用Hoder机制，效率高
	 * <p>
	 * <strong>推荐使用此方法！</strong>
	 * 
	 * @param convertView
	 * @param layRes
	 * @param subViewRes
	 * @return
	 */
	public static View newView(View convertView,
			int layRes, int... subViewRes) {
		View view;
		// A recycled convertView keeps its holder tag, so it must come from this method with the
		// same layout and ids.
		if (convertView == null) {
			view = Yr.inflate(layRes);
			SparseArray<View> array = new SparseArray<View>();
			for (int i = 0; i < subViewRes.length; i++) {
				array.put(i, view.findViewById(subViewRes[i]));
			}
			view.setTag(array);
		} else {
			view = convertView;
		}
		return view;
	}
	
	/**
	 * 注意此方法不可同时用于两个以上的对象
	 * */
	public static View newView1(View convertView,
			int layRes, int... subViewRes) {
		// Published for the following setViews1 call, which clears it.
		ids=subViewRes;
		View view;
		if (convertView == null) {
			view = Yr.inflate(layRes);
			SparseArray<View> array = new SparseArray<View>();
			for (int i = 0; i < subViewRes.length; i++) {
				// Keyed by view id; append is cheapest for ascending ids but accepts any order.
				array.append(subViewRes[i], view.findViewById(subViewRes[i]));
			}
			view.setTag(array);
		} else {
			view = convertView;
		}
		return view;
	}

	/**
	 * 注意此方法要配合newView1的方法一起使用...
	 * */
	public static void setViews1(View view,Object... values) {
		SparseArray<View> sparseArray = getHolder(view);
		for (int i = 0; i < sparseArray.size(); i++) {
			// Value i pairs with ids[i]; the holder size sets the count, so values needs at least
			// that many entries.
			View v = sparseArray.get(ids[i]);
			Object val = values[i];
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				if (val instanceof String)
					tv.setText((String) val);
				else if (val instanceof View.OnClickListener){
					tv.setOnClickListener((View.OnClickListener) val);
				}
			} else if (v instanceof ImageView) {
				ImageView iv = (ImageView) v;
				// Integer values are used as drawable resource ids, and strings as image sources
				// for YImageLoader.
				if (val instanceof Integer || val.getClass()==int.class){
					iv.setImageResource((Integer) val);
				}else if (val instanceof String)
					YImageLoader.getInstance().desplay((String) val, iv);
			}else if (v instanceof Button){
				Button btn=(Button) v;
				if (val instanceof String){
					btn.setText((String)val);
				}else if (val instanceof View.OnClickListener){
					btn.setOnClickListener((View.OnClickListener) val);
				}
			}
		}
		// Cleared after use, so the next setViews1 needs a fresh newView1.
		ids=null;
	}

}
