/*
 * Supplies a spinner's ActivityLevel2 items through the shared drop-down adapter. The selected
 * item is inflated from item_activity_level and bound by a SimpleViewHolder, while each open-list
 * row is inflated from item_activity_level_dropdown and bound by an ActivityLevelDropDownHolder.
 */
package by.soldalio.mobiletrainer.adapter;

import android.content.Context;
import android.view.View;

import by.soldalio.mobiletrainer.training.view.ActivityLevelDropDownHolder;
import by.soldalio.mobiletrainer.training.view.BindableViewHolder;
import by.soldalio.mobiletrainer.training.view.SimpleViewHolder;
import by.soldalio.mobiletrainer.model.ActivityLevel2;

import com.smartfit.personaltrainer.R;

import java.util.List;

public class ActivityLevelAdapter extends DropDownArrayAdapter<ActivityLevel2> {

    public ActivityLevelAdapter(Context context, List<ActivityLevel2> items) {
        super(context, items, R.layout.item_activity_level, R.layout.item_activity_level_dropdown );
    }
    
    /**
     * This is not an override. createViewHolder routes here, so overriding this one method changes
     * the holder used for the selected view.
     */
    protected SimpleViewHolder createHolder(View view, int viewType, int position){
        return new SimpleViewHolder(view);
    }

    @Override
    protected BindableViewHolder<ActivityLevel2> createDropDownHolder(View view, int viewType, int position) {
        return new ActivityLevelDropDownHolder(view);
    }

    @Override
    protected BindableViewHolder createViewHolder(View view, int viewType, int position) {
        return createHolder(view, viewType, position);
    }


}
