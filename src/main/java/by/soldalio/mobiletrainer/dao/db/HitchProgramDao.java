/*
 * Maps HitchProgram objects to the HITCH_PROGRAM SQLite table with greenDAO. Each row holds a text
 * exercise server id, a numeric day program id and an Integer completion count. The static methods
 * handle the schema, the two bindValues overloads write fields into slots 1 to 4 with nulls left
 * unbound, readEntity decodes a cursor row from an offset, and updateKeyAfterInsert copies the
 * rowid into the entity. The constructor passes the session only to the base class.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.HitchProgram;

/**
 * DAO for table "HITCH_PROGRAM".
*/
public class HitchProgramDao extends org.greenrobot.greendao.AbstractDao<HitchProgram, Long> {

    /**
     * This name is also hard-coded in the SQL of createTable and dropTable; keep them in step.
     */
    public static final String TABLENAME = "HITCH_PROGRAM";

    /**
     * Properties of entity HitchProgram.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property exerciseServerId = new org.greenrobot.greendao.Property(1, String.class, "exerciseServerId", false, "EXERCISE_SERVER_ID");
        public final static org.greenrobot.greendao.Property dayProgramId = new org.greenrobot.greendao.Property(2, Long.class, "dayProgramId", false, "DAY_PROGRAM_ID");
        /**
         * Integer property in an INTEGER column: it is bound through bindLong and read back with
         * getInt.
         */
        public final static org.greenrobot.greendao.Property NumberCompleted = new org.greenrobot.greendao.Property(3, Integer.class, "numberCompleted", false, "NUMBER_COMPLETED");
    }


    public HitchProgramDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must follow the Property ordinals 0 to 3, which fix both the cursor
        // offsets and the bind slots.
        db.execSQL("CREATE TABLE " + constraint + "\"HITCH_PROGRAM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EXERCISE_SERVER_ID\" TEXT," + // 1: exerciseServerId
                "\"DAY_PROGRAM_ID\" INTEGER," + // 2: dayProgramId
                "\"NUMBER_COMPLETED\" INTEGER);"); // 3: numberCompleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HITCH_PROGRAM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HitchProgram entity) {
        // Clearing makes the unbound slots of null fields hold NULL, not values from an earlier
        // use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String exerciseServerId = entity.getExerciseServerId();
        if (exerciseServerId != null) {
            stmt.bindString(2, exerciseServerId);
        }
 
        Long dayProgramId = entity.getDayProgramId();
        if (dayProgramId != null) {
            stmt.bindLong(3, dayProgramId);
        }
 
        Integer numberCompleted = entity.getNumberCompleted();
        if (numberCompleted != null) {
            // The Integer is widened to long for binding. Example: 12 is stored as 12 and read
            // back by getInt as 12.
            stmt.bindLong(4, numberCompleted);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload through greenDAO's DatabaseStatement; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, HitchProgram entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String exerciseServerId = entity.getExerciseServerId();
        if (exerciseServerId != null) {
            stmt.bindString(2, exerciseServerId);
        }
 
        Long dayProgramId = entity.getDayProgramId();
        if (dayProgramId != null) {
            stmt.bindLong(3, dayProgramId);
        }
 
        Integer numberCompleted = entity.getNumberCompleted();
        if (numberCompleted != null) {
            stmt.bindLong(4, numberCompleted);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HitchProgram readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order: id, exerciseServerId, dayProgramId,
        // numberCompleted, each NULL mapped to null.
        HitchProgram entity = new HitchProgram(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // exerciseServerId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // dayProgramId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // numberCompleted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HitchProgram entity, int offset) {
        // This applies the same decoding as readEntity(Cursor, int), but to an existing entity in
        // place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExerciseServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDayProgramId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setNumberCompleted(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HitchProgram entity, long rowId) {
        // After an insert the generated rowId becomes the entity's id and is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HitchProgram entity) {
        // A null entity or an unsaved entity with a null id both give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // true lets the greenDAO base class treat HitchProgram rows as updatable.
        return true;
    }

}
