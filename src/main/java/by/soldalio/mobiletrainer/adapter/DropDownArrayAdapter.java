/*
 * Adds a second layout and holder type for a spinner's open list on top of the view-holder array
 * adapter. getView still draws the selected item. getDropDownView inflates dropDownResource and
 * binds each row through the holder from createDropDownHolder.
 */
package by.soldalio.mobiletrainer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.soldalio.mobiletrainer.training.view.BindableViewHolder;

import java.util.List;

public abstract class DropDownArrayAdapter<T> extends ViewHolderArrayAdapter<T> {

    private int dropDownResource;

    public DropDownArrayAdapter(Context context, List<T> items, int resource, int dropDownResource){
        super(context, items, resource);
        this.dropDownResource = dropDownResource;
    }

    protected abstract BindableViewHolder<T> createDropDownHolder(View view, int viewType, int position);

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        T item = getItem(position);
        // Only a fresh view gets a new holder. A recycled view already carries its drop-down
        // holder in its tag and is just rebound.
        if (view == null){
            view = LayoutInflater.from(getContext()).inflate(dropDownResource, parent, false);
            view.setTag(createDropDownHolder(view, getItemViewType(position), position));
        }
        BindableViewHolder<T> holder = (BindableViewHolder<T>) view.getTag();
        holder.bindItem(item);
        return view;
    }
}
