/*
 * Maps Priority objects to the PRIORITY table for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, and bindValues writes id, serverId, iconUrl, nameId and
 * descriptionId into parameters 1 to 5. readEntity rebuilds or refreshes an object from five
 * cursor columns starting at an offset. This DAO also keeps the DaoSession it was built with and
 * hands it to every entity it attaches, so a loaded Priority holds a reference to the session. The
 * Properties ordinals, the column list, the bind indexes and the cursor offsets all follow one
 * order.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.Priority;

import org.greenrobot.greendao.Property;

public class PriorityDao extends org.greenrobot.greendao.AbstractDao<Priority, Long> {

    public static final String TABLENAME = "PRIORITY";

    /**
     * Properties of entity Priority.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * serverId is stored as TEXT, unlike the numeric NAME_ID and DESCRIPTION_ID columns.
         */
        public final static Property serverId = new Property(1, String.class, "serverId", false, "SERVER_ID");
        public final static Property IconUrl = new Property(2, String.class, "iconUrl", false, "ICON_URL");
        public final static Property NameId = new Property(3, Long.class, "nameId", false, "NAME_ID");
        public final static Property DescriptionId = new Property(4, Long.class, "descriptionId", false, "DESCRIPTION_ID");
    }

    /**
     * Saved from the constructor so that attachEntity can pass the same session to each entity.
     */
    private DaoSession daoSession;


    public PriorityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRIORITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_ID\" TEXT," + // 1: serverId
                "\"ICON_URL\" TEXT," + // 2: iconUrl
                "\"NAME_ID\" INTEGER," + // 3: nameId
                "\"DESCRIPTION_ID\" INTEGER);"); // 4: descriptionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRIORITY\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, Priority entity) {
        // Clearing resets every parameter to NULL, so a field that is null on this entity is not
        // bound with the value left from the previous use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }
 
        Long nameId = entity.getNameId();
        if (nameId != null) {
            // nameId and descriptionId are Long, so they go through bindLong into the INTEGER
            // columns at indexes 4 and 5.
            stmt.bindLong(4, nameId);
        }
 
        Long descriptionId = entity.getDescriptionId();
        if (descriptionId != null) {
            stmt.bindLong(5, descriptionId);
        }
    }

    /** Attaches the entity and hands it the DAO session. */
    protected final void attachEntity(Priority entity) {
        // The superclass attach runs first, and the session is then injected so every Priority
        // that AbstractDao attaches can reach this DaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Priority entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement, so any column
        // change must be repeated in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }
 
        Long nameId = entity.getNameId();
        if (nameId != null) {
            stmt.bindLong(4, nameId);
        }
 
        Long descriptionId = entity.getDescriptionId();
        if (descriptionId != null) {
            stmt.bindLong(5, descriptionId);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0 and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    


    public Priority readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, so offset+3 and offset+4 must stay nameId
        // then descriptionId, or the two ids would swap without any error.
        Priority entity = new Priority( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // nameId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // descriptionId
        );
        return entity;
    }

     
    public void readEntity(Cursor cursor, Priority entity, int offset) {
        // Refreshes an existing instance in place, field by field, from the same five offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNameId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDescriptionId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }

    protected final Long updateKeyAfterInsert(Priority entity, long rowId) {
        // Copies the rowid SQLite generated for the insert into the entity and returns it as the
        // new key.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(Priority entity) {
        if(entity != null) {
            // A null entity yields a null key instead of throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True tells AbstractDao that Priority instances may be changed through their setters, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
 
}
