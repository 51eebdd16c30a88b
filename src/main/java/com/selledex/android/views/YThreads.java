/*
 * Runs a DoSomeThing callback on an activity's UI thread after a delay, by sleeping on a new
 * background thread. The tag set through setTag is passed to the callback.
 */
package com.selledex.android.views;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.selledex.android.utils.Yr;

public class YThreads  {
	public static abstract class DoSomeThing{
		public Object tag;
		
		public DoSomeThing setTag(Object tag) {
			this.tag = tag;
			return this;
		}
		public abstract void doSomeThing(Object tag);
	}
	@SuppressLint("NewApi") 
	public static void postDelayDoSomeThing(final Activity activity,final long delay,final DoSomeThing doSomeThing){
		new Thread(){
			public void run() {
				try {
					sleep(delay);
				} catch (InterruptedException e) {
					// An interruption is only logged, and the callback then runs right away.
					Yr.log(e);
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						doSomeThing.doSomeThing(doSomeThing.tag);
					}
				});
			};
		}.start();
	}
	
	
	
}
