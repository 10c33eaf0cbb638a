/*
 * Drag callback for a SwipeDismissBehavior in which the view moves only sideways and fades with
 * distance. On release the view either settles back or slides one width off to the left or right.
 * M stores the pointer and the view's starting left edge, O sets alpha from the distance, and P
 * decides whether to dismiss and picks a target. When swipe.a.o returns true for that target, P
 * posts a DispatchTask for the next animation frame. The horizontal limits in p depend on the
 * behaviour's d setting and on whether the view is laid out right to left.
 */
package app.task;

import B1.V_2;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.lang.reflect.Field;

public final class SwipeDismissCallback extends a.a_2 {
    /**
     * A value of -1 means no pointer is held; a0 then accepts any pointer, otherwise it accepts
     * only the stored one.
     */
    public int activePointer;
    public final SwipeDismissBehavior swipe;
    /**
     * Left edge of the view when it is taken by M; fade distance, release checks and drag limits
     * are all measured from it.
     */
    public int startLeft;

    public SwipeDismissCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.swipe = swipeDismissBehavior;
        this.activePointer = -1;
    }

    @Override
    public final int F(View view) {
        return view.getWidth();
    }

    @Override
    public final void M(View view, int i) {
        this.activePointer = i;
        this.startLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.swipe;
            // The behaviour's c field is true only while the disallow-intercept request is made
            // and is cleared straight after.
            swipeDismissBehavior.c = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.c = false;
        }
    }

    @Override
    public final void N(int i) {
        // getClass is called only for its null check, so a null swipe throws NullPointerException
        // and nothing else happens.
        this.swipe.getClass();
    }

    @Override
    public final void O(View view, int i, int i2) {
        float width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.swipe;
        float fadeStart = width * swipeDismissBehavior.f;
        float fadeEnd = view.getWidth() * swipeDismissBehavior.g;
        // Distance is the absolute offset from startLeft, so dragging left or right fades the view
        // the same way.
        float abs = Math.abs(i - this.startLeft);
        // Fully opaque before fadeStart, invisible after fadeEnd, linear in between
        if (abs <= fadeStart) {
            view.setAlpha(1.0f);
        } else if (abs >= fadeEnd) {
            view.setAlpha(0.0f);
        } else {
            // For example, with width 200, f 0.1 and g 0.6 the fade runs from 20 to 120, so a drag
            // of 70 gives alpha 1 - 50/100 = 0.5.
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((abs - fadeStart) / (fadeEnd - fadeStart))), 1.0f));
        }
    }

    @Override
    public final void P(View view, float f, float f2) {
        // The dismiss flag starts true, and only the branches below can clear it.
        boolean dismiss = true;
        this.activePointer = -1;
        int width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.swipe;
        // A non-zero horizontal velocity decides by direction; a zero velocity decides by
        // distance.
        if (f != 0.0f) {
            // Unused; the read only triggers class initialisation
            Field field = V_2.a;
            boolean isRtl = view.getLayoutDirection() == 1;
            int swipeDirection = swipeDismissBehavior.d;
            // A d of 2 dismisses on any fling. A d of 0 needs a rightward fling in left-to-right
            // layout and a leftward one in right-to-left, 1 needs the opposite, and any other
            // value never dismisses.
            if (swipeDirection == 2) {
                dismiss = true;
            } else if (swipeDirection == 0) {
                dismiss = isRtl ? f < 0.0f : f > 0.0f;
            } else if (swipeDirection == 1) {
                dismiss = isRtl ? f > 0.0f : f < 0.0f;
            } else {
                dismiss = false;
            }
        } else {
            // Without velocity the drag must reach the view width times e, rounded: width 300 and
            // e 0.5 need at least 150 pixels in either direction.
            int left = view.getLeft() - this.startLeft;
            int round = Math.round(view.getWidth() * swipeDismissBehavior.e);
            if (Math.abs(left) < round) {
                dismiss = false;
            }
        }
        int targetLeft;
        if (!dismiss) {
            targetLeft = this.startLeft;
        } else if (f < 0.0f || view.getLeft() < this.startLeft) {
            targetLeft = this.startLeft - width;
        } else {
            targetLeft = this.startLeft + width;
        }
        // Only when swipe.a.o returns true for the target is a DispatchTask posted, carrying the
        // dismiss decision, to run on the next animation frame.
        if (swipeDismissBehavior.a.o(targetLeft, view.getTop())) {
            DispatchTask dispatchTask = new DispatchTask(swipeDismissBehavior, view, dismiss);
            Field field2 = V_2.a;
            view.postOnAnimation(dispatchTask);
        }
    }

    @Override
    public final boolean a0(View view, int i) {
        // A view can be taken when no pointer is held or the same pointer returns, and only if
        // swipe.r accepts the view.
        return (this.activePointer == -1 || this.activePointer == i) && this.swipe.r(view);
    }

    @Override
    public final int p(View view, int i) {
        int minLeft;
        int maxLeft;
        Field field = V_2.a;
        // Clamps the proposed left to a window one width wide on the allowed side of startLeft, or
        // on both sides when d is neither 0 nor 1; startLeft 0, width 300, d 0 and left-to-right
        // give [0, 300], so i = -50 becomes 0.
        boolean isRtl = view.getLayoutDirection() == 1;
        int swipeDirection = this.swipe.d;
        if (swipeDirection == 0) {
            if (isRtl) {
                minLeft = this.startLeft - view.getWidth();
                maxLeft = this.startLeft;
            } else {
                minLeft = this.startLeft;
                maxLeft = view.getWidth() + this.startLeft;
            }
        } else if (swipeDirection != 1) {
            minLeft = this.startLeft - view.getWidth();
            maxLeft = this.startLeft + view.getWidth();
        } else if (isRtl) {
            minLeft = this.startLeft;
            maxLeft = view.getWidth() + this.startLeft;
        } else {
            minLeft = this.startLeft - view.getWidth();
            maxLeft = this.startLeft;
        }
        return Math.min(Math.max(minLeft, i), maxLeft);
    }

    @Override
    public final int q(View view, int i) {
        // Always returns the current top, so the view never moves vertically.
        return view.getTop();
    }
}
