/*
 * Binds BaseService to the Paragraph DAO and adds two equality lookups, each returning a list.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.ParagraphDao;
import by.soldalio.mobiletrainer.dao.model.Paragraph;

import java.util.List;

public class ParagraphService extends BaseService<Paragraph> {


    protected ParagraphService(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<Paragraph, Long> getDaoObject(DaoSession session) {
        return session.getParagraphDao();
    }

    /**
     * Every paragraph whose articleId equals the argument, in query order. The list is empty when
     * none match.
     */
    public List<Paragraph> readByArticleId(Long articleId){
        return getDaoObject(getSession())
                .queryBuilder()
                .where(ParagraphDao.Properties.articleId.eq(articleId))
                .list();
    }

    /**
     * Returns a list, empty when no row has the id. Because this overloads the inherited
     * readById(long), a primitive long argument selects the inherited method, while a Long
     * argument selects this one.
     */
    public List<Paragraph> readById(Long id) {
        return getDaoObject(getSession())
                .queryBuilder()
                .where(ParagraphDao.Properties.id.eq(id))
                .list();
    }
}
