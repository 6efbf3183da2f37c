/*
 * Loads and stores articles together with their paragraphs, which sit in their own table keyed by
 * article id and are handled through a ParagraphService taken from DbServiceManager. Reads fetch
 * article rows through the base service or the query builder, then attach paragraphs, sorted by
 * position in the single-article reads. Writes save the article first and then stamp its id on
 * each paragraph before saving them, while delete removes the paragraphs before the article.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.ArticleDao;
import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.model.Article;
import by.soldalio.mobiletrainer.dao.model.Paragraph;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ArticleService extends BaseService<Article> {

    private ParagraphService mParagraphDBService;

    protected ArticleService(DaoSession daoSession) {
        super(daoSession);
        // The paragraph service is fetched once here and reused by every read and write, so
        // DbServiceManager must be able to supply it while this service is being built.
        mParagraphDBService = DbServiceManager.getInstance().getService(ParagraphService.class);
    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<Article, Long> getDaoObject(DaoSession daoSession) {
            return daoSession.getArticleDao();
    }

    @Override
    public List<Article> readAll() {
        List<Article> articles = super.readAll();
        for (Article article : articles) {
            // Paragraphs are attached in the order readByArticleId returns them; only readById and
            // readByServerId sort them by position.
            article.setParagraphs(mParagraphDBService.readByArticleId(article.getId()));
        }
        return articles;
    }

    @Override
    public Article readById(long id) {
        Article article = super.readById(id);
        List<Paragraph> paragraphs = mParagraphDBService.readByArticleId(article.getId());
        // Sorts ascending by position, so paragraphs with positions 3, 1, 2 come out as 1, 2, 3;
        // the left paragraph's position must be non-null, since compareTo is called on it.
        Collections.sort(paragraphs, new Comparator<Paragraph>() {
            @Override
            public int compare(Paragraph left,
                               Paragraph right) {
                return left.getPosition().compareTo(right.getPosition());
            }
        });
        article.setParagraphs(paragraphs);
        return article;
    }

    public List<Article> readByLanguage(String language){
        List<Article> articles = getDaoObject(getSession()).queryBuilder().where(ArticleDao.Properties.language.eq(language)).list();
        // Articles are ordered by their own position, but unlike readById they get no paragraphs
        // attached.
        Collections.sort(articles, new Comparator<Article>() {
            @Override
            public int compare(Article left,
                               Article right) {
                return left.getPosition().compareTo(right.getPosition());
            }
        });
        return articles;
    }

    public List<Article> readByLanguageWithoutParagraphs(String language){
        // Same filter as readByLanguage, but rows come back in query order, unsorted and without
        // paragraphs.
        return getDaoObject(getSession()).queryBuilder().where(ArticleDao.Properties.language.eq(language)).list();
    }

    public Article readByServerId(String serverId, String language){
        // greenDAO's unique() expects at most one row for this server id and language pair; no row
        // gives null, which is returned before any paragraph lookup.
        Article article = getDaoObject(getSession()).queryBuilder()
                .where(ArticleDao.Properties.serverId.eq(serverId),
                        ArticleDao.Properties.language.eq(language)).unique();
        if(null == article){
            return null;
        }
        List<Paragraph> paragraphs = mParagraphDBService.readByArticleId(article.getId());
        Collections.sort(paragraphs, new Comparator<Paragraph>() {
            @Override
            public int compare(Paragraph left,
                               Paragraph right) {
                return left.getPosition().compareTo(right.getPosition());
            }
        });
        article.setParagraphs(paragraphs);
        return article;
    }

    @Override
    public void save(Article article) {
        // An article that already has an id replaces its paragraphs: the stored ones are deleted
        // first so paragraphs dropped from the list do not linger, and a new article with a null
        // id skips the lookup.
        if (null != article.getId()) {
            List<Paragraph> paragraphs = mParagraphDBService.readByArticleId(article.getId());
            mParagraphDBService.deleteAll(paragraphs);
        }
        super.save(article);
        // Ids are stamped only after super.save, because a new article's id is read once its row
        // has been written.
        for (Paragraph paragraph : article.getParagraphs()) {
            paragraph.setArticleId(article.getId());
        }
        mParagraphDBService.saveAll(article.getParagraphs());
    }

    @Override
    public void delete(Article article) {
        // Its paragraphs go with it, so an article that later gets the same id shows none of them.
        mParagraphDBService.deleteAll(mParagraphDBService.readByArticleId(article.getId()));
        super.delete(article);
    }

    @Override
    public void saveAll(List<Article> articles) {
        // Every article is saved before any paragraph, so each has its id when its paragraphs are
        // stamped; unlike save, stored paragraph rows are not deleted first.
        super.saveAll(articles);
        for (Article article : articles) {
            for (Paragraph paragraph : article.getParagraphs()) {
                paragraph.setArticleId(article.getId());
            }
            mParagraphDBService.saveAll(article.getParagraphs());
        }
    }

}
