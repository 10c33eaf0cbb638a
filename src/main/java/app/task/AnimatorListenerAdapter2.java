/*
 * Animator listener whose reaction depends on the type code stored with its target. When the
 * animation ends, type 0 nulls the h field of a HideBottomViewOnScrollBehavior. Type 1 notifies an
 * ArtistTopTracksFetch and detaches the listener, and type 2 resets an AppComponent and starts its
 * animator again. Any other type nulls M and clears C on an ActionBarOverlayLayout. On cancel,
 * only type 3 does more than the default handling.
 */
package app.task;

import artist.ArtistTopTracksFetch;

import component.AppComponent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

public final class AnimatorListenerAdapter2 extends AnimatorListenerAdapter {
    public final int type;
    /**
     * The target is cast to the class that matches the type inside each callback, so a mismatched
     * type and target fail with ClassCastException only when the animation ends or is cancelled.
     */
    public final Object target;

    public AnimatorListenerAdapter2(int i, Object obj) {
        super();
        this.type = i;
        this.target = obj;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (this.type) {
            case 3:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.target;
                // Type 3 resets the same two fields on cancel as on end, so the layout ends in the
                // same state either way.
                actionBarOverlayLayout.M = null;
                actionBarOverlayLayout.C = false;
                break;
            default:
                super.onAnimationCancel(animator);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.type) {
            case 0:
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) this.target;
                hideBottomViewOnScrollBehavior.h = null;
                break;
            case 1:
                ((ArtistTopTracksFetch) this.target).onAnimationFinished();
                // Removing the listener after the notification stops later runs of the same
                // animator from notifying the fetch again.
                animator.removeListener(this);
                break;
            case 2:
                AppComponent componentActivity = (AppComponent) this.target;
                // resetAnimation runs before start, so every end of the animation starts the
                // component's animator again from its reset state.
                componentActivity.resetAnimation();
                componentActivity.animator.start();
                break;
            default:
                // This branch serves type 3 and any unknown code alike.
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.target;
                actionBarOverlayLayout.M = null;
                actionBarOverlayLayout.C = false;
                break;
        }
    }
}
