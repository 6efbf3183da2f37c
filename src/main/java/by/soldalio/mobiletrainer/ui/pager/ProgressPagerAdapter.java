/*
 * Supplies the pages of a tutorial flow from a list of ProfileListener page objects. Every page
 * except the last is a TutorialPageFragment; the last is an InputUserDataFragment. Each fragment
 * gets the navigation listener and its page object, is cached by position, and is reused while it
 * keeps a listener. setPageOffset passes a scroll offset to a cached page fragment as its alpha.
 */
package by.soldalio.mobiletrainer.ui.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import by.soldalio.mobiletrainer.fragment.BaseFragment;
import by.soldalio.mobiletrainer.fragment.InputUserDataFragment;
import by.soldalio.mobiletrainer.fragment.TutorialBaseFragment;
import by.soldalio.mobiletrainer.fragment.TutorialPageFragment;
import by.soldalio.mobiletrainer.model.ProfileListener;

import java.util.List;

public class ProgressPagerAdapter extends FragmentStatePagerAdapter {

    private List<ProfileListener> pages;
    protected BaseFragment.Navigation listener;
    protected TutorialBaseFragment[] fragments;

    public ProgressPagerAdapter(FragmentManager fm, List<ProfileListener> pages, BaseFragment.Navigation listener) {
        super(fm);
        this.pages = pages;
        this.listener = listener;
        // Slots start empty; unlike the other fragment adapters, nothing is taken back from the
        // FragmentManager here.
        fragments = new TutorialBaseFragment[pages.size()];
    }

    @Override
    public Fragment getItem(int position) {
        return getPageFragment(position);
    }

    public void setPageOffset(int position, float offset){
        // Applies only when the page's fragment exists and is not the last page, so the input page
        // is never faded.
        if(fragments[position] != null && position != getCount()-1){
            fragments[position].setPageAlpha(offset);
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public ProfileListener getPage(int position){
        return pages.get(position);
    }

    // the last page is the user data input, the others are tutorial pages
    public TutorialBaseFragment getPageFragment(int position){
        TutorialBaseFragment f;
        if (fragments[position] == null || !fragments[position].hasNavigation()) {
            // With a single page, that page is the input page.
            if(position == pages.size()-1){
                f = new InputUserDataFragment();
            }else {
                f = new TutorialPageFragment();
            }
            f.setNavigation(listener);
            f.setPage(pages.get(position));
            // Caching here is what lets setPageOffset reach the fragment later.
            fragments[position] = f;
        } else {
            f = fragments[position];
        }
        return f;
    }

}
