/*
 * Adds the view-holder pattern to ArrayAdapter. Each row is inflated from one layout, a holder
 * from createViewHolder is stored in the view's tag, and every getView call rebinds the current
 * item through that holder.
 */
package by.soldalio.mobiletrainer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import by.soldalio.mobiletrainer.training.view.BindableViewHolder;

import java.util.List;

public abstract class ViewHolderArrayAdapter<T> extends ArrayAdapter<T> {

    protected List<T> items;
    private int resource;

    public ViewHolderArrayAdapter(Context context, List<T> items, int resource){
        super(context, resource, items);
        this.resource = resource;
        this.items = items;
    }

    protected abstract BindableViewHolder<T> createViewHolder(View view, int viewType, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        // Inflation and holder creation happen only for a fresh view. A recycled convertView keeps
        // its holder and is just rebound to the new item.
        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            convertView.setTag(createViewHolder(convertView, getItemViewType(position), position));
        }
        BindableViewHolder<T> holder = (BindableViewHolder<T>) convertView.getTag();
        holder.bindItem(item);
        return convertView;
    }
}
