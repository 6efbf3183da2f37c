/*
 * Maps DayProgram entities to the DAY_PROGRAM table for greenDAO: static methods create and drop
 * the table, bindValues writes an entity's five fields into statement parameters, and readKey and
 * readEntity rebuild them from a cursor row. The column order id, weekProgramId, dateComplete,
 * statusStr, time is the same everywhere, so Properties ordinals, cursor offsets and bind
 * positions minus one line up. After an insert the row id becomes the entity's key.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.DayProgram;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAY_PROGRAM".
 */
public class DayProgramDao extends AbstractDao<DayProgram, Long> {

    public static final String TABLENAME = "DAY_PROGRAM";

    /**
     * Properties of entity DayProgram. Ordinals follow the entity constructor and the cursor offsets.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key: Id is the primary key property on column _id, which SQLite uses as
         * the row id because it is declared INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProgramWeekId = new Property(1, Long.class, "weekProgramId", false, "WEEK_PROGRAM_ID");
        /**
         * Query conditions built on this constant filter ordinal 2, field dateComplete, column
         * DATE_COMPLETE; likewise ProgramWeekId filters WEEK_PROGRAM_ID, Status filters STATUS_STR
         * and Order filters TIME.
         */
        public final static Property ExerciseId = new Property(2, Long.class, "dateComplete", false, "DATE_COMPLETE");
        public final static Property Status = new Property(3, String.class, "statusStr", false, "STATUS_STR");
        public final static Property Order = new Property(4, Integer.class, "time", false, "TIME");
    }

    public DayProgramDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE does nothing on an existing table; with false it throws
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAY_PROGRAM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WEEK_PROGRAM_ID\" INTEGER," + // 1: weekProgramId
                "\"DATE_COMPLETE\" INTEGER," + // 2: dateComplete
                "\"STATUS_STR\" TEXT," + // 3: statusStr
                "\"TIME\" INTEGER);"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_PROGRAM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DayProgram entity) {
        // greenDAO reuses compiled statements across entities, so old bindings are cleared first;
        // a field left null below then writes NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one above the property ordinal; a null id stays NULL, so
            // on insert SQLite assigns a new row id.
            stmt.bindLong(1, id);
        }

        Long weekProgramId = entity.getWeekProgramId();
        if (weekProgramId != null) {
            stmt.bindLong(2, weekProgramId);
        }

        Long dateComplete = entity.getDateComplete();
        if (dateComplete != null) {
            stmt.bindLong(3, dateComplete);
        }

        String statusStr = entity.getStatusStr();
        if (statusStr != null) {
            stmt.bindString(4, statusStr);
        }

        Integer time = entity.getTime();
        if (time != null) {
            // time is an Integer bound as a long; readEntity reads it back with getInt.
            stmt.bindLong(5, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DayProgram entity) {
        // The same bindings as for a DatabaseStatement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, 0 for a plain load and higher
        // when its columns follow another entity's in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DayProgram readEntity(Cursor cursor, int offset) {
        return new DayProgram(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // weekProgramId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // dateComplete
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // statusStr
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // time
        );
    }

    @Override
    public void readEntity(Cursor cursor, DayProgram entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWeekProgramId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDateComplete(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStatusStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    /**
     * Copies the row id SQLite chose into the entity, so an entity inserted with a null id carries
     * its new key afterwards: an insert answered with row id 42 sets id to 42 and returns 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(DayProgram entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DayProgram entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
