/*
 * Lists Priority items, one PriorityHolder per row inflated from item_priority. A null list is
 * replaced by an empty one, so getItemCount returns 0 instead of throwing. The list is kept by
 * reference.
 */
package by.soldalio.mobiletrainer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.soldalio.mobiletrainer.dao.model.Priority;
import by.soldalio.mobiletrainer.training.view.PriorityHolder;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

public class PriorityAdapter extends BaseRecyclerAdapter {

    private List<Priority> priorities;

    public PriorityAdapter(List<Priority> priorities, OnItemClickListener listener) {
        super(listener);
        // Kept by reference; getItemCount and getItem read its current contents.
        this.priorities = priorities;
        if (priorities == null) {
            this.priorities = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return priorities.size();
    }

    @Override
    protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_priority, parent, false);

        return new PriorityHolder(view);
    }

    @Override
    public Object getItem(int position) {
        return priorities.get(position);
    }

}
