/*
 * Base pager adapter that shows one view per item and reuses the views of pages that leave the
 * pager. Subclasses name the layout in getLayoutRes and fill a view for an item in bindView.
 * instantiateItem takes a recycled view or inflates a new one, binds it, records it by position
 * and returns the item as the page key. destroyItem moves the view back to the recycle list, and
 * isViewFromObject maps the key back to a position with indexOf.
 */
package by.soldalio.mobiletrainer.ui.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclingPagerAdapter<T> extends PagerAdapter {

    protected List<T> items;
    protected Context context;

    public RecyclingPagerAdapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Attached views keyed by page position.
     */
    protected SparseArray<View> viewCache = new SparseArray<View>();
    /**
     * Views released by destroyItem, taken from the front by instantiateItem.
     */
    protected List<View> recycledViews = new ArrayList<View>();

    public T getItem(int position){
        return items.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view ;
        // reuse a view released by destroyItem when one is available
        if (recycledViews.isEmpty()) {
            // getLayoutRes is asked only when inflating; a recycled view keeps the layout it was
            // first inflated with, whatever its new position.
            view = createView(container, position);
        } else {
            view = recycledViews.remove(0);
        }

        T item = items.get(position);
        bindView(position, view, item);

        viewCache.append(position, view);
        // Index 0 puts the view beneath existing children; WRAP_CONTENT parameters are given
        // because createView inflates without attaching.
        container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    protected abstract void bindView(int position, View view, T item) ;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = viewCache.get(position);
        if (view != null) {
            recycledViews.add(view);
            viewCache.remove(position);
            container.removeView(view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An item missing from the list gives index -1, whose lookup returns null, so no view
        // matches it.
        return view == viewCache.get(items.indexOf(object));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    protected View createView(ViewGroup parent, int position){
        // The pager is passed as parent only for layout parameters; instantiateItem attaches the
        // view itself.
        return LayoutInflater.from(context).inflate(getLayoutRes(position), parent, false);
    }

    protected abstract int getLayoutRes(int position);
}
