package by.soldalio.mobiletrainer.view.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

import com.smartfit.personaltrainer.R;

/**
 * Scrolling behavior of the week pager below the collapsing header, usable as app:layout_behavior.
 */
public class WeekOfTrainingScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    public WeekOfTrainingScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The week screen has the red header, so it takes the red status bar like the other red
     * screens.
     */
    public static int getStatusBarColorRes() {
        return R.color.statusbar_red;
    }
}
