/*
 * Maps WarmUpHitch entities to and from a seven-column SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema; bindValues writes an entity into a
 * statement and the readEntity overloads read it from a cursor row at an offset. Unlike a plain
 * DAO it keeps the DaoSession it was built with and hands it to each entity passed to
 * attachEntity. After an insert, updateKeyAfterInsert records the new row id on the entity and
 * getKey returns it. Property ordinals, schema column order, bind indexes (ordinal plus one) and
 * cursor offsets share one order.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.WarmUpHitch;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WARM_UP_HITCH".
 */
public class WarmUpHitchDao extends AbstractDao<WarmUpHitch, Long> {

    /**
     * Must match the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "WARM_UP_HITCH";

    /**
     * Properties of entity WarmUpHitch. Ordinals follow the entity constructor and the cursor offsets.
     */
    public static class Properties {
        /**
         * Only id is flagged as primary key; it maps to "_id", declared INTEGER PRIMARY KEY.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property typeStr = new Property(1, String.class, "typeStr", false, "TYPE_STR");
        public final static Property typeModelStr = new Property(2, String.class, "typeModelStr", false, "TYPE_MODEL_STR");
        public final static Property serverId = new Property(3, String.class, "serverId", false, "SERVER_ID");
        public final static Property sexStr = new Property(4, String.class, "sexStr", false, "SEX_STR");
        public final static Property iconUrl = new Property(5, String.class, "iconUrl", false, "ICON_URL");
        /**
         * nameId is a Long stored in an INTEGER column.
         */
        public final static Property nameId = new Property(6, Long.class, "nameId", false, "NAME_ID");
    }

    /**
     * Set once in the constructor and passed to every entity attached through attachEntity.
     */
    private DaoSession daoSession;

    public WarmUpHitchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // The base constructor also receives the session; this copy is what attachEntity hands on
        // to entities.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, IF NOT EXISTS is added so an existing table is left as it is
        // instead of causing an error.
        db.execSQL("CREATE TABLE " + constraint + "\"WARM_UP_HITCH\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE_STR\" TEXT," + // 1: typeStr
                "\"TYPE_MODEL_STR\" TEXT," + // 2: typeModelStr
                "\"SERVER_ID\" TEXT," + // 3: serverId
                "\"SEX_STR\" TEXT," + // 4: sexStr
                "\"ICON_URL\" TEXT," + // 5: iconUrl
                "\"NAME_ID\" INTEGER);"); // 6: nameId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WARM_UP_HITCH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WarmUpHitch entity) {
        // Skipped null fields would otherwise keep a value bound for an earlier entity; after
        // clearing, they are written as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Indexes start at 1, one above the property ordinal. A null id leaves _id NULL so
            // SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }

        String typeStr = entity.getTypeStr();
        if (typeStr != null) {
            stmt.bindString(2, typeStr);
        }

        String typeModelStr = entity.getTypeModelStr();
        if (typeModelStr != null) {
            stmt.bindString(3, typeModelStr);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(4, serverId);
        }

        String sexStr = entity.getSexStr();
        if (sexStr != null) {
            stmt.bindString(5, sexStr);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(6, iconUrl);
        }

        Long nameId = entity.getNameId();
        if (nameId != null) {
            // Index 7 is ordinal 6 plus one, the last column.
            stmt.bindLong(7, nameId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WarmUpHitch entity) {
        // The same bindings as for a DatabaseStatement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(WarmUpHitch entity) {
        // The base class handles its part of attaching first, then the entity receives this DAO's
        // session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WarmUpHitch readEntity(Cursor cursor, int offset) {
        // isNull keeps NULL columns as null; the argument order must match the WarmUpHitch
        // constructor.
        return new WarmUpHitch(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // typeStr
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // typeModelStr
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serverId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sexStr
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // iconUrl
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // nameId
        );
    }

    @Override
    public void readEntity(Cursor cursor, WarmUpHitch entity, int offset) {
        // Refills an existing entity in place with the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypeStr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeModelStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSexStr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIconUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNameId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(WarmUpHitch entity, long rowId) {
        // rowId is the id SQLite assigned, so the entity now carries the key of its new row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WarmUpHitch entity) {
        // A null entity gives a null key instead of a NullPointerException.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class update and refresh WarmUpHitch entities.
        return true;
    }
}
