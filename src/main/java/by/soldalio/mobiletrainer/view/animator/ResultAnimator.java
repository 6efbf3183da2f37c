package by.soldalio.mobiletrainer.view.animator;

import android.content.Context;

import com.smartfit.personaltrainer.R;

/**
 * Slide-out of the floating button to the bottom. The callback runs when the slide ends.
 */
public class ResultAnimator extends FabAnimator {

    public ResultAnimator(Context context, final AnimationCallback callback) {
        super(context, R.anim.slide_out_down, callback);
    }
}
