/*
 * Shows manual pages from a list of ListItem objects using the shared recycling pager, inflating
 * fragment_manual_page and binding each item with an ImageTitleHolder.
 */
package by.soldalio.mobiletrainer.ui.pager;

import android.content.Context;
import android.view.View;

import by.soldalio.mobiletrainer.model.ListItem;
import by.soldalio.mobiletrainer.training.view.ImageTitleHolder;

import com.smartfit.personaltrainer.R;

import java.util.List;

public class ManualPagerAdapter  extends RecyclingPagerAdapter<ListItem>{
    public ManualPagerAdapter(Context context, List<ListItem> steps) {
        super(context, steps);
    }

    @Override
    protected void bindView(int position, View view, ListItem item) {
        // A new holder is built on every bind, so recycled views are filled again for their new
        // item.
        new ImageTitleHolder(view).bindItem(item);
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.fragment_manual_page;
    }
}
