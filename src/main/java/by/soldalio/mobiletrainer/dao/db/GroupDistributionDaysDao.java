/*
 * Maps GroupDistributionDays objects to the three-column GROUP_DISTRIBUTION_DAYS SQLite table with
 * greenDAO. An entity holds a text server id and a numeric template id. The static methods create
 * or drop the table, bindValues writes the fields into slots 1 to 3, readEntity rebuilds or
 * refreshes an entity from a cursor starting at an offset, and updateKeyAfterInsert stores the new
 * rowid. The session is passed to the base class only.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.GroupDistributionDays;

/**
 * DAO for table "GROUP_DISTRIBUTION_DAYS".
*/
public class GroupDistributionDaysDao extends org.greenrobot.greendao.AbstractDao<GroupDistributionDays, Long> {

    /**
     * createTable and dropTable spell out this name themselves, so all of them must be renamed
     * together.
     */
    public static final String TABLENAME = "GROUP_DISTRIBUTION_DAYS";

    /**
     * Properties of entity GroupDistributionDays.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property MuscleGroupServerId = new org.greenrobot.greendao.Property(1, String.class, "muscleGroupServerId", false, "MUSCLE_GROUP_SERVER_ID");
        /**
         * Lower-camel constant name, unlike Id; ordinal 2 places TEMPLATE_ID third in cursor reads
         * and in slot 3 when binding.
         */
        public final static org.greenrobot.greendao.Property templateId = new org.greenrobot.greendao.Property(2, Long.class, "templateId", false, "TEMPLATE_ID");
    }


    public GroupDistributionDaysDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" aliases SQLite's rowid, so an insert with a null id gets a
        // generated key.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_DISTRIBUTION_DAYS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MUSCLE_GROUP_SERVER_ID\" TEXT," + // 1: muscleGroupServerId
                "\"TEMPLATE_ID\" INTEGER);"); // 2: templateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_DISTRIBUTION_DAYS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupDistributionDays entity) {
        // Without this clear, a reused statement would keep the previous entity's values in the
        // slots that are skipped for null fields.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String muscleGroupServerId = entity.getMuscleGroupServerId();
        if (muscleGroupServerId != null) {
            stmt.bindString(2, muscleGroupServerId);
        }
 
        Long templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindLong(3, templateId);
        }
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement; any change to slots
     * or null handling must be made in both.
     */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, GroupDistributionDays entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String muscleGroupServerId = entity.getMuscleGroupServerId();
        if (muscleGroupServerId != null) {
            stmt.bindString(2, muscleGroupServerId);
        }
 
        Long templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindLong(3, templateId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this table's columns begin partway along a wider cursor row; the key is
        // at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupDistributionDays readEntity(Cursor cursor, int offset) {
        // Each isNull check turns SQL NULL into a Java null before getLong or getString runs.
        GroupDistributionDays entity = new GroupDistributionDays(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // muscleGroupServerId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // templateId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupDistributionDays entity, int offset) {
        // This applies the same decoding as readEntity(Cursor, int), but to an existing entity in
        // place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMuscleGroupServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTemplateId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupDistributionDays entity, long rowId) {
        // Copies SQLite's generated rowId into the entity so the in-memory object matches its
        // stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupDistributionDays entity) {
        // A null entity gives a null key; so does an unsaved entity whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
