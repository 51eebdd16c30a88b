/*
 * Menu leader whose hole is the current rectangle itself; the base class animates the rectangle
 * and paints the dark overlay around it.
 */
package com.selledex.android.views.menuleader;

import android.app.Activity;
import android.graphics.Path;
import android.graphics.RectF;

public class RectMenuLeader extends YAbsMenuLeader {

    public RectMenuLeader(Activity ctx, float alpha, int duration, LeaderPoint[] mLeaderPoints) {
        super(ctx,alpha,duration,mLeaderPoints);
    }

    @Override
    protected void modifyPath(Path path, RectF rectF) {
        path.addRect(rectF, Path.Direction.CCW);
    }
}
