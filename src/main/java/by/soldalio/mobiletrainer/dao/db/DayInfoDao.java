/*
 * Maps DayInfo entities to the DAY_INFO table for greenDAO's AbstractDao. Besides the key, a row
 * holds a muscle group server id and a weight, both TEXT, and two INTEGER link columns, DAY_ID and
 * DAY_PROGRAM_ID, read and written as Long. Cursor reads use offset plus Property ordinal;
 * statement writes use ordinal plus one and skip null fields after clearing bindings, so those
 * store NULL. After an insert the base class copies the new row id into the entity.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.DayInfo;

import org.greenrobot.greendao.Property;

public class DayInfoDao extends org.greenrobot.greendao.AbstractDao<DayInfo, Long> {

	public static final String TABLENAME = "DAY_INFO";

	
	
	/** Properties of entity DayInfo. */
	public static class Properties {
		/**
		 * Ordinals 0 to 4 must match the column order in createTable, the cursor offsets and the
		 * bind indices.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property MuscleGroupServerId = new Property(1, String.class, "muscleGroupServerId", false, "MUSCLE_GROUP_SERVER_ID");
		/**
		 * Weight is kept as a String, so it is stored and read back as text with no numeric
		 * conversion here.
		 */
		public final static Property Weight = new Property(2, String.class, "weight", false, "WEIGHT");
		/**
		 * DayId and DayProgramId are plain Long columns; no foreign-key constraint in createTable
		 * ties them to other tables.
		 */
		public final static Property DayId = new Property(3, Long.class, "dayId", false, "DAY_ID");
		public final static Property DayProgramId = new Property(4, Long.class, "dayProgramId", false, "DAY_PROGRAM_ID");
	};


    public DayInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets creation run again on a database that already has DAY_INFO without an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid, so a NULL id on insert receives a new
        // value.
        db.execSQL("CREATE TABLE " + constraint + "\"DAY_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MUSCLE_GROUP_SERVER_ID\" TEXT," + // 1: muscleGroupServerId
                "\"WEIGHT\" TEXT," + // 2: weight
                "\"DAY_ID\" INTEGER," + // 3: dayId
                "\"DAY_PROGRAM_ID\" INTEGER);"); // 4: dayProgramId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists false makes dropping a missing table fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells the base class DayInfo objects are mutable, so it can set keys and reload
        // fields into them.
        return true;
    }
    
    public Long readId(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Long keyOf(DayInfo entity) {
        // Null for a null DayInfo and for one not inserted yet.
        return entity != null ? entity.getId() : null;
    }
    
    protected final Long assignKey(DayInfo entity, long rowId) {
        // Puts the row id from the insert into the entity and returns it as its key.
        entity.setId(rowId);
        return rowId;
    }       

    public DayInfo newEntity(Cursor cursor, int offset) {
        // Reads five columns starting at offset: with offset 0, WEIGHT is index 2 as a string and
        // DAY_PROGRAM_ID index 4 as a long. A NULL column gives a null field, not 0.
        DayInfo entity = new DayInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // muscleGroupServerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // weight
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // dayId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // dayProgramId
        );
        return entity;
    }
     
    public void fillEntity(Cursor cursor, DayInfo entity, int offset) {
        // Updates every field of an existing DayInfo, nulling any whose column is NULL, so old
        // values never leak into the reloaded object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMuscleGroupServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWeight(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDayId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDayProgramId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DayInfo entity, long rowId) {
        return assignKey(entity, rowId);
    }
    
    @Override
    public DayInfo readEntity(Cursor cursor, int offset) {
        return newEntity(cursor, offset);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, DayInfo entity, int offset) {
         fillEntity(cursor, entity, offset);
    }

    @Override
    public Long getKey(DayInfo entity) {
        return keyOf(entity);
    }

    protected final void bindEntity(SQLiteStatement stmt, DayInfo entity) {
        // Reused statements keep old bindings, so clearing ensures a null field here is written as
        // NULL instead of the previous DayInfo's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Indices are 1-based, one above each ordinal: id at 1, WEIGHT at 3, DAY_PROGRAM_ID at
            // 5.
            stmt.bindLong(1, id);
        }
 
        String muscleGroupServerId = entity.getMuscleGroupServerId();
        if (muscleGroupServerId != null) {
            stmt.bindString(2, muscleGroupServerId);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(3, weight);
        }
 
        Long dayId = entity.getDayId();
        if (dayId != null) {
            // DAY_ID binds as a long at index 4; when null it stays unbound and stores NULL.
            stmt.bindLong(4, dayId);
        }
 
        Long dayProgramId = entity.getDayProgramId();
        if (dayProgramId != null) {
            stmt.bindLong(5, dayProgramId);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DayInfo entity) {
         bindEntity(stmt, entity);
    }

    /**
     * Same binding as the SQLiteStatement version, written for greenDAO's DatabaseStatement; both
     * must be edited together.
     */
    protected final void bindEntity(org.greenrobot.greendao.database.DatabaseStatement stmt, DayInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String muscleGroupServerId = entity.getMuscleGroupServerId();
        if (muscleGroupServerId != null) {
            stmt.bindString(2, muscleGroupServerId);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(3, weight);
        }
 
        Long dayId = entity.getDayId();
        if (dayId != null) {
            stmt.bindLong(4, dayId);
        }
 
        Long dayProgramId = entity.getDayProgramId();
        if (dayProgramId != null) {
            stmt.bindLong(5, dayProgramId);
        }
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, DayInfo entity) {
         bindEntity(stmt, entity);
    }

}
