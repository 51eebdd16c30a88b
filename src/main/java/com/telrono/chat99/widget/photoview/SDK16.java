/*
 * Wraps View.postOnAnimation, which needs API 16, to run a runnable on the next animation frame.
 */
package com.telrono.chat99.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    };

}
