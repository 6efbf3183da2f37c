/*
 * Shows a list of Target objects as RecyclerView rows, each inflated from item_target into a
 * TargetHolder, with getItem returning the Target at a position.
 */
package by.soldalio.mobiletrainer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.soldalio.mobiletrainer.dao.model.Target;
import by.soldalio.mobiletrainer.training.view.TargetHolder;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

public class TargetAdapter extends BaseRecyclerAdapter{

    private List<Target> targets;

    public TargetAdapter(List<Target> targets, OnItemClickListener listener) {
        super(listener);
        // The list is kept by reference, not copied; a null list becomes empty, so getItemCount
        // returns 0.
        this.targets = targets;
        if(this.targets == null){
            this.targets = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    @Override
    protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_target, parent, false);
        return new TargetHolder(view);
    }

    @Override
    public Object getItem(int position) {
        return targets.get(position);
    }
}
