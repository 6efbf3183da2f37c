/*
 * Maps CalculatedList entities, an id plus two server-id strings, to the CALCULATED_LIST table for
 * greenDAO's AbstractDao. Reads take column offset plus Property ordinal from a cursor, and writes
 * bind each non-null field at ordinal plus one after clearing earlier bindings. NULL columns load
 * as null strings, null strings store as NULL, and the base class assigns the SQLite row id to the
 * entity after insert through updateKeyAfterInsert.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.CalculatedList;

import org.greenrobot.greendao.Property;

public class CalculatedListDao extends org.greenrobot.greendao.AbstractDao<CalculatedList, Long> {

	public static final String TABLENAME = "CALCULATED_LIST";

	
	
	/** Properties of entity CalculatedList. */
	public static class Properties {
		/**
		 * Ordinals 0 to 2 match the column order in createTable and the offsets used in newEntity
		 * and fillEntity.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property MuscleGroupServerId = new Property(1, String.class, "muscleGroupServerId", false, "MUSCLE_GROUP_SERVER_ID");
		public final static Property ExerciseServerId = new Property(2, String.class, "exerciseServerId", false, "EXERCISE_SERVER_ID");
	};


    public CalculatedListDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Choosing IF NOT EXISTS lets table creation be repeated on a database that already has
        // CALCULATED_LIST.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both server ids are plain TEXT with no constraints, so duplicates and NULLs are stored
        // as given; only _id, the rowid alias, is unique.
        db.execSQL("CREATE TABLE " + constraint + "\"CALCULATED_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MUSCLE_GROUP_SERVER_ID\" TEXT," + // 1: muscleGroupServerId
                "\"EXERCISE_SERVER_ID\" TEXT);"); // 2: exerciseServerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without the IF EXISTS form, SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALCULATED_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class write keys and refreshed values into existing CalculatedList
        // objects.
        return true;
    }
    
    public Long readId(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor row; NULL in _id gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Long keyOf(CalculatedList entity) {
        // Null for a null entity and for one whose id is still unset.
        return entity != null ? entity.getId() : null;
    }
    
    protected final Long assignKey(CalculatedList entity, long rowId) {
        // Stores SQLite's row id in the entity so it now identifies its row.
        entity.setId(rowId);
        return rowId;
    }       

    public CalculatedList newEntity(Cursor cursor, int offset) {
        // With offset 0 the columns come from indices 0, 1 and 2; with offset 4 they would come
        // from 4, 5 and 6.
        CalculatedList entity = new CalculatedList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // muscleGroupServerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // exerciseServerId
        );
        return entity;
    }
     
    public void fillEntity(Cursor cursor, CalculatedList entity, int offset) {
        // Sets all three fields on an existing instance, so a NULL column clears a value loaded
        // earlier.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMuscleGroupServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExerciseServerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected Long updateKeyAfterInsert(CalculatedList entity, long rowId) {
        return assignKey(entity, rowId);
    }
    
    @Override
    public CalculatedList readEntity(Cursor cursor, int offset) {
        return newEntity(cursor, offset);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, CalculatedList entity, int offset) {
         fillEntity(cursor, entity, offset);
    }

    @Override
    public Long getKey(CalculatedList entity) {
        return keyOf(entity);
    }

    protected final void bindEntity(SQLiteStatement stmt, CalculatedList entity) {
        // Clearing removes bindings left from the previous entity, so a null server id is written
        // as NULL rather than the old string.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is the first parameter, one above the id ordinal of 0; leaving it unbound
            // lets SQLite assign the id.
            stmt.bindLong(1, id);
        }
 
        String muscleGroupServerId = entity.getMuscleGroupServerId();
        if (muscleGroupServerId != null) {
            stmt.bindString(2, muscleGroupServerId);
        }
 
        String exerciseServerId = entity.getExerciseServerId();
        if (exerciseServerId != null) {
            // EXERCISE_SERVER_ID, ordinal 2, binds at index 3.
            stmt.bindString(3, exerciseServerId);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CalculatedList entity) {
         bindEntity(stmt, entity);
    }

    /**
     * Repeats the SQLiteStatement binding for greenDAO's DatabaseStatement; column changes must be
     * made in both.
     */
    protected final void bindEntity(org.greenrobot.greendao.database.DatabaseStatement stmt, CalculatedList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String muscleGroupServerId = entity.getMuscleGroupServerId();
        if (muscleGroupServerId != null) {
            stmt.bindString(2, muscleGroupServerId);
        }
 
        String exerciseServerId = entity.getExerciseServerId();
        if (exerciseServerId != null) {
            stmt.bindString(3, exerciseServerId);
        }
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, CalculatedList entity) {
         bindEntity(stmt, entity);
    }

}
