package by.soldalio.mobiletrainer.training.view;

import android.view.View;
import android.widget.TextView;

import by.soldalio.mobiletrainer.model.ActivityLevel2;

import com.smartfit.personaltrainer.R;

/**
 * Selected-item view of the activity level spinner: only the level's title.
 */
public class SimpleViewHolder extends BindableViewHolder<ActivityLevel2> {

    protected TextView titleView;

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews(View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.titleTextView);
    }

    @Override
    protected void bindData(ActivityLevel2 level) {
        // The value holds the title's string resource id.
        titleView.setText(level.getValue());
    }
}
