/*
 * Full-window guide overlay that darkens the screen except for a hole over one LeaderPoint's
 * rectangle, and shows that point's image. The constructor builds a RelativeLayout inside the
 * activity's content frame, but nothing is visible until ok() adds the overlay and the image. Each
 * tap moves on to the next point. Two Scrollers animate the hole's top-left and bottom-right
 * corners, computeScroll copies their positions into the shared rect, and onDraw clips a
 * subclass-built shape out of a black fill. A tap on the last point removes the overlay.
 */
package com.selledex.android.views.menuleader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

@SuppressLint("DrawAllocation")
public abstract class YAbsMenuLeader extends View {

  private LeaderPoint[] mLeaderPoints;

  private FrameLayout rootLayout;
  private ImageView tempImg;
  private RelativeLayout.LayoutParams lp_img;
  private Scroller mScrollerLT;
  private Scroller mScrollerRB;
  private RelativeLayout layout;
  private Path mPath;
  private int index;
  private Rect rect;
  RectF rectF = new RectF();

  int duration;

  @SuppressLint("NewApi")
  public YAbsMenuLeader(Activity ctx, float alpha, int duration, LeaderPoint[] mLeaderPoints) {
    super(ctx);
    // Draws in software so that the path clip in onDraw is applied.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    mScrollerLT = new Scroller(ctx);
    mScrollerRB = new Scroller(ctx);
    mPath = new Path();
    ViewGroup decorView = (ViewGroup) ctx.getWindow().getDecorView();
    // Walks down to the decor view's first child; that child's child at index 1 is used below as
    // the host frame.
    decorView = (ViewGroup) decorView.getChildAt(0);
    layout = new RelativeLayout(ctx);
    this.duration = duration;

    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
    layout.setLayoutParams(lp);
    // The cast throws ClassCastException if that child is not a FrameLayout; the overlay layout
    // fills it.
    rootLayout = (FrameLayout) decorView.getChildAt(1);
    rootLayout.addView(layout);

    RelativeLayout.LayoutParams lp_leader = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
    setLayoutParams(lp_leader);
    setAlpha(alpha);
    this.mLeaderPoints = mLeaderPoints;
    // rect is the same object as the first point's Rect, so computeScroll writes the animation
    // into that Rect; an empty array throws ArrayIndexOutOfBoundsException here.
    this.rect = mLeaderPoints[0].rect;

    tempImg = new ImageView(ctx);
    tempImg.setImageResource(this.mLeaderPoints[0].imgRes);

    lp_img = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    // tx and ty become left and top margins, which place the image's top-left corner at that spot
    // in the overlay.
    lp_img.setMargins(this.mLeaderPoints[0].tx, this.mLeaderPoints[0].ty, 0, 0);
    tempImg.setLayoutParams(lp_img);

    invalidate();
  }

  /**
   * Must be called after construction to show the guide; the image is added second so it draws
   * over the dark mask.
   */
  public void ok() {
    layout.addView(this);
    layout.addView(tempImg);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // index is the point now shown; a tap on the last point detaches the overlay, and the image
      // goes with the removed layout.
      if (index + 1 == this.mLeaderPoints.length) {
        layout.removeView(this);
        rootLayout.removeView(layout);
      } else {
        // Each corner animates from the current point's rect to the next one's over duration ms;
        // e.g. a left edge of 100 moving to 300 gives startScroll(100, ..., 200, ...).
        mScrollerLT.startScroll(mLeaderPoints[index].rect.left, this.mLeaderPoints[index].rect.top,
                mLeaderPoints[index + 1].rect.left - mLeaderPoints[index].rect.left, this.mLeaderPoints[index + 1].rect.top
                        - mLeaderPoints[index].rect.top, this.duration);
        mScrollerRB.startScroll(mLeaderPoints[index].rect.right, this.mLeaderPoints[index].rect.bottom,
                mLeaderPoints[index + 1].rect.right - mLeaderPoints[index].rect.right, this.mLeaderPoints[index + 1].rect.bottom
                        - mLeaderPoints[index].rect.bottom, this.duration);
        // Advances before the image update, so the image shows the next point's drawable and
        // margins.
        index++;
        tempImg.setImageResource(this.mLeaderPoints[index].imgRes);
        lp_img.setMargins(this.mLeaderPoints[index].tx, this.mLeaderPoints[index].ty, 0, 0);
        tempImg.setLayoutParams(lp_img);
        invalidate();
      }
    }
    // Every touch is consumed, so views under the overlay get none while it is shown.
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (mLeaderPoints != null) {
      mPath.reset();
      rectF.set(rect.left, rect.top, rect.right, rect.bottom);
      modifyPath(mPath, rectF);
      // DIFFERENCE removes the shape from the clip, so the black fill covers everything but the
      // hole; the alpha set in the constructor makes it translucent.
      canvas.clipPath(mPath, Region.Op.DIFFERENCE);
      canvas.drawColor(Color.BLACK);
    }
  }

  @Override
  public void computeScroll() {
    // Called during drawing; each invalidate asks for another frame, so the hole keeps moving
    // until both Scrollers report they are finished.
    if (mScrollerLT.computeScrollOffset()) {
      rect.left = mScrollerLT.getCurrX();
      rect.top = mScrollerLT.getCurrY();
      invalidate();
    }
    if (mScrollerRB.computeScrollOffset()) {
      rect.right = mScrollerRB.getCurrX();
      rect.bottom = mScrollerRB.getCurrY();
      invalidate();
    }
    super.computeScroll();
  }

  /**
   * Adds the hole's shape for rectF to the path; onDraw passes a freshly reset path on every draw.
   */
  protected abstract void modifyPath(Path path, RectF rectF);
}
