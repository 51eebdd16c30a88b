/*
 * A runtime-visible annotation for methods that carries a layout resource id.
 * YFragment.initContentView looks for it on the declared methods of the concrete fragment and
 * inflates that layout.
 */
package com.selledex.android.annotation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 1：使用ContentView,必须加一组注解@ContentView<br>
 *  <b>@ContentView</b><br>
 *	<b>protected void onCreate(Bundle savedInstanceState) {</b><br>
 *	 	super.onCreate(savedInstanceState);<br>
 *	}<br>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ContentView{
		int id();
}
