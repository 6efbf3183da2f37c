/*
 * Maps DayTemplate entities to the two-column DAY_TEMPLATE table, an INTEGER PRIMARY KEY _id and
 * WEEK_ID, in the same way as DayProgramDao: static table SQL for the factory, bindValues for
 * writes, readKey and readEntity for cursor rows, and the inserted row id written back as the key.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.DayTemplate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAY_TEMPLATE".
 */
public class DayTemplateDao extends AbstractDao<DayTemplate, Long> {

    public static final String TABLENAME = "DAY_TEMPLATE";

    /**
     * Properties of entity DayTemplate. Ordinals follow the entity constructor and the cursor offsets.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 are also the offsets readEntity adds to its start offset, and one less
         * than the bind positions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WeekId = new Property(1, Long.class, "weekId", false, "WEEK_ID");
    }

    public DayTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // WEEK_ID carries no NOT NULL or foreign key clause, so a row may be stored with no week
        // id.
        db.execSQL("CREATE TABLE " + constraint + "\"DAY_TEMPLATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WEEK_ID\" INTEGER);"); // 1: weekId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_TEMPLATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DayTemplate entity) {
        // Cleared first because the statement is reused; an entity with a null weekId then writes
        // NULL, not the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long weekId = entity.getWeekId();
        if (weekId != null) {
            stmt.bindLong(2, weekId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DayTemplate entity) {
        // The same bindings as for a DatabaseStatement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DayTemplate readEntity(Cursor cursor, int offset) {
        // Argument order must match the DayTemplate constructor, id first, then weekId; a NULL
        // column yields a null field, not 0.
        return new DayTemplate(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // weekId
        );
    }

    @Override
    public void readEntity(Cursor cursor, DayTemplate entity, int offset) {
        // Overwrites both fields of an existing object, nulls included, so it can be reused for a
        // fresh read of its row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWeekId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(DayTemplate entity, long rowId) {
        // An insert of a template with a null id that SQLite stores as row 7 sets id to 7 and
        // returns 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DayTemplate entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
