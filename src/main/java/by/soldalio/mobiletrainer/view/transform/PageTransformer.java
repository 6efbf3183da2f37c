package by.soldalio.mobiletrainer.view.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth effect: the page moving left slides off as usual, while the page on the right stays in
 * place, fading and shrinking to 75 % behind it. Meant for reverse drawing order.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0 || position >= 1) {
            // The current page, the one leaving to the left, and pages off screen.
            page.setAlpha(position <= -1 || position >= 1 ? 0f : 1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setAlpha(1f - position);
            // Cancels the pager's own scroll so the page stays where it is.
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
