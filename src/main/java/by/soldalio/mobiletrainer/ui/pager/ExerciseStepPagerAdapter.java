/*
 * Shows each exercise step as a page made of a single ImageView, loaded from the step's icon URL
 * through the shared ImageLoader. The step object itself is the page key: instantiateItem returns
 * it, and isViewFromObject maps it back to a position with indexOf to find the attached view.
 * Views removed by destroyItem go to a recycle list, and instantiateItem reuses them before it
 * creates new ImageViews.
 */
package by.soldalio.mobiletrainer.ui.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import by.soldalio.mobiletrainer.dao.model.ExerciseStep;
import by.soldalio.mobiletrainer.program.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExerciseStepPagerAdapter extends PagerAdapter {

    protected Context context;

    protected List<ExerciseStep> steps;
    /**
     * ImageViews released by destroyItem; instantiateItem takes them from the front.
     */
    protected List<ImageView> recycledImages = new ArrayList<ImageView>();
    /**
     * Attached views keyed by page position, used by destroyItem and isViewFromObject.
     */
    protected SparseArray<ImageView> imageViews = new SparseArray<ImageView>();

    public ExerciseStepPagerAdapter(Context context, List<ExerciseStep> steps) {
        this.steps = steps;
        this.context = context;
    }

    public ExerciseStep getItem(int position){
        return steps.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view ;
        if (recycledImages.isEmpty()) {
            view = new ImageView(context);
        } else {
            view = recycledImages.remove(0);
        }

        ExerciseStep step = steps.get(position);
        // A reused view is handed to displayImage again, so the current step's icon is requested
        // for it.
        ImageLoader.getInstance().displayImage(
                view, step.getIconUrl()
        );
        imageViews.append(position, view);
        container.addView(view, 0);
        // Because pages are matched by indexOf, two equal steps resolve to the first one's
        // position.
        return step;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView view = imageViews.get(position);
        // Nothing happens if no view is recorded for this position.
        if (view != null) {
            recycledImages.add(view);
            imageViews.remove(position);
            container.removeView(view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == imageViews.get(steps.indexOf(object));
    }

    @Override
    public int getCount() {
        return steps.size();
    }

}
