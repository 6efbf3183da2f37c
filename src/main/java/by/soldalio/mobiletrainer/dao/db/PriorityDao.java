package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.Priority;

import org.a.a.g;

/**
 * Maps Priority entities to the PRIORITY table. Property ordinal, CREATE TABLE order, bind index
 * (ordinal + 1) and cursor column (offset + ordinal) must stay aligned.
 */
public class PriorityDao extends org.a.a.a_2 {

    public static final String TABLENAME = "PRIORITY";

    /**
     * Properties of entity Priority.
     */
    public static class Properties {
        public final static g Id = new g(0, Long.class, "id", true, "_id");
        public final static g ServerId = new g(1, String.class, "serverId", false, "SERVER_ID");
        public final static g IconUrl = new g(2, String.class, "iconUrl", false, "ICON_URL");
        public final static g NameId = new g(3, Long.class, "nameId", false, "NAME_ID");
        public final static g DescriptionId = new g(4, Long.class, "descriptionId", false, "DESCRIPTION_ID");
    }

    /**
     * The same session instance is handed to every entity this DAO attaches.
     */
    private DaoSession daoSession;


    public PriorityDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME_ID and DESCRIPTION_ID are plain INTEGER columns with no foreign key constraint, so
        // the database does not check that they refer to existing rows.
        db.a("CREATE TABLE " + constraint + "\"PRIORITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_ID\" TEXT," + // 1: serverId
                "\"ICON_URL\" TEXT," + // 2: iconUrl
                "\"NAME_ID\" INTEGER," + // 3: nameId
                "\"DESCRIPTION_ID\" INTEGER);"); // 4: descriptionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRIORITY\"";
        db.a(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, Priority entity) {
        // Null fields are not bound below, and clearing keeps values from the previous entity from
        // leaking into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With _id left unbound, SQLite assigns the rowid on insert, and updateKeyAfterInsert
        // writes it back.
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

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        // Throws ClassCastException for anything other than a Priority.
        bindValues(stmt, (Priority) entity);
    }

    /** Attaches the entity and hands it the DAO session. */
    protected final void attachEntity(Priority entity) {
        // Runs the base step first, then gives the entity the session passed to the constructor.
        super.b(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected void b(Object entity) {
        attachEntity((Priority) entity);
    }

    /**
     * Must keep the same indexes and null skipping as the SQLiteStatement overload above.
     */
    protected final void bindValues(org.a.a.a.c_2 stmt, Priority entity) {
        stmt.c();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.a(2, serverId);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.a(3, iconUrl);
        }
 
        Long nameId = entity.getNameId();
        if (nameId != null) {
            stmt.a(4, nameId);
        }
 
        Long descriptionId = entity.getDescriptionId();
        if (descriptionId != null) {
            stmt.a(5, descriptionId);
        }
    }

    @Override
    protected void a(org.a.a.a.c_2 stmt, Object entity) {
        bindValues(stmt, (Priority) entity);
    }

    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    /**
     * Reads five columns from offset. At offset 0 it reads _id from column 0 through
     * DESCRIPTION_ID at column 4.
     */
    public Priority readEntity(Cursor cursor, int offset) {
        Priority entity = new Priority( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // nameId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // descriptionId
        );
        return entity;
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
     
    /**
     * Overwrites all fields in place, and NULL columns become null fields.
     */
    public void readEntity(Cursor cursor, Priority entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNameId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDescriptionId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }

    @Override
    public void a(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (Priority) entity, offset);
    }
    
    protected final Long updateKeyAfterInsert(Priority entity, long rowId) {
        // Copies the assigned rowid into the entity so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((Priority) entity, rowId);
    }
    
    public Long getKey(Priority entity) {
        // Returns null for a null entity or one not yet inserted with a key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Object a(Object entity) {
        return getKey((Priority) entity);
    }

    /** @inheritdoc */
    @Override    
    protected final boolean a() {
        return true;
    }
 
}
