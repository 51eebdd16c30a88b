/*
 * A runtime annotation for methods whose id names the view that YFragment.initMethod wires to call
 * that method on click.
 */
package com.selledex.android.annotation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//这个注解仅作用于成员方法。在运行期间有效
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick{
	int id();
}
