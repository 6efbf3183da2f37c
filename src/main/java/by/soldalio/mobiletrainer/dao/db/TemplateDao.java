/*
 * Stores Template objects in the SQLite table TEMPLATE through greenDAO's AbstractDao, keyed by a
 * Long in the _id column. The Properties ordinals 0 to 16 fix one column order that createTable,
 * both bindValues methods (parameters 1 to 17) and both readEntity methods (cursor columns offset
 * + 0 to offset + 16) must all follow. Besides text and integer id columns, the entity carries a
 * Boolean kept as INTEGER 0 or 1, an Integer, and seven Double values in REAL columns. Each type
 * gets its own conversion when binding and reading, and every nullable field maps to SQL NULL in
 * both directions.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.Template;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TEMPLATE".
*/
public class TemplateDao extends AbstractDao<Template, Long> {

    /**
     * createTable and dropTable spell this name as their own literal rather than reading this
     * constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "TEMPLATE";

    /**
     * Properties of entity Template.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key on _id. Unlike most fields here, this Property is named
         * just id, so queries refer to it as Properties.id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property buyCodeProperty = new Property(1, String.class, "buyCode", false, "BUY_CODE");
        public final static Property sexStrProperty = new Property(2, String.class, "sexStr", false, "SEX_STR");
        /**
         * A Boolean held in an INTEGER column. bindValues writes 1 or 0, and readEntity turns any
         * nonzero value into true.
         */
        public final static Property existsExperienceProperty = new Property(3, Boolean.class, "existsExperience", false, "EXISTS_EXPERIENCE");
        /**
         * An Integer held in an INTEGER column. It is read with getInt and bound through bindLong,
         * which widens it to long.
         */
        public final static Property numberInWeekProperty = new Property(4, Integer.class, "numberInWeek", false, "NUMBER_IN_WEEK");
        public final static Property targetServerIdProperty = new Property(5, String.class, "targetServerId", false, "TARGET_SERVER_ID");
        public final static Property priorityServerIdProperty = new Property(6, String.class, "priorityServerId", false, "PRIORITY_SERVER_ID");
        /**
         * Ordinals 7 to 13 are Double fields in REAL columns. They are bound with bindDouble and
         * read with getDouble, and a null field stays NULL.
         */
        public final static Property resultEasyPm = new Property(7, Double.class, "resultEasyPm", false, "RESULT_EASY_PM");
        public final static Property resultMiddlePm = new Property(8, Double.class, "resultMiddlePm", false, "RESULT_MIDDLE_PM");
        public final static Property resultHeightPm = new Property(9, Double.class, "resultHeightPm", false, "RESULT_HEIGHT_PM");
        public final static Property resultFailPm = new Property(10, Double.class, "resultFailPm", false, "RESULT_FAIL_PM");
        public final static Property resultEasyFirst5WeeksPm = new Property(11, Double.class, "resultEasyFirst5WeeksPm", false, "RESULT_EASY_FIRST5_WEEKS_PM");
        public final static Property resultFailFirst5WeeksPm = new Property(12, Double.class, "resultFailFirst5WeeksPm", false, "RESULT_FAIL_FIRST5_WEEKS_PM");
        public final static Property weeklyGainPm = new Property(13, Double.class, "weeklyGainPm", false, "WEEKLY_GAIN_PM");
        public final static Property timeRelax = new Property(14, String.class, "timeRelax", false, "TIME_RELAX");
        public final static Property recommendationId = new Property(15, Long.class, "recommendationId", false, "RECOMMENDATION_ID");
        public final static Property commentId = new Property(16, Long.class, "commentId", false, "COMMENT_ID");
    };

    /**
     * The session passed to the constructor, kept so attachEntity can pass it on to each Template.
     */
    private DaoSession daoSession;

    public TemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "TEMPLATE", so a second
        // call on a database that already has the table does nothing. With false, SQLite reports
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column types follow the Java types: String becomes TEXT, Long and Integer become
        // INTEGER, Boolean becomes INTEGER because SQLite has no boolean type, and Double becomes
        // REAL. Only _id has a constraint, so every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BUY_CODE\" TEXT," + // 1: buyCode
                "\"SEX_STR\" TEXT," + // 2: sexStr
                "\"EXISTS_EXPERIENCE\" INTEGER," + // 3: existsExperience
                "\"NUMBER_IN_WEEK\" INTEGER," + // 4: numberInWeek
                "\"TARGET_SERVER_ID\" TEXT," + // 5: targetServerId
                "\"PRIORITY_SERVER_ID\" TEXT," + // 6: priorityServerId
                "\"RESULT_EASY_PM\" REAL," + // 7: resultEasyPm
                "\"RESULT_MIDDLE_PM\" REAL," + // 8: resultMiddlePm
                "\"RESULT_HEIGHT_PM\" REAL," + // 9: resultHeightPm
                "\"RESULT_FAIL_PM\" REAL," + // 10: resultFailPm
                "\"RESULT_EASY_FIRST5_WEEKS_PM\" REAL," + // 11: resultEasyFirst5WeeksPm
                "\"RESULT_FAIL_FIRST5_WEEKS_PM\" REAL," + // 12: resultFailFirst5WeeksPm
                "\"WEEKLY_GAIN_PM\" REAL," + // 13: weeklyGainPm
                "\"TIME_RELAX\" TEXT," + // 14: timeRelax
                "\"RECOMMENDATION_ID\" INTEGER," + // 15: recommendationId
                "\"COMMENT_ID\" INTEGER);"); // 16: commentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this becomes DROP TABLE IF EXISTS "TEMPLATE", so dropping a missing
        // table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0. A NULL cell gives a null key rather than a
        // number from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Template entity, long rowId) {
        // Copies the row id SQLite assigned on insert into the entity and returns it as the key.
        // For example, rowId 7 makes getId() return 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Template entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, Template entity, int offset) {
        // Overwrites every field of an existing Template from one row, starting at offset. This
        // lets the entity's columns begin anywhere in a wider cursor.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBuyCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSexStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // For NULL the field becomes null. Otherwise the stored short is compared with 0, so 1
        // gives true, 0 gives false, and any other nonzero value such as 2 also gives true.
        entity.setExistsExperience(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        // numberInWeek comes back through getInt, matching the Integer field that bindValues
        // stored with bindLong.
        entity.setNumberInWeek(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTargetServerId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPriorityServerId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setResultEasyPm(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setResultMiddlePm(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setResultHeightPm(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setResultFailPm(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setResultEasyFirst5WeeksPm(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setResultFailFirst5WeeksPm(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setWeeklyGainPm(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setTimeRelax(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRecommendationId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setCommentId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
     }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Template entity) {
        // Resetting all parameters to NULL first means each null field skipped below is saved as
        // NULL, not as a value left from an earlier binding of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id bound as NULL. SQLite then assigns the row id for the INTEGER
        // PRIMARY KEY column, and updateKeyAfterInsert writes it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String buyCode = entity.getBuyCode();
        if (buyCode != null) {
            stmt.bindString(2, buyCode);
        }
 
        String sexStr = entity.getSexStr();
        if (sexStr != null) {
            stmt.bindString(3, sexStr);
        }
 
        // existsExperience is parameter 4 (ordinal 3). There is no boolean binder, so it is stored
        // as a long.
        Boolean existsExperience = entity.getExistsExperience();
        if (existsExperience != null) {
            // true is stored as 1L and false as 0L, which readEntity reads back as true and false
            // through its nonzero test.
            stmt.bindLong(4, existsExperience ? 1L: 0L);
        }
 
        Integer numberInWeek = entity.getNumberInWeek();
        if (numberInWeek != null) {
            // The Integer is unboxed and widened to long, since the statement only has a long
            // binder for integers. For example, 3 is stored as 3.
            stmt.bindLong(5, numberInWeek);
        }
 
        String targetServerId = entity.getTargetServerId();
        if (targetServerId != null) {
            stmt.bindString(6, targetServerId);
        }
 
        String priorityServerId = entity.getPriorityServerId();
        if (priorityServerId != null) {
            stmt.bindString(7, priorityServerId);
        }
 
        // The seven Double fields, parameters 8 to 14, use bindDouble to match their REAL columns.
        // Each is bound only when it is non-null.
        Double resultEasyPm = entity.getResultEasyPm();
        if (resultEasyPm != null) {
            stmt.bindDouble(8, resultEasyPm);
        }
 
        Double resultMiddlePm = entity.getResultMiddlePm();
        if (resultMiddlePm != null) {
            stmt.bindDouble(9, resultMiddlePm);
        }
 
        Double resultHeightPm = entity.getResultHeightPm();
        if (resultHeightPm != null) {
            stmt.bindDouble(10, resultHeightPm);
        }
 
        Double resultFailPm = entity.getResultFailPm();
        if (resultFailPm != null) {
            stmt.bindDouble(11, resultFailPm);
        }
 
        Double resultEasyFirst5WeeksPm = entity.getResultEasyFirst5WeeksPm();
        if (resultEasyFirst5WeeksPm != null) {
            stmt.bindDouble(12, resultEasyFirst5WeeksPm);
        }
 
        Double resultFailFirst5WeeksPm = entity.getResultFailFirst5WeeksPm();
        if (resultFailFirst5WeeksPm != null) {
            stmt.bindDouble(13, resultFailFirst5WeeksPm);
        }
 
        Double weeklyGainPm = entity.getWeeklyGainPm();
        if (weeklyGainPm != null) {
            stmt.bindDouble(14, weeklyGainPm);
        }
 
        // timeRelax is parameter 15 and is stored as TEXT, with no parsing of its contents here.
        String timeRelax = entity.getTimeRelax();
        if (timeRelax != null) {
            stmt.bindString(15, timeRelax);
        }
 
        // recommendationId and commentId, parameters 16 and 17, are plain Long values. Nothing
        // here checks that they refer to existing rows.
        Long recommendationId = entity.getRecommendationId();
        if (recommendationId != null) {
            stmt.bindLong(16, recommendationId);
        }
 
        Long commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindLong(17, commentId);
        }
    }

    @Override
    protected final void attachEntity(Template entity) {
        super.attachEntity(entity);
        // Called after the base class has registered the entity. It gives the Template the same
        // session this DAO was built with.
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Template entity) {
        // Mirrors the SQLiteStatement overload above, through greenDAO's DatabaseStatement. Both
        // must keep the same parameter numbers, Boolean-to-1/0 conversion and null skipping, or
        // the two write paths would store rows differently.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String buyCode = entity.getBuyCode();
        if (buyCode != null) {
            stmt.bindString(2, buyCode);
        }
 
        String sexStr = entity.getSexStr();
        if (sexStr != null) {
            stmt.bindString(3, sexStr);
        }
 
        Boolean existsExperience = entity.getExistsExperience();
        if (existsExperience != null) {
            // Same 1L / 0L conversion as the other overload, so rows written through either
            // statement type read back alike.
            stmt.bindLong(4, existsExperience ? 1L: 0L);
        }
 
        Integer numberInWeek = entity.getNumberInWeek();
        if (numberInWeek != null) {
            stmt.bindLong(5, numberInWeek);
        }
 
        String targetServerId = entity.getTargetServerId();
        if (targetServerId != null) {
            stmt.bindString(6, targetServerId);
        }
 
        String priorityServerId = entity.getPriorityServerId();
        if (priorityServerId != null) {
            stmt.bindString(7, priorityServerId);
        }
 
        Double resultEasyPm = entity.getResultEasyPm();
        if (resultEasyPm != null) {
            stmt.bindDouble(8, resultEasyPm);
        }
 
        Double resultMiddlePm = entity.getResultMiddlePm();
        if (resultMiddlePm != null) {
            stmt.bindDouble(9, resultMiddlePm);
        }
 
        Double resultHeightPm = entity.getResultHeightPm();
        if (resultHeightPm != null) {
            stmt.bindDouble(10, resultHeightPm);
        }
 
        Double resultFailPm = entity.getResultFailPm();
        if (resultFailPm != null) {
            stmt.bindDouble(11, resultFailPm);
        }
 
        Double resultEasyFirst5WeeksPm = entity.getResultEasyFirst5WeeksPm();
        if (resultEasyFirst5WeeksPm != null) {
            stmt.bindDouble(12, resultEasyFirst5WeeksPm);
        }
 
        Double resultFailFirst5WeeksPm = entity.getResultFailFirst5WeeksPm();
        if (resultFailFirst5WeeksPm != null) {
            stmt.bindDouble(13, resultFailFirst5WeeksPm);
        }
 
        Double weeklyGainPm = entity.getWeeklyGainPm();
        if (weeklyGainPm != null) {
            stmt.bindDouble(14, weeklyGainPm);
        }
 
        String timeRelax = entity.getTimeRelax();
        if (timeRelax != null) {
            stmt.bindString(15, timeRelax);
        }
 
        Long recommendationId = entity.getRecommendationId();
        if (recommendationId != null) {
            stmt.bindLong(16, recommendationId);
        }
 
        Long commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindLong(17, commentId);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that Template objects can be changed after creation, which
        // updateKeyAfterInsert and the filling readEntity rely on.
        return true;
    }

    @Override
    public Template readEntity(Cursor cursor, int offset) {
        // Builds a new Template through its 17-argument constructor in ordinal order. Many
        // neighbouring arguments share a type, such as the seven Doubles, so a swapped pair would
        // still compile while storing values in the wrong fields.
        Template entity = new Template(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // buyCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sexStr
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // existsExperience
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // numberInWeek
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // targetServerId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // priorityServerId
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // resultEasyPm
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // resultMiddlePm
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // resultHeightPm
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // resultFailPm
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // resultEasyFirst5WeeksPm
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // resultFailFirst5WeeksPm
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // weeklyGainPm
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // timeRelax
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // recommendationId
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // commentId
        );
        return entity;
    }
    
}
