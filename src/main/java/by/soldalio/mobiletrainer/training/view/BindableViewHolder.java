package by.soldalio.mobiletrainer.training.view;

import android.content.Context;
import android.view.View;

/**
 * View holder for adapters that keep it in a view's tag. bindViews runs inside this constructor,
 * before any subclass field initializers, so view fields must be plain declarations.
 */
public abstract class BindableViewHolder<T> {

    private View itemView;
    protected T item;

    public BindableViewHolder(View itemView) {
        this.itemView = itemView;
        bindViews(itemView);
    }

    protected abstract void bindViews(View itemView);

    protected abstract void bindData(T item);

    /**
     * Stores the item first, so bindData and later calls can read it.
     */
    public void bindItem(T item) {
        this.item = item;
        bindData(item);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
