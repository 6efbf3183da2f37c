/*
 * Keeps the local articles for the app language in step with Firebase. syncArticles reads a
 * version index, deletes local articles the index no longer lists, and starts one fetchArticle for
 * each article that is missing locally or has a newer remote version. Each fetch converts the
 * remote data, stamps it with the record's language, version and ids, and saves it. All fetches
 * from one sync share a one-slot int array as a countdown: success is reported when it reaches
 * zero, and the first cancellation zeroes it and reports failure once.
 */
package by.soldalio.mobiletrainer.sync;

import android.content.Context;

import by.soldalio.mobiletrainer.dao.model.Article;
import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.model.dto.ArticleData;
import by.soldalio.mobiletrainer.model.dto.SyncRecord;
import by.soldalio.mobiletrainer.service.data.ArticleService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class ArticleSync extends BaseSync {
    private DatabaseReference articlesInfoRef;
    private DatabaseReference articlesRef;

    protected ArticleService articleService;

    protected DbServiceManager serviceLocator = DbServiceManager.getInstance();


    public ArticleSync(Context context) {
        super(context);
        articlesInfoRef = FirebaseDatabase.getInstance()
                .getReference("articlesInfo");
        articlesRef = FirebaseDatabase.getInstance()
                .getReference("articles");
        articleService = serviceLocator.getService(ArticleService.class);
    }

    /**
     * Scans the list in order and returns the first article whose server id equals the given one,
     * or null if none does; each article's server id must be non-null for the equals call.
     */
    protected Article findArticle(List<Article> articles, String serverId) {
        for (Article a : articles) {
            if (a.getServerId().equals(serverId))
                return a;
        }
        return null;
    }

    /**
     * With notifyOnSuccess a fresh counter of 1 is made, so this single fetch reports its own
     * success or failure; with false the counter is null and the callback is never called.
     */
    public void syncArticle(final SyncRecord data, final String language, final boolean notifyOnSuccess, final SyncCallback callback) {
        fetchArticle(data, language, notifyOnSuccess ? new int[]{1} : null, callback);
    }

    private void fetchArticle(final SyncRecord data, final String language, final int[] pending, final SyncCallback callback) {
        articlesRef.child(language)
                .child(data.getServerId())
                .addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The key given to toArticle is the server id followed by the language,
                        // e.g. server id a7 and language en give a7en.
                        Article article = snapshot.getValue(ArticleData.class).toArticle(context, data.getServerId() + language);

                        article.setLanguage(language);
                        article.setVersion(data.getVersion());
                        article.setServerId(data.getServerId());
                        // Carries the local id from the record, which is null for an article not
                        // yet stored locally.
                        article.setId(data.getId());

                        articleService.save(article);
                        notifyDone();
                    }

                    @Override
                    public void onCancelled(DatabaseError firebaseError) {
                        // Zeroing the counter makes onFailure fire once for the whole group, and
                        // any later success on the same counter then fails the pending[0] > 0 test
                        // and reports nothing.
                        if (pending != null && pending[0] > 0) {
                            pending[0] = 0;
                            callback.onFailure();
                        }
                    }

                    // With three fetches the counter goes 3, 2, 1, 0, and only the decrement that
                    // reaches 0 calls onSuccess.
                    protected void notifyDone() {
                        // Success reaches the callback once every fetch sharing the counter is done.
                        if (pending != null && pending[0] > 0 && --pending[0] == 0) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Each child of the index at articlesInfo/<language> has a server id as its key and a version
     * number as its value.
     */
    public void syncArticles(SyncCallback callback) {
        String language = I18n.getLanguageApp();
        articlesInfoRef.child(language)
                .addListenerForSingleValueEvent(new ArticlesListener(callback, language));
    }

    class ArticlesListener implements ValueEventListener {

        private SyncCallback callback;
        private String language;

        public ArticlesListener(SyncCallback callback, String language) {
            this.callback = callback;
            this.language = language;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Matched entries are removed from this list during the loop, so whatever remains
            // afterwards is not listed on the server.
            List<Article> localArticles = articleService.readByLanguageWithoutParagraphs(language);
            List<SyncRecord> articlesForSync = new ArrayList<>();

            for (DataSnapshot child : dataSnapshot.getChildren()) {
                String serverId = child.getKey();
                Integer version = child.getValue(Integer.class);
                Article localArticle = findArticle(localArticles, serverId);

                // Only missing or outdated articles are fetched: local version 2 with remote 3 is
                // synced, while equal versions are skipped.
                if (localArticle == null || localArticle.getVersion() < version) {
                    articlesForSync.add(new SyncRecord(serverId, version, localArticle == null ? null : localArticle.getId()));
                }
                localArticles.remove(localArticle);
            }

            // start articles sync
            final int[] pending = {articlesForSync.size()};
            for (int i = 0; i < articlesForSync.size(); i++) {
                // All records share one counter; the callback fires when every fetch has finished.
                fetchArticle(articlesForSync.get(i), language, pending, callback);
            }

            // remove stale local articles
            for (Article stale : localArticles) {
                // Stale articles are deleted right after the fetches are started, without waiting
                // for them to finish.
                articleService.delete(stale);
            }

            // With nothing to fetch, no fetch ever decrements the counter, so success has to be
            // reported here.
            if (articlesForSync.isEmpty()) {
                callback.onSuccess();
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // If the index cannot be read, nothing is fetched or deleted.
            callback.onFailure();
        }
    }
}
