/*
 * Supplies empty implementations of every ViewPager.OnPageChangeListener callback, so subclasses
 * override only the ones they need.
 */
package by.soldalio.mobiletrainer.callback;

import android.support.v4.view.ViewPager;

public abstract class PageChangeAdapter implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
