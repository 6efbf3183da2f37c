/*
 * Maps MuscleGroup objects to the MUSCLE_GROUP table with columns _id, SERVER_ID and NAME_ID,
 * whose order is shared by the Properties ordinals, the cursor offsets and bind positions 1 to 3.
 * The greenDAO base class calls bindValues to write a row, readEntity to load one and
 * updateKeyAfterInsert to store the new row id. The DAO also keeps the DaoSession it was built
 * with and hands it to each entity passed to attachEntity.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.MuscleGroup;

import org.greenrobot.greendao.Property;

public class MuscleGroupDao extends org.greenrobot.greendao.AbstractDao<MuscleGroup, Long> {

    public static final String TABLENAME = "MUSCLE_GROUP";

    /**
     * Properties of entity MuscleGroup.<br/>
     * Can be used for referencing column names.*/
    public static class Properties {
        public final static Property Key =  new Property(0, Long.class, "id", true, "_id");
        public final static Property serverIdProperty =  new Property(1, String.class, "serverId", false, "SERVER_ID");
        public final static Property NameId =  new Property(2, Long.class, "nameId", false, "NAME_ID");
    };


    /**
     * Set once in the constructor and only read by attachEntity.
     */
    private DaoSession daoSession;


    public MuscleGroupDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Without this field set, attachEntity would give entities a null session.
        this.daoSession = daoSession;
    }
    
    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MUSCLE_GROUP\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_ID\" TEXT," + // 1: serverId
                "\"NAME_ID\" INTEGER);"); // 2: nameId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSCLE_GROUP\"";
        db.execSQL(sql);
    }

    public Long readKey(Cursor cursor, int offset) {
        // Null rather than 0 when the key column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long getKey(MuscleGroup entity) {
        return entity != null ? entity.getId() : null;
    }

    protected final Long updateKey(MuscleGroup entity, long rowId) {
        // Writes the SQLite-assigned row id into the entity so later updates and deletes find its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override    
    protected Long updateKeyAfterInsert(MuscleGroup entity, long rowId) {
        return updateKey(entity, rowId);
    }
    
    public void readEntityInto(Cursor cursor, MuscleGroup entity, int offset) {
        // Columns are read at offset plus ordinal; with offset 2 the id is column 2, serverId 3
        // and nameId 4.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // NAME_ID is a plain INTEGER; createTable declares no foreign key for it, so nothing in
        // the table checks the value.
        entity.setNameId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }
    
    @Override
    public void readEntity(Cursor cursor, MuscleGroup entity, int offset) {
        readEntityInto(cursor, entity, offset);
    }
    
    protected final void bindStatementValues(SQLiteStatement stmt, MuscleGroup entity) {
        // Clearing first means each null field skipped below is written as NULL rather than the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound key is NULL, so SQLite assigns a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }
 
        Long nameId = entity.getNameId();
        if (nameId != null) {
            stmt.bindLong(3, nameId);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MuscleGroup entity) {
        bindStatementValues(stmt, entity);
    }

    /** Attaches the entity and hands it this DAO's session. */
    protected final void attachEntity(MuscleGroup entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    protected final void bindDatabaseStatementValues(org.greenrobot.greendao.database.DatabaseStatement stmt, MuscleGroup entity) {
        // Keep positions identical to bindStatementValues; the base class may bind through either
        // statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }
 
        Long nameId = entity.getNameId();
        if (nameId != null) {
            stmt.bindLong(3, nameId);
        }
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, MuscleGroup entity) {
        bindDatabaseStatementValues(stmt, entity);
    }
    
    public MuscleGroup readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and any NULL column becomes a null field.
        MuscleGroup entity = new MuscleGroup(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // nameId
        );
        return entity;
    }
     
    
    

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write new row ids back into inserted entities.
        return true;
    }
    
}
