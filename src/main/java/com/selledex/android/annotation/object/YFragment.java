/*
 * A base fragment that builds its view from annotations. onCreateView inflates into mLayout the
 * layout named by @ContentView on a declared method. It then calls the before hook, injects
 * @FindView fields, binds @OnClick methods and calls the after hook. Injection and binding both
 * read mLayout, so a subclass must declare a method carrying @ContentView or those steps run
 * against a null mLayout.
 */
package com.selledex.android.annotation.object;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selledex.android.annotation.annotations.ContentView;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.annotation.annotations.OnClick;
import com.selledex.android.utils.Yr;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class YFragment extends Fragment {
	protected View mLayout;
	protected String name;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater is stored in mInflater for later use by a subclass.
		mInflater = inflater;

		// mLayout
		initContentView(inflater, container, savedInstanceState);

		// for subclass to implement
		onCreateViewBefore(inflater, container, savedInstanceState, mLayout);

		// findview
		initField();

		// onclick
		initMethod();

		// for subclass to implement
		onCreateViewAfter(inflater, container, savedInstanceState, mLayout);

		return mLayout;
	}

	protected void onCreateViewBefore(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, View layout) {

	}

	public void onCreateViewAfter(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, View layoutView) {

	}

	protected void initMethod() {
		Class<?> clazz = this.getClass();
		Method[] methods = clazz.getMethods();
		for (final Method method : methods) {
			OnClick onClickAnn = method.getAnnotation(OnClick.class);

			if (onClickAnn != null) {
				mLayout.findViewById(onClickAnn.id()).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									method.invoke(YFragment.this, v);
								} catch (Exception e) {
									Yr.logError(e);
								}
							}
						});
			}
		}
	}

	protected void initContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		try {
			Class<?> clazz = this.getClass();
			clazz.getAnnotations();
			// getDeclaredMethods covers only the concrete class. If several methods carry
			// @ContentView, the last one returned wins. If inflation throws, the error is logged
			// and mLayout stays null.
			Method[] methods = clazz.getDeclaredMethods();
			for (Method method : methods) {
				ContentView contentViewAnn = method
						.getAnnotation(ContentView.class);

				if (contentViewAnn != null) {
					// attachToRoot is false because the fragment's host adds the view returned by
					// onCreateView to the container itself.
					mLayout = inflater.inflate(contentViewAnn.id(), container,
							false);
				}
			}
		} catch (Exception e) {
			Yr.logError(e);
		}
	}

	/**
	 * Like the activity's version, this covers only fields declared on the concrete class, and
	 * runs after mLayout is set.
	 */
	private void initField() {
		// this是指当前的fragment
		// 获取到当前fragment的类路径的字节码文件
		Class<?> clz = this.getClass();
		// 通过字节码文件，获取到所有成员变量
		Field[] fields = clz.getDeclaredFields();
		// 遍历所有成员变量
		for (Field field : fields) {
			// 权限打开
			field.setAccessible(true);

			// 查看当前成员变量上是否存在FindView注解，
			FindView viewInject = field.getAnnotation(FindView.class);
			if (viewInject != null) {
				findView(field, viewInject.id());
			}
		}
	}

	private void findView(Field field, int viweId) {
		try {
			// 将布局中对应的view赋给成员变量
			field.set(this, mLayout.findViewById(viweId));
		} catch (IllegalAccessException e) {
			Yr.log(e + "---------" + field);
		} catch (IllegalArgumentException e) {
			Yr.log(e + "---------" + field);
		}
	}

	/**
	 * This searches only mLayout, so it works only once onCreateView has set the layout.
	 */
	public View findViewById(int viewId) {
		return mLayout.findViewById(viewId);
	}

	public String getName() {
		// This returns the same fixed text for every subclass and does not read the name field.
		return "YFragment";
	}

	protected LayoutInflater mInflater;

	public enum launchMode {
		singleTop, singleTask, singleInstance
	}

}
