/*
 * Maps WeekTemplate entities to and from a three-column SQLite table (id, type name, template id)
 * through greenDAO's AbstractDao. createTable and dropTable manage the schema, bindValues writes
 * an entity into a statement, and the readEntity overloads read it back from a cursor row at an
 * offset. After an insert, updateKeyAfterInsert puts the new row id on the entity and getKey
 * returns it. Property ordinals, schema column order, bind indexes (ordinal plus one) and cursor
 * offsets follow one order.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.WeekTemplate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WEEK_TEMPLATE".
 */
public class WeekTemplateDao extends AbstractDao<WeekTemplate, Long> {

    /**
     * Must match the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "WEEK_TEMPLATE";

    /**
     * Properties of entity WeekTemplate. Ordinals follow the entity constructor and the cursor offsets.
     */
    public static class Properties {
        /**
         * Only id is flagged as primary key; it maps to "_id", declared INTEGER PRIMARY KEY.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property typeName = new Property(1, String.class, "typeName", false, "TYPE_NAME");
        public final static Property templateId = new Property(2, Long.class, "templateId", false, "TEMPLATE_ID");
    }

    public WeekTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, IF NOT EXISTS is added so an existing table causes no error.
        db.execSQL("CREATE TABLE " + constraint + "\"WEEK_TEMPLATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE_NAME\" TEXT," + // 1: typeName
                "\"TEMPLATE_ID\" INTEGER);"); // 2: templateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEEK_TEMPLATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeekTemplate entity) {
        // Null fields are skipped below, so clearing makes them SQL NULL instead of a value left
        // from an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Indexes start at 1, one above the ordinal. A null id leaves _id NULL so SQLite
            // assigns the row id on insert.
            stmt.bindLong(1, id);
        }

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(2, typeName);
        }

        Long templateId = entity.getTemplateId();
        if (templateId != null) {
            // Index 3 is ordinal 2 plus one, the last column.
            stmt.bindLong(3, templateId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeekTemplate entity) {
        // The same bindings as for a DatabaseStatement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WeekTemplate readEntity(Cursor cursor, int offset) {
        // isNull keeps NULL columns as null; the argument order must match the WeekTemplate
        // constructor.
        return new WeekTemplate(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // typeName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // templateId
        );
    }

    @Override
    public void readEntity(Cursor cursor, WeekTemplate entity, int offset) {
        // Refills an existing entity in place with the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTemplateId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(WeekTemplate entity, long rowId) {
        // rowId is the id SQLite assigned, so the entity now carries the key of its new row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WeekTemplate entity) {
        // A null entity gives a null key instead of a NullPointerException.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class update and refresh WeekTemplate entities.
        return true;
    }
}
