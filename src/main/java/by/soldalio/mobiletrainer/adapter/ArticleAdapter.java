/*
 * Shows Article entries in a RecyclerView, one item_article row each with name and description,
 * and reports a tap by passing the tapped article's id to the OnArticleClickListener given at
 * construction. Rows are created in onCreateViewHolder and filled by ArticleViewHolder.bind.
 * setArticles swaps in a new list and redraws every row.
 */
package by.soldalio.mobiletrainer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.soldalio.mobiletrainer.dao.model.Article;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Article> articles;
    private OnArticleClickListener listener;

    public ArticleAdapter(List<Article> articles, OnArticleClickListener listener) {
        this.articles = articles;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are resolved.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_article, viewGroup, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns ArticleViewHolder, so this check passes for every row
        // here.
        if (holder instanceof ArticleViewHolder) {
            ((ArticleViewHolder) holder).bind(this.articles.get(position));
        }
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
        // A null list is replaced by an empty one so getItemCount can still call size.
        if (articles == null) {
            this.articles = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public interface OnArticleClickListener {
        void onArticleClick(long id);
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {

        protected TextView nameView;
        protected TextView descriptionView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        protected void findViews(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.nameTextView);
            descriptionView = (TextView) itemView.findViewById(R.id.descriptionTextView);
        }

        public void bind(final Article article) {
            nameView.setText(article.getName());
            descriptionView.setText(article.getDescription());
            // A new click listener is set on each bind and replaces the one from the row's
            // previous article, so a recycled row reports the id of the article it now shows.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onArticleClick(article.getId());
                }
            });
        }

    }

}
