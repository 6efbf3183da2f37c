package by.soldalio.mobiletrainer.adapter;

import android.content.Context;
import android.view.View;

import by.soldalio.mobiletrainer.training.view.BindableViewHolder;
import by.soldalio.mobiletrainer.training.view.DropDownTitleHolder;
import by.soldalio.mobiletrainer.training.view.PlainTitleHolder;
import by.soldalio.mobiletrainer.model.Experience;

import com.smartfit.personaltrainer.R;

import java.util.List;

/**
 * Spinner adapter for experience items. The selected view uses textColor, and drop-down rows use a
 * plain title holder.
 */
public class ItemSpinnerAdapter  extends DropDownArrayAdapter<Experience> {

    private int textColor;

    public ItemSpinnerAdapter(Context context, List<Experience> items, int textColor) {
        super(context, items, R.layout.item_spinner, R.layout.item_spinner_dropdown);
        // textColor goes only to the selected-item holder. The drop-down holder does not receive
        // it.
        this.textColor = textColor;
    }

    protected DropDownTitleHolder createItemHolder(View view, int viewType, int position){
        return new DropDownTitleHolder(view, textColor);
    }

    @Override
    protected BindableViewHolder createDropDownHolder(View view, int viewType, int position) {
        return createItemDropDownHolder(view, viewType, position);
    }

    @Override
    protected BindableViewHolder createViewHolder(View view, int viewType, int position) {
        return createItemHolder(view, viewType, position);
    }


    /**
     * Not an override. createDropDownHolder delegates here, so a subclass can replace the
     * drop-down holder.
     */
    protected PlainTitleHolder createItemDropDownHolder(View view, int viewType, int position){
        return new PlainTitleHolder(view);
    }
}
