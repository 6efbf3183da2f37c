/*
 * Shows one article as a title plus a vertical list of paragraph views, each rendered as plain
 * text, an image or auto-linked text according to its type. setupViews looks the article up in the
 * local store by id or by server id. If the article is absent and no sync has run yet, loadArticle
 * syncs articles and calls setupViews again on success. The articleSynced flag keeps a second sync
 * from starting if the article is still missing. The fragment hides the shared toolbar and
 * installs its own articleToolbar, whose navigation icon goes back.
 */
package by.soldalio.mobiletrainer.fragment;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import by.soldalio.mobiletrainer.dao.model.Article;
import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.dao.model.Paragraph;
import by.soldalio.mobiletrainer.program.DialogHelper;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.sync.ArticleSync;
import by.soldalio.mobiletrainer.sync.BaseSync;
import by.soldalio.mobiletrainer.service.data.ArticleService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

public class ArticleFragment extends BaseFragment {

    private LinearLayout textContainer;
    protected TextView titleView;
    protected Toolbar articleToolbar;
    protected ArticleService articleService;
    protected Article article;
    /**
     * Set once a sync succeeds; stops setupViews from starting another sync if the article is
     * still not found afterwards.
     */
    private boolean articleSynced;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    protected void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        textContainer = (LinearLayout) view.findViewById(R.id.text);
        articleToolbar = (Toolbar) view.findViewById(R.id.toolbar);
    }

    /**
     * Swaps the shared toolbar for this fragment's own articleToolbar. Failures, such as a null toolbar,
     * are only logged and skip the remaining steps.
     */
    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        try {
            toolbar.setVisibility(View.GONE);
            navigation.setToolbarMode(Navigation.ToolbarMode.OVERLAP);
            setToolbarShadowVisible(false);
        } catch (Exception e) {
            Log.e("crash", e.getMessage(), e);
        }
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.statusbar_blue_gray;
    }

    @Override
    protected void setupViews() {
        articleService = DbServiceManager.getInstance().getService(ArticleService.class);
        // A value of -1 means the id argument is absent, which switches the lookup to the server
        // id in the app's current language.
        long articleId = getArguments().getLong(" articleId", -1);
        if (articleId == -1) {
            String serviceId = getArguments().getString(" articleServiceId");
            article = articleService.readByServerId(serviceId, I18n.getLanguageApp());
        } else {
            article = articleService.readById(articleId);
        }
        // With no article only the toolbar is configured; the paragraphs are rendered by the
        // setupViews call made after a successful sync.
        if (article == null) {
            if (!articleSynced) {
                loadArticle();
            }
        } else {
            renderParagraphs();
        }
        configureToolbar();
    }

    protected void renderParagraphs() {
        titleView.setText(article.getName());
        Context context = getContext();

        // Without a context nothing below is rendered, though the title has already been set.
        if(context != null) {
            // Paragraph views are appended rather than replaced, so rendering twice into the same
            // view duplicates them.
            for (Paragraph par : article.getParagraphs()) {
                LayoutInflater inflater = LayoutInflater.from(context);
                // With a null parent, the layout_* attributes of the item's root are not applied
                // when inflating.
                View view = inflater.inflate(R.layout.item_paragraph, null, false);
                TextView text = (TextView) view.findViewById(R.id.text);

                // A paragraph of any other type still gets an item view added, with its text left
                // as the layout defines it.
                switch (par.getType()) {
                    case TEXT:
                        text.setText(par.getContent());
                        break;
                    case IMAGE:
                        bindImageParagraph(view, par, text);
                        break;
                    case LINK:
                        text.setClickable(true);
                        text.setText(par.getContent());
                        // Turns web URLs found in the content into clickable links.
                        Linkify.addLinks(text, Linkify.WEB_URLS);
                        break;
                }

                textContainer.addView(view);
            }
        }
    }

    protected void bindImageParagraph(View view, Paragraph par, TextView text) {
        // The image layout is shown and the text view hidden; the paragraph content is the image
        // source, requested at 1000 by 1000.
        RelativeLayout imageLayout = (RelativeLayout) view.findViewById(R.id.imageLayout);
        imageLayout.setVisibility(View.VISIBLE);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        ImageLoader.getInstance().displayImageSized(image, par.getContent(),1000,1000);
        text.setVisibility(View.GONE);
    }

    protected void loadArticle() {
        // The wait dialog appears before the sync starts and is dismissed on either outcome.
        final MaterialDialog dialog = DialogHelper.getInstance().showTimedWaitDialog(getContext(), 0L, null);

        ArticleSync sync = new ArticleSync(getContext());
        sync.syncArticles(new BaseSync.SyncCallback() {
            @Override
            public void onSuccess() {
                articleSynced = true;
                // setupViews is rerun only while the fragment still has a view.
                if (getView() != null) {
                    setupViews();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure() {
                dialog.dismiss();
                // The toast is skipped once the fragment has no context.
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.load_data_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    protected void configureToolbar() {
        articleToolbar.setTitle(R.string.menu_item_text_science);
        articleToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow calls navigateBack, which passes this fragment to
        // navigation.showFragment.
        articleToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        // Hands articleToolbar to the host; navigation must still be set when this runs.
        navigation.setToolbar(articleToolbar);
    }
}
