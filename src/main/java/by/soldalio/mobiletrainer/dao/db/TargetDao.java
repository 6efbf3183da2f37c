/*
 * Maps Target objects to rows of the SQLite table TARGET through greenDAO's AbstractDao, keyed by
 * a Long in the _id column. The static createTable and dropTable make and remove the table. The
 * two bindValues methods copy an entity's fields into a statement, and readEntity and readKey turn
 * a cursor row back into a Target or its key. All of these share one column order: Property
 * ordinal n is cursor column offset + n and statement parameter n + 1, so adding or moving a
 * column means changing every method together.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.Target;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TARGET".
*/
public class TargetDao extends AbstractDao<Target, Long> {

    /**
     * createTable and dropTable write this name as their own quoted literal rather than reading
     * this constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "TARGET";

    /**
     * Properties of entity Target.
     */
    public static class Properties {
        /**
         * The fourth argument true marks ordinal 0 as the primary key on _id. Each ordinal equals
         * the column's position in createTable and its cursor offset in readEntity.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property serverIdProperty = new Property(1, String.class, "serverId", false, "SERVER_ID");
        public final static Property iconUrlProperty = new Property(2, String.class, "iconUrl", false, "ICON_URL");
        public final static Property sexStrProperty = new Property(3, String.class, "sexStr", false, "SEX_STR");
        public final static Property prioritiesStrProperty = new Property(4, String.class, "prioritiesStr", false, "PRIORITIES_STR");
        public final static Property nameIdProperty = new Property(5, Long.class, "nameId", false, "NAME_ID");
        public final static Property descriptionIdProperty = new Property(6, Long.class, "descriptionId", false, "DESCRIPTION_ID");
    };

    /**
     * The session given to the constructor, kept so attachEntity can hand it to each Target.
     */
    private DaoSession daoSession;

    public TargetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "TARGET", so it does
        // nothing when the table already exists. With false, SQLite reports an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TARGET\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_ID\" TEXT," + // 1: serverId
                "\"ICON_URL\" TEXT," + // 2: iconUrl
                "\"SEX_STR\" TEXT," + // 3: sexStr
                "\"PRIORITIES_STR\" TEXT," + // 4: prioritiesStr
                "\"NAME_ID\" INTEGER," + // 5: nameId
                "\"DESCRIPTION_ID\" INTEGER);"); // 6: descriptionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this becomes DROP TABLE IF EXISTS "TARGET", which does nothing when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TARGET\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0. Testing isNull first keeps a NULL _id as a null key
        // instead of whatever getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Target entity, long rowId) {
        // The row id SQLite assigned is written into the entity and also returned as the key. For
        // example, a rowId of 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Target entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, Target entity, int offset) {
        // Fills an existing Target in place. Each column is checked with isNull first, so a NULL
        // cell becomes null in the boxed field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSexStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrioritiesStr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNameId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDescriptionId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Target entity) {
        // Clearing resets every parameter to NULL, so a field skipped below because it is null is
        // stored as NULL, not as a value left from an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, _id is bound as NULL. For an INTEGER PRIMARY KEY column SQLite then
        // picks the row id itself, which updateKeyAfterInsert copies back.
        if (id != null) {
            // Statement parameters count from 1, so id (ordinal 0) is parameter 1 and
            // descriptionId (ordinal 6) is parameter 7.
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
 
        String sexStr = entity.getSexStr();
        if (sexStr != null) {
            stmt.bindString(4, sexStr);
        }
 
        String prioritiesStr = entity.getPrioritiesStr();
        if (prioritiesStr != null) {
            stmt.bindString(5, prioritiesStr);
        }
 
        Long nameId = entity.getNameId();
        if (nameId != null) {
            stmt.bindLong(6, nameId);
        }
 
        Long descriptionId = entity.getDescriptionId();
        if (descriptionId != null) {
            stmt.bindLong(7, descriptionId);
        }
    }

    @Override
    protected final void attachEntity(Target entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Target entity) {
        // Does the same binding as the SQLiteStatement overload, through greenDAO's Database
        // abstraction. The two must keep identical order and null handling.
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
 
        String sexStr = entity.getSexStr();
        if (sexStr != null) {
            stmt.bindString(4, sexStr);
        }
 
        String prioritiesStr = entity.getPrioritiesStr();
        if (prioritiesStr != null) {
            stmt.bindString(5, prioritiesStr);
        }
 
        Long nameId = entity.getNameId();
        if (nameId != null) {
            stmt.bindLong(6, nameId);
        }
 
        Long descriptionId = entity.getDescriptionId();
        if (descriptionId != null) {
            stmt.bindLong(7, descriptionId);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that Target objects can be changed after creation, which the key
        // write-back in updateKeyAfterInsert relies on.
        return true;
    }

    @Override
    public Target readEntity(Cursor cursor, int offset) {
        // Builds a new Target from the row. The constructor arguments must stay in ordinal order 0
        // to 6, because swapping two arguments of the same type would still compile.
        Target entity = new Target(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sexStr
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // prioritiesStr
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // nameId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // descriptionId
        );
        return entity;
    }
    
}
