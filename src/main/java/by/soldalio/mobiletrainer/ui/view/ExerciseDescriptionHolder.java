/*
 * Recycler view holder that looks up the step pager and the description text once, in the
 * constructor, and fills both again on each bind, so a recycled holder shows only the latest
 * exercise.
 */
package by.soldalio.mobiletrainer.ui.view;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.ui.pager.ExerciseStepPagerAdapter;

import com.smartfit.personaltrainer.R;

/**
 * One exercise's description: its step images in a pager, then its description text.
 */
public class ExerciseDescriptionHolder extends RecyclerView.ViewHolder {

    private ViewPager stepsPager;
    private TextView descriptionView;

    public ExerciseDescriptionHolder(View itemView) {
        super(itemView);
        stepsPager = (ViewPager) itemView.findViewById(R.id.stepsViewPager);
        descriptionView = (TextView) itemView.findViewById(R.id.descriptionTextView);
    }

    public void bind(Exercise exercise) {
        // A fresh pager adapter on every bind replaces the steps of whatever exercise this holder
        // showed before; the item view supplies the context.
        stepsPager.setAdapter(new ExerciseStepPagerAdapter(itemView.getContext(), exercise.getSteps()));
        // The description must be non-null, since toString is called on it.
        descriptionView.setText(exercise.getDescription().toString());
    }
}
