/*
 * Maps ExerciseProgram objects to rows of the EXERCISE_PROGRAM table by overriding the greenDAO
 * AbstractDao hooks. Thirteen fields are tied to column positions by the Properties indices, and
 * that order is shared by the CREATE TABLE text, both bindValues overloads (parameter = index + 1)
 * and both readEntity methods (cursor column = offset + index). Nulls pass through as SQL NULL in
 * both directions. Booleans are stored as INTEGER 1/0, and limitingMaximum is the one REAL column,
 * bound and read as a double. Unlike ExerciseDao, it keeps no session reference and does not
 * override attachEntity.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "EXERCISE_PROGRAM".
*/
public class ExerciseProgramDao extends org.greenrobot.greendao.AbstractDao<ExerciseProgram, Long> {

    /**
     * Table name, matching the quoted identifier used in the CREATE and DROP statements.
     */
    public static final String TABLENAME = "EXERCISE_PROGRAM";

    /**
     * Properties of entity ExerciseProgram.
     */
    public static class Properties {
        /**
         * These Property constants use lowercase names; the first argument is the column position,
         * and id is the primary key mapped to "_id".
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property exerciseServerId = new Property(1, String.class, "exerciseServerId", false, "EXERCISE_SERVER_ID");
        public final static Property checkpoint = new Property(2, Boolean.class, "checkpoint", false, "CHECKPOINT");
        public final static Property resultStr = new Property(3, String.class, "resultStr", false, "RESULT_STR");
        public final static Property percentLimitingMaximum = new Property(4, Integer.class, "percentLimitingMaximum", false, "PERCENT_LIMITING_MAXIMUM");
        /**
         * The only floating-point column: REAL in SQL, bound with bindDouble and read with
         * getDouble.
         */
        public final static Property limitingMaximum = new Property(5, Double.class, "limitingMaximum", false, "LIMITING_MAXIMUM");
        public final static Property approachesCount = new Property(6, Integer.class, "approachesCount", false, "APPROACHES_COUNT");
        public final static Property repetitionsCount = new Property(7, Integer.class, "repetitionsCount", false, "REPETITIONS_COUNT");
        /**
         * Holds the id of another row as a plain INTEGER; the CREATE TABLE text declares no
         * constraint on it.
         */
        public final static Property dayProgramId = new Property(8, Long.class, "dayProgramId", false, "DAY_PROGRAM_ID");
        public final static Property typeName = new Property(9, String.class, "typeName", false, "TYPE_NAME");
        public final static Property performanceIndex = new Property(10, Integer.class, "performanceIndex", false, "PERFORMANCE_INDEX");
        /**
         * Boolean kept as INTEGER 1/0, like checkpoint.
         */
        public final static Property lastInGroup = new Property(11, Boolean.class, "lastInGroup", false, "LAST_IN_GROUP");
        public final static Property numberCompleted = new Property(12, Integer.class, "numberCompleted", false, "NUMBER_COMPLETED");
    }


    /**
     * Only passes config and session to the base class; no session field is stored.
     */
    public ExerciseProgramDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties indices, since every read and bind goes by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"EXERCISE_PROGRAM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EXERCISE_SERVER_ID\" TEXT," + // 1: exerciseServerId
                "\"CHECKPOINT\" INTEGER," + // 2: checkpoint
                "\"RESULT_STR\" TEXT," + // 3: resultStr
                "\"PERCENT_LIMITING_MAXIMUM\" INTEGER," + // 4: percentLimitingMaximum
                "\"LIMITING_MAXIMUM\" REAL," + // 5: limitingMaximum
                "\"APPROACHES_COUNT\" INTEGER," + // 6: approachesCount
                "\"REPETITIONS_COUNT\" INTEGER," + // 7: repetitionsCount
                "\"DAY_PROGRAM_ID\" INTEGER," + // 8: dayProgramId
                "\"TYPE_NAME\" TEXT," + // 9: typeName
                "\"PERFORMANCE_INDEX\" INTEGER," + // 10: performanceIndex
                "\"LAST_IN_GROUP\" INTEGER," + // 11: lastInGroup
                "\"NUMBER_COMPLETED\" INTEGER);"); // 12: numberCompleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes the SQL statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXERCISE_PROGRAM\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's fields in Properties order, placing index i at parameter i + 1 because
     * SQLite parameters start at 1.
     */
    protected final void bindValues(SQLiteStatement stmt, ExerciseProgram entity) {
        // Clears earlier bindings so a field that is null now is stored as NULL, not as the value
        // bound for a previous entity when the statement is reused.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, and because "_id" is INTEGER PRIMARY KEY SQLite then
        // assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String exerciseServerId = entity.getExerciseServerId();
        if (exerciseServerId != null) {
            stmt.bindString(2, exerciseServerId);
        }
 
        Boolean checkpoint = entity.getCheckpoint();
        if (checkpoint != null) {
            // true is written as 1 and false as 0.
            stmt.bindLong(3, checkpoint ? 1L: 0L);
        }
 
        String resultStr = entity.getResultStr();
        if (resultStr != null) {
            stmt.bindString(4, resultStr);
        }
 
        Integer percentLimitingMaximum = entity.getPercentLimitingMaximum();
        if (percentLimitingMaximum != null) {
            stmt.bindLong(5, percentLimitingMaximum);
        }
 
        Double limitingMaximum = entity.getLimitingMaximum();
        if (limitingMaximum != null) {
            // The Double is unboxed and bound as a REAL value.
            stmt.bindDouble(6, limitingMaximum);
        }
 
        Integer approachesCount = entity.getApproachesCount();
        if (approachesCount != null) {
            stmt.bindLong(7, approachesCount);
        }
 
        Integer repetitionsCount = entity.getRepetitionsCount();
        if (repetitionsCount != null) {
            stmt.bindLong(8, repetitionsCount);
        }
 
        // A null dayProgramId is stored as NULL.
        Long dayProgramId = entity.getDayProgramId();
        if (dayProgramId != null) {
            stmt.bindLong(9, dayProgramId);
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(10, typeName);
        }
 
        Integer performanceIndex = entity.getPerformanceIndex();
        if (performanceIndex != null) {
            stmt.bindLong(11, performanceIndex);
        }
 
        Boolean lastInGroup = entity.getLastInGroup();
        if (lastInGroup != null) {
            stmt.bindLong(12, lastInGroup ? 1L: 0L);
        }
 
        Integer numberCompleted = entity.getNumberCompleted();
        if (numberCompleted != null) {
            stmt.bindLong(13, numberCompleted);
        }
    }

    /**
     * Same positions and null handling as the SQLiteStatement overload, through greenDAO's
     * DatabaseStatement; the two overloads must be changed together.
     */
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, ExerciseProgram entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String exerciseServerId = entity.getExerciseServerId();
        if (exerciseServerId != null) {
            stmt.bindString(2, exerciseServerId);
        }
 
        Boolean checkpoint = entity.getCheckpoint();
        if (checkpoint != null) {
            stmt.bindLong(3, checkpoint ? 1L: 0L);
        }
 
        String resultStr = entity.getResultStr();
        if (resultStr != null) {
            stmt.bindString(4, resultStr);
        }
 
        Integer percentLimitingMaximum = entity.getPercentLimitingMaximum();
        if (percentLimitingMaximum != null) {
            // Integer fields are widened to long, since bindLong is the only integer binder.
            stmt.bindLong(5, percentLimitingMaximum.intValue());
        }
 
        Double limitingMaximum = entity.getLimitingMaximum();
        if (limitingMaximum != null) {
            // Unboxed explicitly here, giving the same value the other overload binds.
            stmt.bindDouble(6, limitingMaximum.doubleValue());
        }
 
        Integer approachesCount = entity.getApproachesCount();
        if (approachesCount != null) {
            stmt.bindLong(7, approachesCount.intValue());
        }
 
        Integer repetitionsCount = entity.getRepetitionsCount();
        if (repetitionsCount != null) {
            stmt.bindLong(8, repetitionsCount.intValue());
        }
 
        Long dayProgramId = entity.getDayProgramId();
        if (dayProgramId != null) {
            stmt.bindLong(9, dayProgramId.longValue());
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(10, typeName);
        }
 
        Integer performanceIndex = entity.getPerformanceIndex();
        if (performanceIndex != null) {
            stmt.bindLong(11, performanceIndex.intValue());
        }
 
        Boolean lastInGroup = entity.getLastInGroup();
        if (lastInGroup != null) {
            stmt.bindLong(12, lastInGroup ? 1L: 0L);
        }
 
        Integer numberCompleted = entity.getNumberCompleted();
        if (numberCompleted != null) {
            stmt.bindLong(13, numberCompleted.intValue());
        }
    }

    /**
     * Reads "_id" at offset + 0 and returns null if it is NULL, so a missing key is not mistaken
     * for 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    


    /**
     * Creates a new ExerciseProgram from the row, reading column offset + i for Property index i,
     * so callers can place this entity's columns after others in one cursor row.
     */
    public ExerciseProgram readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the Properties order; adding or moving a column means
        // changing this list, the setter list below and both bindValues methods.
        ExerciseProgram entity = new ExerciseProgram(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // exerciseServerId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // checkpoint
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resultStr
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // percentLimitingMaximum
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // limitingMaximum
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // approachesCount
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // repetitionsCount
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // dayProgramId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // typeName
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // performanceIndex
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // lastInGroup
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // numberCompleted
        );
        return entity;
    }

     
    /**
     * Fills an existing instance in place with the same offsets and null rules as the constructing
     * readEntity.
     */
    public void readEntity(Cursor cursor, ExerciseProgram entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExerciseServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any non-zero stored value reads as true: 1 gives true, 0 gives false, NULL gives null.
        entity.setCheckpoint(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setResultStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPercentLimitingMaximum(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        // REAL column read back as a Double, or null when the column is NULL.
        entity.setLimitingMaximum(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setApproachesCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRepetitionsCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDayProgramId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setTypeName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPerformanceIndex(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLastInGroup(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setNumberCompleted(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }

    /**
     * Writes the insert's row id into the entity and returns it; for example row 7 sets id to 7.
     */
    protected final Long updateKeyAfterInsert(ExerciseProgram entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of throwing.
     */
    public Long getKey(ExerciseProgram entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets the base class treat stored ExerciseProgram rows as updatable.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
