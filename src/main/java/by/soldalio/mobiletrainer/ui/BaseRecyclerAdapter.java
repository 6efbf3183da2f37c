/*
 * Shows a list through a shared RecyclerView adapter base and offers three item decorations that
 * add space above the first item, below the last item, or both. Subclasses supply getItem,
 * getItemCount and newViewHolder. onCreateViewHolder sends creation through createHolder, which
 * wraps the new holder with a single click handler. onBindViewHolder sends binding through bind,
 * which looks up the item and passes it to the holder's bindItem. BaseViewHolder stores the item
 * view's Context and calls findViews from its own constructor, so subclass fields that have
 * initializer expressions are set again after findViews returns.
 */
package by.soldalio.mobiletrainer.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecyclerAdapter<H extends BaseRecyclerAdapter.BaseViewHolder> extends RecyclerView.Adapter {

    /**
     * May be null; the click handler checks it before each call, so a null listener simply makes
     * rows ignore clicks.
     */
    protected OnItemClickListener listener;

    public BaseRecyclerAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // Unchecked cast; it holds because every holder comes from createHolder, which returns the
        // subclass's H.
        H holder = (H) h;
        bind(holder, position);
    }

    /**
     * Runs on every (re)bind, so a recycled holder always gets the item at its new position
     * through getItem.
     */
    public void bind(final H holder, int position) {
        Object item = getItem(position);
        holder.bindItem(item);

    }

    protected abstract H newViewHolder(ViewGroup parent, int viewType);

    /**
     * The click listener is attached once per holder, not per bind, and reads the adapter position
     * when the click happens, so clicks stay correct after items are inserted, removed or moved
     * without rebinding.
     */
    public H createHolder(ViewGroup parent, final int viewType) {
        final H holder = newViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means the holder has no position at the moment of the click
                if (listener != null && holder.getAdapterPosition() != -1) {
                    // The position is read a second time here; both reads run on the same click.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    /**
     * Called with positions from 0 to getItemCount() - 1; the returned object is passed to
     * BaseViewHolder.bindItem unchanged.
     */
    public abstract Object getItem(int position);

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        protected Context context;

        public BaseViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // Runs inside the base constructor, before the subclass constructor body, so findViews
            // can't rely on fields the subclass sets in its own constructor.
            findViews(itemView);
        }

        protected abstract void findViews(View view);

        public abstract void bindItem(Object item);
    }

    public static class TopSpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * Extra top offset in pixels, given only to the first item.
         */
        protected int top;

        public TopSpacingDecoration(int top) {
            this.top = top;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The default implementation zeroes outRect, so the += below starts from 0.
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);

            // NO_POSITION is returned for a view that is being removed or whose adapter position
            // isn't known yet; such views get no extra space.
            if (position != RecyclerView.NO_POSITION) {
                if (position == 0) {
                    outRect.top += top;
                }
            }
        }
    }

    public static class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

        protected int bottom;

        public BottomSpacingDecoration(int bottom) {
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);

            if (position != RecyclerView.NO_POSITION) {
                // Compares with the item count in the layout state; with 5 items only position 4
                // gets the extra bottom.
                if (position == state.getItemCount() - 1) {
                    outRect.bottom += bottom;
                }
            }
        }
    }

    public static class ExtraSpacingDecoration extends RecyclerView.ItemDecoration {

        protected int top;
        protected int bottom;

        public ExtraSpacingDecoration(int top, int bottom) {
            this.top = top;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);

            // With a single item, position 0 is both first and last and gets both the top and the
            // bottom space.
            if (position != RecyclerView.NO_POSITION) {
                if (position == state.getItemCount() - 1) {
                    outRect.bottom += bottom;
                }
                if (position == 0) {
                    outRect.top += top;
                }
            }
        }
    }

}
