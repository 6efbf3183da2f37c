/*
 * Adapts the base animator's end callback to a Listener, so callers implement only onShow.
 */
package by.soldalio.mobiletrainer.view.animation;

import android.content.Context;

/**
 * The slide-in of view.animator.FabAnimator, reporting its end as onShow.
 */
public class FabAnimator extends by.soldalio.mobiletrainer.view.animator.FabAnimator {

    public FabAnimator(Context context, final Listener listener) {
        super(context, new AnimationCallback() {
            @Override
            public void onAnimationEnd() {
                // A null listener fails only when the animation ends.
                listener.onShow();
            }
        });
    }

    public interface Listener {
        void onShow();
    }
}
