/*
 * Loads an animation resource once and forwards only its end to an AnimationCallback; getAnimation
 * hands the loaded Animation to the view that runs it. Subclasses pick the resource through the
 * protected constructor, as ResultAnimator does with the slide-out.
 */
package by.soldalio.mobiletrainer.view.animator;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.smartfit.personaltrainer.R;

/**
 * Slide-in of the floating button from the bottom. The callback runs when the slide ends.
 */
public class FabAnimator {

    private Animation animation;

    public FabAnimator(Context context, final AnimationCallback callback) {
        // The public constructor fixes the slide-in resource.
        this(context, R.anim.slide_in_up, callback);
    }

    protected FabAnimator(Context context, int animationRes, final AnimationCallback callback) {
        animation = AnimationUtils.loadAnimation(context, animationRes);
        // The listener belongs to this one loaded instance, so every run of the returned Animation
        // reports its end, and start and repeat are ignored.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                callback.onAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public Animation getAnimation() {
        return animation;
    }

    public interface AnimationCallback {
        void onAnimationEnd();
    }
}
