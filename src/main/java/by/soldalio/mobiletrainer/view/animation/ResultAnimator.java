/*
 * Wraps the slide-out animator so that callers receive its end through onResultShown instead of
 * the base AnimationCallback.
 */
package by.soldalio.mobiletrainer.view.animation;

import android.content.Context;

/**
 * The slide-out of view.animator.ResultAnimator, reporting its end as onResultShown.
 */
public class ResultAnimator extends by.soldalio.mobiletrainer.view.animator.ResultAnimator {

    public ResultAnimator(Context context, final Listener listener) {
        super(context, new AnimationCallback() {
            @Override
            public void onAnimationEnd() {
                // Runs at every end of the animation, so each reuse reports again.
                listener.onResultShown();
            }
        });
    }

    public interface Listener {
        void onResultShown();
    }
}
