/*
 * Holds one step of the guide: the highlighted Rect, the image's left and top margins, and its
 * drawable resource.
 */
package com.selledex.android.views.menuleader;

import android.graphics.Rect;

public class LeaderPoint {
    Rect rect;
    int tx;
    int ty;
    int imgRes;

    public LeaderPoint(Rect rect,  int tx, int ty, int imgRes) {
        super();
        this.tx = tx;
        this.ty = ty;
        this.imgRes = imgRes;
        this.rect = rect;
    }
    
}
