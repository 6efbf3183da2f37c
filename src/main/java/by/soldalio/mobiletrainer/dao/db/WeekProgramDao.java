/*
 * Maps WeekProgram entities to and from an eight-column SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues writes an entity into an
 * insert or update statement, and the readEntity overloads read it back from a cursor row at an
 * offset. Two Boolean fields are stored as INTEGER 1 or 0, with NULL kept for a null Boolean.
 * After an insert, updateKeyAfterInsert puts the new row id on the entity and getKey returns it.
 * Property ordinals, schema column order, bind indexes (ordinal plus one) and cursor offsets
 * follow one order and must change together.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.WeekProgram;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WEEK_PROGRAM".
 */
public class WeekProgramDao extends AbstractDao<WeekProgram, Long> {

    /**
     * Must match the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "WEEK_PROGRAM";

    /**
     * Properties of entity WeekProgram. Ordinals follow the entity constructor and the cursor offsets.
     */
    public static class Properties {
        /**
         * Only id is flagged as primary key; it maps to "_id", declared INTEGER PRIMARY KEY.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property typeName = new Property(1, String.class, "typeName", false, "TYPE_NAME");
        public final static Property programId = new Property(2, Long.class, "programId", false, "PROGRAM_ID");
        public final static Property statusStr = new Property(3, String.class, "statusStr", false, "STATUS_STR");
        /**
         * The property is named order, but its column is ORDER_NUMBER; ORDER is an SQL keyword,
         * and raw SQL must use the column name.
         */
        public final static Property order = new Property(4, Integer.class, "order", false, "ORDER_NUMBER");
        public final static Property workingStatusStr = new Property(5, String.class, "workingStatusStr", false, "WORKING_STATUS_STR");
        /**
         * Boolean properties live in INTEGER columns, since SQLite has no separate boolean column
         * type.
         */
        public final static Property allCheckpointEasy = new Property(6, Boolean.class, "allCheckpointEasy", false, "ALL_CHECKPOINT_EASY");
        public final static Property allCheckpointFail = new Property(7, Boolean.class, "allCheckpointFail", false, "ALL_CHECKPOINT_FAIL");
    }

    public WeekProgramDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, IF NOT EXISTS is added so an existing table causes no error.
        db.execSQL("CREATE TABLE " + constraint + "\"WEEK_PROGRAM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE_NAME\" TEXT," + // 1: typeName
                "\"PROGRAM_ID\" INTEGER," + // 2: programId
                "\"STATUS_STR\" TEXT," + // 3: statusStr
                "\"ORDER_NUMBER\" INTEGER," + // 4: order
                "\"WORKING_STATUS_STR\" TEXT," + // 5: workingStatusStr
                "\"ALL_CHECKPOINT_EASY\" INTEGER," + // 6: allCheckpointEasy
                "\"ALL_CHECKPOINT_FAIL\" INTEGER);"); // 7: allCheckpointFail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEEK_PROGRAM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeekProgram entity) {
        // Null fields are skipped below, so clearing is what turns them into SQL NULL instead of
        // leaving a value bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Indexes start at 1, one above the property ordinal. A null id leaves _id NULL so
            // SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(2, typeName);
        }

        Long programId = entity.getProgramId();
        if (programId != null) {
            stmt.bindLong(3, programId);
        }

        String statusStr = entity.getStatusStr();
        if (statusStr != null) {
            stmt.bindString(4, statusStr);
        }

        Integer order = entity.getOrder();
        if (order != null) {
            // order is an Integer widened to long for binding.
            stmt.bindLong(5, order);
        }

        String workingStatusStr = entity.getWorkingStatusStr();
        if (workingStatusStr != null) {
            stmt.bindString(6, workingStatusStr);
        }

        Boolean allCheckpointEasy = entity.getAllCheckpointEasy();
        if (allCheckpointEasy != null) {
            // true binds 1 and false binds 0; a null Boolean is not bound and stays NULL, so the
            // column keeps three states.
            stmt.bindLong(7, allCheckpointEasy ? 1L: 0L);
        }

        Boolean allCheckpointFail = entity.getAllCheckpointFail();
        if (allCheckpointFail != null) {
            // Index 8 is ordinal 7 plus one, the last column.
            stmt.bindLong(8, allCheckpointFail ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeekProgram entity) {
        // The same bindings as for a DatabaseStatement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WeekProgram readEntity(Cursor cursor, int offset) {
        // The Boolean columns are read as getShort != 0, so 1 gives true, 0 gives false and NULL
        // gives null; the argument order must match the WeekProgram constructor.
        return new WeekProgram(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // typeName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // programId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // statusStr
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // order
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // workingStatusStr
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // allCheckpointEasy
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // allCheckpointFail
        );
    }

    @Override
    public void readEntity(Cursor cursor, WeekProgram entity, int offset) {
        // Refills an existing entity in place with the same offsets and conversions as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProgramId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStatusStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrder(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setWorkingStatusStr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAllCheckpointEasy(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setAllCheckpointFail(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(WeekProgram entity, long rowId) {
        // rowId is the id SQLite assigned, so the entity now carries the key of its new row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WeekProgram entity) {
        // A null entity gives a null key instead of a NullPointerException.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class update and refresh WeekProgram entities.
        return true;
    }
}
