package by.soldalio.mobiletrainer.training.view;

import android.view.View;
import android.widget.TextView;

import by.soldalio.mobiletrainer.model.DayItem;

import com.smartfit.personaltrainer.R;

/**
 * One page of the days-per-week picker: the number of training days.
 */
public class NumberInWeekViewHolder {

    private TextView numberView;

    public NumberInWeekViewHolder(View itemView) {
        numberView = (TextView) itemView.findViewById(R.id.numberTextView);
    }

    public void bind(DayItem item) {
        numberView.setText(Integer.toString(item.getDaysPerWeek()));
    }
}
