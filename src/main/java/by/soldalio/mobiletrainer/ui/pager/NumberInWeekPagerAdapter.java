/*
 * Shows one page per DayItem using the shared recycling pager, inflating
 * fragment_number_in_week_page and binding each day with a NumberInWeekViewHolder. The list passed
 * in is used as it is.
 */
package by.soldalio.mobiletrainer.ui.pager;

import android.content.Context;
import android.view.View;

import by.soldalio.mobiletrainer.model.DayItem;
import by.soldalio.mobiletrainer.training.view.NumberInWeekViewHolder;

import com.smartfit.personaltrainer.R;

import java.util.List;

public class NumberInWeekPagerAdapter extends RecyclingPagerAdapter<DayItem> {

    public NumberInWeekPagerAdapter(Context context, List<DayItem> days) {
        super(context, days);
    }
    @Override
    protected void bindView(int position, View view, DayItem item) {
        // A new holder binds each time, so a recycled view is fully rebound for its new day.
        new NumberInWeekViewHolder(view).bind(item);
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.fragment_number_in_week_page;
    }
}
