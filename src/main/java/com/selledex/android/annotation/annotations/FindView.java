/*
 * A runtime annotation for fields that holds a view id. YActivity and YFragment set each annotated
 * field to the view with that id.
 */
package com.selledex.android.annotation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FindView {
	/**
	 * If id is left out, the lookup uses 1.
	 */
	int id() default 1;
}
