/*
 * Maps Buy entities to the BUY SQLite table for greenDAO's AbstractDao. Column order in
 * createTable follows the Property ordinals, so reading uses cursor index offset plus ordinal and
 * binding uses ordinal plus one. The DATE column is a SQLite INTEGER read and written as a Long;
 * all other non-key columns are TEXT. Null fields are never bound, so after clearBindings they are
 * written as NULL, and NULL columns read back as null.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.Buy;

import org.greenrobot.greendao.Property;

public class BuyDao extends org.greenrobot.greendao.AbstractDao<Buy, Long> {

	public static final String TABLENAME = "BUY";

	
	
	/** Properties of entity Buy. */
	public static class Properties {
		/**
		 * The ordinal in each Property fixes its column position; changing one means changing
		 * createTable, newEntity, fillEntity and both bindEntity methods to match.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property userToken = new Property(1, String.class, "userToken", false, "USER_TOKEN");
		public final static Property buyId = new Property(2, String.class, "buyId", false, "BUY_ID");
		public final static Property buyUniqueId = new Property(3, String.class, "buyUniqueId", false, "BUY_UNIQUE_ID");
		public final static Property programStreamId = new Property(4, String.class, "programStreamId", false, "PROGRAM_STREAM_ID");
		public final static Property stateStr = new Property(5, String.class, "stateStr", false, "STATE_STR");
		/**
		 * Date is held as a Long in an INTEGER column; nothing here fixes its unit.
		 */
		public final static Property Date = new Property(6, Long.class, "date", false, "DATE");
		public final static Property Name = new Property(7, String.class, "name", false, "NAME");
	};


    public BuyDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // An empty constraint makes the CREATE fail if BUY already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column aliases SQLite's rowid, so inserting with a null id gets a fresh key from
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"BUY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_TOKEN\" TEXT," + // 1: userToken
                "\"BUY_ID\" TEXT," + // 2: buyId
                "\"BUY_UNIQUE_ID\" TEXT," + // 3: buyUniqueId
                "\"PROGRAM_STREAM_ID\" TEXT," + // 4: programStreamId
                "\"STATE_STR\" TEXT," + // 5: stateStr
                "\"DATE\" INTEGER," + // 6: date
                "\"NAME\" TEXT);"); // 7: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Adding IF EXISTS makes dropping a missing table a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUY\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True signals that Buy objects are mutable, so the base class may write keys and reloaded
        // values into them.
        return true;
    }
    
    public Long readId(Cursor cursor, int offset) {
        // Reads _id at the first column of this entity's block in the cursor; a NULL there gives
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Long keyOf(Buy entity) {
        // Returns null both for a null Buy and for one not yet stored.
        return entity != null ? entity.getId() : null;
    }
    
    protected final Long assignKey(Buy entity, long rowId) {
        // Copies the row id SQLite gave the insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }       

    public Buy newEntity(Cursor cursor, int offset) {
        // Builds a Buy from eight consecutive columns starting at offset: with offset 0, DATE is
        // read from index 6 with getLong and NAME from index 7. Every NULL column becomes a null
        // field.
        Buy entity = new Buy(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userToken
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // buyId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // buyUniqueId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // programStreamId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // stateStr
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // date
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // name
        );
        return entity;
    }
     
    public void fillEntity(Cursor cursor, Buy entity, int offset) {
        // Refreshes an existing Buy in place, setting each field, including to null for NULL
        // columns, so nothing from its earlier state is kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBuyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBuyUniqueId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProgramStreamId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStateStr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Buy entity, long rowId) {
        // Runs after an insert so the in-memory Buy gets the key of its new row.
        return assignKey((Buy) entity, rowId);
    }
    
    @Override
    public Buy readEntity(Cursor cursor, int offset) {
        return newEntity(cursor, offset);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, Buy entity, int i) {
         // i is the same column offset as in the other read methods.
         fillEntity(cursor, (Buy) entity, i);
    }

    @Override
    public Long getKey(Buy entity) {
        return keyOf((Buy)entity);
    }

    protected final void bindEntity(SQLiteStatement stmt, Buy entity) {
        // Clearing is needed because a reused statement keeps earlier bindings; any field skipped
        // below must end up NULL, not the last Buy's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indices start at 1, so each is the Property ordinal plus one; USER_TOKEN,
            // ordinal 1, binds at 2.
            stmt.bindLong(1, id);
        }
 
        String userToken = entity.getUserToken();
        if (userToken != null) {
            stmt.bindString(2, userToken);
        }
 
        String buyId = entity.getBuyId();
        if (buyId != null) {
            stmt.bindString(3, buyId);
        }
 
        String buyUniqueId = entity.getBuyUniqueId();
        if (buyUniqueId != null) {
            stmt.bindString(4, buyUniqueId);
        }
 
        String programStreamId = entity.getProgramStreamId();
        if (programStreamId != null) {
            stmt.bindString(5, programStreamId);
        }
 
        String stateStr = entity.getStateStr();
        if (stateStr != null) {
            stmt.bindString(6, stateStr);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            // DATE, ordinal 6, binds at index 7 as a long.
            stmt.bindLong(7, date);
        }
 
        String name = entity.getName();
        if (name != null) {
            // NAME is the last column, ordinal 7, so it binds at index 8.
            stmt.bindString(8, name);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Buy entity) {
         bindEntity(stmt, (Buy) entity);
    }

    /**
     * Same binding as the SQLiteStatement overload, against greenDAO's DatabaseStatement; keep the
     * two identical.
     */
    protected final void bindEntity(org.greenrobot.greendao.database.DatabaseStatement stmt, Buy entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userToken = entity.getUserToken();
        if (userToken != null) {
            stmt.bindString(2, userToken);
        }
 
        String buyId = entity.getBuyId();
        if (buyId != null) {
            stmt.bindString(3, buyId);
        }
 
        String buyUniqueId = entity.getBuyUniqueId();
        if (buyUniqueId != null) {
            stmt.bindString(4, buyUniqueId);
        }
 
        String programStreamId = entity.getProgramStreamId();
        if (programStreamId != null) {
            stmt.bindString(5, programStreamId);
        }
 
        String stateStr = entity.getStateStr();
        if (stateStr != null) {
            stmt.bindString(6, stateStr);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(7, date);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Buy entity) {
         bindEntity(stmt, (Buy) entity);
    }

}
