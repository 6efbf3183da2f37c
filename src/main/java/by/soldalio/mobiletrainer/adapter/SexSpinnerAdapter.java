/*
 * Supplies a spinner's Template.Sex values through the shared drop-down adapter. The selected
 * value uses the item_spinner layout and open-list rows use item_spinner_dropdown. The text color
 * is kept in a field and passed only to the GenderDropDownHolder built for the selected view.
 */
package by.soldalio.mobiletrainer.adapter;

import android.content.Context;
import android.view.View;

import by.soldalio.mobiletrainer.training.view.BindableViewHolder;
import by.soldalio.mobiletrainer.training.view.GenderDropDownHolder;
import by.soldalio.mobiletrainer.training.view.HiddenDropDownHolder;
import by.soldalio.mobiletrainer.dao.model.Template;

import com.smartfit.personaltrainer.R;

import java.util.List;

/**
 * Spinner adapter for sex values. The selected view uses textColor, and drop-down rows use a
 * hidden holder.
 */
public class SexSpinnerAdapter extends DropDownArrayAdapter<Template.Sex> {

    private int textColor;

    public SexSpinnerAdapter(Context context, List<Template.Sex> items, int textColor) {
        super(context, items, R.layout.item_spinner, R.layout.item_spinner_dropdown);
        this.textColor = textColor;
    }

    /**
     * Not an override. createViewHolder delegates here, passing the textColor given at
     * construction.
     */
    protected GenderDropDownHolder createSexHolder(View view, int viewType, int position) {
        return new GenderDropDownHolder(view, textColor);
    }

    @Override
    protected BindableViewHolder createDropDownHolder(View view, int viewType, int position) {
        return createSexDropDownHolder(view, viewType, position);
    }

    @Override
    protected BindableViewHolder createViewHolder(View view, int viewType, int position) {
        return createSexHolder(view, viewType, position);
    }

    /**
     * This is not an override. createDropDownHolder routes here, so overriding this method changes
     * only how open-list rows are bound, and those rows are never given textColor.
     */
    protected HiddenDropDownHolder createSexDropDownHolder(View view, int viewType, int position) {
        return new HiddenDropDownHolder(view);
    }

}
