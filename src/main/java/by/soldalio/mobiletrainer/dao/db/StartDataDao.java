/*
 * Maps StartData objects to the START_DATA table through greenDAO. Each row holds an id, two text
 * columns PROGRAM_STREAM_ID and EXERCISE_SERVER_ID, and an integer COUNT. The same column order is
 * used in createTable, in the Property ordinals, in the bind indices (ordinal plus one) and in
 * cursor reads (offset plus ordinal). Writes run through bindValues and reads through createEntity
 * or readEntity. After an insert, updateKeyAfterInsert writes the generated id back into the
 * entity.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.StartData;

import org.greenrobot.greendao.Property;

public class StartDataDao extends org.greenrobot.greendao.AbstractDao<StartData, Long> {

    public static final String TABLENAME = "START_DATA";

    /**
     * Properties of entity StartData.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProgramStreamId = new Property(1, String.class, "programStreamId", false, "PROGRAM_STREAM_ID");
        public final static Property ExerciseServerId = new Property(2, String.class, "exerciseServerId", false, "EXERCISE_SERVER_ID");
        /**
         * count is an Integer on the entity but lives in an INTEGER column, so it is bound as a
         * long and read back with getInt.
         */
        public final static Property count = new Property(3, Integer.class, "count", false, "COUNT");
    }


    public StartDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id, which SQLite generates when an insert
        // leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"START_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROGRAM_STREAM_ID\" TEXT," + // 1: programStreamId
                "\"EXERCISE_SERVER_ID\" TEXT," + // 2: exerciseServerId
                "\"COUNT\" INTEGER);"); // 3: count
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"START_DATA\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, StartData entity) {
        // Clearing leaves each skipped null field as SQL NULL on a statement that may have been
        // bound before.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String programStreamId = entity.getProgramStreamId();
        if (programStreamId != null) {
            stmt.bindString(2, programStreamId);
        }

        String exerciseServerId = entity.getExerciseServerId();
        if (exerciseServerId != null) {
            stmt.bindString(3, exerciseServerId);
        }

        Integer count = entity.getCount();
        if (count != null) {
            // The Integer is widened to long for binding, so a count of 7 is stored as the integer
            // 7.
            stmt.bindLong(4, count);
        }
    }

    /**
     * Parallels the SQLiteStatement version through greenDAO's wrapper; the bind indices must stay
     * the same in both.
     */
    protected final void bindWrapperValues(org.greenrobot.greendao.database.DatabaseStatement stmt, StartData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }

        String programStreamId = entity.getProgramStreamId();
        if (programStreamId != null) {
            stmt.bindString(2, programStreamId);
        }

        String exerciseServerId = entity.getExerciseServerId();
        if (exerciseServerId != null) {
            stmt.bindString(3, exerciseServerId);
        }

        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(4, count.intValue());
        }
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, StartData entity) {
        // This is the binding hook greenDAO uses for its own writes, so the wrapper version is the
        // one those writes take.
        bindWrapperValues(stmt, entity);
    }

    public Long readId(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor, e.g. after columns
        // belonging to other data in the same row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long idOf(StartData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public Long getKey(StartData entity) {
        return idOf(entity);
    }

    public void readEntity(Cursor cursor, StartData entity, int offset) {
        // Refills an existing StartData in place; with offset 0, count is read from column 3. The
        // isNull checks keep a missing count null, so it is not confused with a stored 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProgramStreamId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExerciseServerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    protected final Long assignId(StartData entity, long rowId) {
        // Puts the row id from the insert into the entity and returns it as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long updateKeyAfterInsert(StartData entity, long rowId) {
        return assignId(entity, rowId);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public StartData createEntity(Cursor cursor, int offset) {
        // The arguments must follow the constructor's parameter order, which here matches the
        // column order.
        StartData entity = new StartData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // programStreamId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // exerciseServerId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // count
        );
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    public StartData readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }
}
