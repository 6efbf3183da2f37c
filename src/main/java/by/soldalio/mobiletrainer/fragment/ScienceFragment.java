/*
 * Shows the articles for the app's language, first from the local database and then again after a
 * network sync. bindViews fills the shared articles list, hands it to ArticleAdapter and starts
 * refreshArticles, whose success callback refills the same list and gives it back to the adapter.
 * Taps go to ArticleClickHandler, which waits for image data through a broadcast when DataUpdater
 * says it is not ready, then opens ArticleFragment.
 */
package by.soldalio.mobiletrainer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import by.soldalio.mobiletrainer.adapter.ArticleAdapter;
import by.soldalio.mobiletrainer.dao.model.Article;
import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.dialog.DataUpdateDialogs;
import by.soldalio.mobiletrainer.program.DataUpdater;
import by.soldalio.mobiletrainer.sync.ArticleSync;
import by.soldalio.mobiletrainer.sync.BaseSync;
import by.soldalio.mobiletrainer.service.data.ArticleService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

public class ScienceFragment extends BaseFragment {
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected Toolbar articleToolbar;


    /**
     * The same list instance goes to the adapter at creation and again after each sync;
     * loadArticles clears and refills it rather than replacing it.
     */
    private final List<Article> articles = new ArrayList<>();
    protected ArticleService articleService;
    /**
     * Holds the image update dialog from the latest tap that found images not ready; the receiver
     * dismisses whatever this holds when it fires.
     */
    private MaterialDialog dialog;

    @Override protected int getLayoutId() {
        return R.layout.fragment_science;
    }

    @Override protected void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.article_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // Pull-to-refresh gestures are off; the layout only shows the spinner while
        // refreshArticles syncs.
        swipeRefreshLayout.setEnabled(false);
        articleService = DbServiceManager.getInstance().getService(ArticleService.class);
        // Cached articles are loaded before the adapter is built, so the list has content before
        // any sync finishes.
        loadArticles();
        ArticleAdapter adapter = new ArticleAdapter(articles, new ArticleClickHandler());


        recyclerView.setAdapter(adapter);
        articleToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        refreshArticles();
    }

    @Override protected void setupViews() {
        articleToolbar.setTitle(R.string.menu_item_text_science);
        navigation.setToolbar(articleToolbar);
    }

    /**
     * Does nothing without a network connection. Otherwise the spinner start and the sync call are
     * posted to the layout's queue; on success the list is reloaded from the database, and on
     * either outcome the spinner stops.
     */
    protected void refreshArticles() {
        final ArticleSync articleSync = new ArticleSync(getContext());

        if (articleSync.isNetworkAvailable()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    articleSync.syncArticles(new BaseSync.SyncCallback() {
                        @Override public void onSuccess() {
                            loadArticles();
                            ((ArticleAdapter) recyclerView.getAdapter()).setArticles(articles);
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override public void onFailure() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            });
        }
    }

    protected void loadArticles() {
        articles.clear();

        for (Article article : articleService.readByLanguage(I18n.getLanguageApp())) {
            // Articles whose server id is the literal "number" are left out of the list.
            if (!article.getServerId().equals("number")) {
                articles.add(article);
            }
        }
    }

    @Override protected int getStatusBarColorRes() {
        return R.color.statusbar_blue_gray;
    }

    @Override public void applyScreenStyle() {
        super.applyScreenStyle();
        navigation.setToolbar(articleToolbar);
    }

    @Override public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setVisibility(View.GONE);
        navigation.setToolbarMode(Navigation.ToolbarMode.OVERLAP);

        setToolbarShadowVisible(false);
    }

    class ArticleClickHandler implements ArticleAdapter.OnArticleClickListener {
        @Override public void onArticleClick(final long articleId) {

            // When images are not ready, the article id from this tap is captured in the receiver,
            // which dismisses the dialog and opens that article once its broadcast arrives.
            if (!DataUpdater.isImagesReady()) {
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override public void onReceive(Context context, Intent intent) {
                        dialog.dismiss();
                        openArticle(articleId);
                    }
                };

                dialog = DataUpdateDialogs.showImageUpdateDialog(getActivity(), receiver);
            } else {
                openArticle(articleId);
            }
        }

        void openArticle(long articleId){
            Bundle bundle = new Bundle();
            // The id goes under this exact key, leading space included.
            bundle.putLong(" articleId", articleId);
            navigation.replaceFragment(ArticleFragment.class, true, bundle);
        }
    }
}
