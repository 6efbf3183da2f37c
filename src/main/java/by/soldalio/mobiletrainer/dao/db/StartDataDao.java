package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.StartData;

import org.a.a.g;

/**
 * Maps StartData entities to START_DATA: an _id key, two TEXT ids and an INTEGER count.
 */
public class StartDataDao extends org.a.a.a_2 {

    public static final String TABLENAME = "START_DATA";

    /**
     * Properties of entity StartData.
     */
    public static class Properties {
        /**
         * The leading numbers 0 to 3 are column positions, and bind indices are one higher. Change
         * createTable, both binders and both readers together.
         */
        public final static g id = new g(0, Long.class, "id", true, "_id");
        public final static g programStreamId = new g(1, String.class, "programStreamId", false, "PROGRAM_STREAM_ID");
        public final static g exerciseServerId = new g(2, String.class, "exerciseServerId", false, "EXERCISE_SERVER_ID");
        public final static g count = new g(3, Integer.class, "count", false, "COUNT");
    }


    public StartDataDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.a("CREATE TABLE " + constraint + "\"START_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROGRAM_STREAM_ID\" TEXT," + // 1: programStreamId
                "\"EXERCISE_SERVER_ID\" TEXT," + // 2: exerciseServerId
                "\"COUNT\" INTEGER);"); // 3: count
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"START_DATA\"";
        db.a(sql);
    }

    /**
     * A null field is skipped, and clearBindings first makes it NULL instead of the prior entity's
     * value.
     */
    protected final void bindValues(SQLiteStatement stmt, StartData entity) {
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

        // The Integer widens to long for bindLong, and an SQLite INTEGER column holds it
        // unchanged.
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(4, count);
        }
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (StartData) entity);
    }

    protected final void bindWrapperValues(org.a.a.a.c_2 stmt, StartData entity) {
        stmt.c();

        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id.longValue());
        }

        String programStreamId = entity.getProgramStreamId();
        if (programStreamId != null) {
            stmt.a(2, programStreamId);
        }

        String exerciseServerId = entity.getExerciseServerId();
        if (exerciseServerId != null) {
            stmt.a(3, exerciseServerId);
        }

        Integer count = entity.getCount();
        if (count != null) {
            stmt.a(4, count.intValue());
        }
    }

    @Override
    protected void a(org.a.a.a.c_2 stmt, Object entity) {
        bindWrapperValues(stmt, (StartData) entity);
    }

    /**
     * Returns null when _id is NULL at offset, otherwise the stored key.
     */
    public Long readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long idOf(StartData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public Object a(Object entity) {
        return idOf((StartData) entity);
    }

    public void readEntity(Cursor cursor, StartData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProgramStreamId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExerciseServerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The column is read back with getInt. Values written by this class come from an Integer,
        // so they fit.
        entity.setCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    public void a(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (StartData) entity, offset);
    }

    /**
     * Stores the rowid on the entity so that later updates address the inserted row.
     */
    protected final Long assignId(StartData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return assignId((StartData) entity, rowId);
    }

    @Override
    protected final boolean a() {
        return true;
    }

    /**
     * Builds a new entity from four consecutive columns starting at offset, in the same order as
     * createTable.
     */
    public StartData createEntity(Cursor cursor, int offset) {
        StartData entity = new StartData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // programStreamId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // exerciseServerId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // count
        );
        return entity;
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }
}
