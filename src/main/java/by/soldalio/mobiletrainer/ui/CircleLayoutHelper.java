/*
 * Fills a LinearLayout with a row of circle views: numbered counters from 1 to count, followed by
 * one "add" circle, with at most 20 circles shown. Existing children are reused, only missing ones
 * are inflated, and extra ones are hidden. If any view had to be inflated, the progress bar is
 * swapped for the container after 600 ms and finishListener.refresh() is called; otherwise the
 * swap happens at once with no refresh. setCount runs the same layout again for a new count.
 */
package by.soldalio.mobiletrainer.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import by.soldalio.mobiletrainer.training.view.AddItemBinder;
import by.soldalio.mobiletrainer.training.view.CounterItemBinder;
import by.soldalio.mobiletrainer.training.view.ExerciseItemHolder;

import com.smartfit.personaltrainer.R;

public class CircleLayoutHelper {
    protected int count;
    protected Context context;
    protected BaseRecyclerAdapter.OnItemClickListener listener;
    protected ProgressBar progressBar;
    protected LinearLayout container;
    protected ExerciseItemHolder.ProgressCallback finishListener;

    public CircleLayoutHelper(LinearLayout container, ProgressBar progressBar, Context context, int count, ExerciseItemHolder.ProgressCallback finishListener, BaseRecyclerAdapter.OnItemClickListener listener) {
        this.count = count;
        this.context = context;
        this.listener = listener;
        this.container = container;
        this.finishListener = finishListener;
        this.progressBar = progressBar;
        // Layout runs from the constructor, so every field above must be assigned first.
        layoutCircles();
    }

    protected void layoutCircles() {
        LayoutInflater inflater = LayoutInflater.from(context);
        boolean isNewInflate = false;
        int index = 0;
        // Visits count + 1 slots, capped at 20. Example: count 3 gives indices 0 to 3, with
        // counters 1, 2, 3 and the add circle at index 3; count 20 or more gives 20 counters and
        // no add circle.
        for (; index < count + 1 && index < 20; index++) {
            View childView = container.getChildAt(index);

            if (childView == null) {
                childView = inflater.inflate(R.layout.item_circle_exercise, container, false);
                container.addView(childView);
                isNewInflate = true;
            }

            if (index == count && count != 20) {
                AddItemBinder.bindAddItem(childView, listener);
                childView.setVisibility(View.VISIBLE);

            } else {
                // Labels are 1-based: index 0 shows 1.
                CounterItemBinder.bindCounterItem(childView, listener, index + 1);
                childView.setVisibility(View.VISIBLE);
            }
        }
        // Leftover children are hidden rather than removed, so a later, larger count can reuse
        // them without inflating.
        for (; index < container.getChildCount(); index++) {
            container.getChildAt(index).setVisibility(View.GONE);
        }
        if (isNewInflate) {
            // The Handler binds to the calling thread's Looper, so this must run on a thread that
            // has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                    finishListener.refresh();
                }
            }, 600);
        } else {
            progressBar.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        }
    }

    public boolean isLastCircle(int index) {
        // True for the last counter (count 3 gives index 2) and for any index from 19 up, which
        // matches the 20-circle cap in layoutCircles.
        return index == count - 1 || index >= 19;
    }

    public void setCount(int count) {
        this.count = count;
        layoutCircles();
    }
}
