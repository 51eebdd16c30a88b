/*
 * Menu leader whose hole is an oval fitted to the current rectangle; the base class animates that
 * rectangle and paints the dark overlay around it.
 */
package com.selledex.android.views.menuleader;

import android.app.Activity;
import android.graphics.Path;
import android.graphics.RectF;

public class OvalMenuLeader extends YAbsMenuLeader {

    public OvalMenuLeader(Activity ctx, float alpha, int duration, LeaderPoint[] mLeaderPoints) {
        super(ctx,alpha,duration,mLeaderPoints);
    }

    @Override
    protected void modifyPath(Path path, RectF rectF) {
        path.addOval(rectF, Path.Direction.CCW);
    }
}
