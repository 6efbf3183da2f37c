/*
 * Maps DefaultLimitingMaximum entities to and from rows of a six-column SQLite table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. bindValues writes an
 * entity's fields into an insert or update statement, and the two readEntity overloads and readKey
 * read them back from a cursor starting at a given column offset. After an insert,
 * updateKeyAfterInsert stores the new row id on the entity, and getKey returns it so the base
 * class can address that row again. Column order is shared by the Properties ordinals, the CREATE
 * TABLE statement, the bind indexes (ordinal plus one) and the cursor offsets, so all four must
 * change together.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.DefaultLimitingMaximum;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEFAULT_LIMITING_MAXIMUM".
 */
public class DefaultLimitingMaximumDao extends AbstractDao<DefaultLimitingMaximum, Long> {

    /**
     * Must match the quoted table name used in the createTable and dropTable SQL strings.
     */
    public static final String TABLENAME = "DEFAULT_LIMITING_MAXIMUM";

    /**
     * Properties of entity DefaultLimitingMaximum. Ordinals follow the entity constructor and the cursor offsets.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and it maps to the "_id" column, which
         * the schema declares INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MuscleGroupServerId = new Property(1, String.class, "muscleGroupServerId", false, "MUSCLE_GROUP_SERVER_ID");
        public final static Property TypeName = new Property(2, String.class, "typeName", false, "TYPE_NAME");
        public final static Property PerformanceIndex = new Property(3, Integer.class, "performanceIndex", false, "PERFORMANCE_INDEX");
        public final static Property LimitingMaximum = new Property(4, Integer.class, "limitingMaximum", false, "LIMITING_MAXIMUM");
        public final static Property TemplateId = new Property(5, Long.class, "templateId", false, "TEMPLATE_ID");
    }

    public DefaultLimitingMaximumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEFAULT_LIMITING_MAXIMUM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MUSCLE_GROUP_SERVER_ID\" TEXT," + // 1: muscleGroupServerId
                "\"TYPE_NAME\" TEXT," + // 2: typeName
                "\"PERFORMANCE_INDEX\" INTEGER," + // 3: performanceIndex
                "\"LIMITING_MAXIMUM\" INTEGER," + // 4: limitingMaximum
                "\"TEMPLATE_ID\" INTEGER);"); // 5: templateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; with false, dropping an absent table
        // makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEFAULT_LIMITING_MAXIMUM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DefaultLimitingMaximum entity) {
        // A null field skips its bind call, so without clearing first, a reused statement would
        // keep the previous entity's value in that slot; after clearing, an unbound slot is
        // written as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, so each is the property ordinal plus one. When id is null,
            // _id stays NULL and SQLite picks the row id on insert.
            stmt.bindLong(1, id);
        }

        String muscleGroupServerId = entity.getMuscleGroupServerId();
        if (muscleGroupServerId != null) {
            stmt.bindString(2, muscleGroupServerId);
        }

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(3, typeName);
        }

        Integer performanceIndex = entity.getPerformanceIndex();
        if (performanceIndex != null) {
            // The Integer is unboxed and widened to long, because the statement binds whole
            // numbers only as long.
            stmt.bindLong(4, performanceIndex);
        }

        Integer limitingMaximum = entity.getLimitingMaximum();
        if (limitingMaximum != null) {
            stmt.bindLong(5, limitingMaximum);
        }

        Long templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindLong(6, templateId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DefaultLimitingMaximum entity) {
        // The same bindings as for a DatabaseStatement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset lets the caller skip columns that come before this
        // entity's columns in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DefaultLimitingMaximum readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps a NULL column as a null wrapper rather than turning it into a
        // number. The argument order must match the entity constructor's parameter order.
        return new DefaultLimitingMaximum(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // muscleGroupServerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // typeName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // performanceIndex
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // limitingMaximum
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // templateId
        );
    }

    @Override
    public void readEntity(Cursor cursor, DefaultLimitingMaximum entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMuscleGroupServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPerformanceIndex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLimitingMaximum(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTemplateId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(DefaultLimitingMaximum entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; for example, inserting with a null
        // id that gets row 5 leaves the entity with id 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DefaultLimitingMaximum entity) {
        // A null entity yields a null key instead of a NullPointerException.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh entities of this type.
        return true;
    }
}
