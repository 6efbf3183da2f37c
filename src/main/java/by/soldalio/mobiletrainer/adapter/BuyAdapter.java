/*
 * Lists Buy entries in a RecyclerView built on BaseRecyclerAdapter and reuses the article row
 * layout. newViewHolder inflates the rows, and getItem exposes each Buy as a plain Object.
 * BuyViewHolder.bindItem casts that object back and shows the buy's name.
 */
package by.soldalio.mobiletrainer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;
import by.soldalio.mobiletrainer.dao.model.Buy;

import com.smartfit.personaltrainer.R;

import java.util.List;

public class BuyAdapter extends BaseRecyclerAdapter {

    private final List<Buy> buys;
    private final Context context;

    public BuyAdapter(Context context, List<Buy> buys) {
        super(null);
        this.buys = buys;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return buys.size();
    }

    @Override
    protected BaseViewHolder newViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the context given at construction rather than the parent's. attachToRoot
        // is false so the RecyclerView adds the row itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_article, viewGroup, false);
        return new BuyViewHolder(view);
    }

    @Override
    public Object getItem(int i) {
        return this.buys.get(i);
    }

    class BuyViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        protected TextView nameView;
        protected TextView descriptionView;

        // views are looked up through findViews by the base holder
        public BuyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViews(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.nameTextView);
            descriptionView = (TextView) itemView.findViewById(R.id.descriptionTextView);
        }

        @Override
        public void bindItem(Object objT) {
            // The cast expects a Buy, which is what getItem returns from this adapter's list.
            Buy buy = (Buy) objT;
            // The article layout's name line is hidden with GONE so it takes no space, and the
            // buy's name goes into the description line instead.
            nameView.setVisibility(View.GONE);
            descriptionView.setText(buy.getName());
        }

    }

}
