/*
 * Maps Program objects to the sixteen-column PROGRAM table for greenDAO's AbstractDao. createTable
 * and dropTable manage the schema. bindValues converts each non-null field into a SQLite
 * parameter, and readEntity converts cursor columns back, so the conversions on the two sides must
 * match: Boolean fields are stored as INTEGER 1 or 0, Integer and Long fields as INTEGER, the
 * Double as REAL and the rest as TEXT. updateKeyAfterInsert writes the generated row id back into
 * the entity. Column position is shared by the Properties ordinals, the CREATE TABLE list, the
 * bind indexes (ordinal plus one) and the cursor offsets.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.Program;

import org.greenrobot.greendao.Property;

public class ProgramDao extends org.greenrobot.greendao.AbstractDao<Program, Long> {

    public static final String TABLENAME = "PROGRAM";

    /**
     * Properties of entity Program.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BuyCode = new Property(1, String.class, "buyCode", false, "BUY_CODE");
        public final static Property StreamId = new Property(2, String.class, "streamId", false, "STREAM_ID");
        /**
         * The constant name Status refers to the statusStr property and the STATUS_STR column, so
         * queries on it compare string values.
         */
        public final static Property Status = new Property(3, String.class, "statusStr", false, "STATUS_STR");
        public final static Property TargetServerId = new Property(4, String.class, "targetServerId", false, "TARGET_SERVER_ID");
        public final static Property PriorityServerId = new Property(5, String.class, "priorityServerId", false, "PRIORITY_SERVER_ID");
        /**
         * This Boolean property is stored in an INTEGER column; see the 1L/0L binding and the
         * getShort != 0 read below.
         */
        public final static Property AddFirst5WeeksPm = new Property(6, Boolean.class, "addFirst5WeeksPm", false, "ADD_FIRST5_WEEKS_PM");
        public final static Property FirstWeeksCount = new Property(7, Integer.class, "firstWeeksCount", false, "FIRST_WEEKS_COUNT");
        public final static Property CountUniquePm = new Property(8, Integer.class, "countUniquePm", false, "COUNT_UNIQUE_PM");
        /**
         * The only Double field, stored in a REAL column and bound with bindDouble.
         */
        public final static Property InitialAmountPm = new Property(9, Double.class, "initialAmountPm", false, "INITIAL_AMOUNT_PM");
        /**
         * Like Status, Sex maps to a string-valued column, sexStr.
         */
        public final static Property Sex = new Property(10, String.class, "sexStr", false, "SEX_STR");
        public final static Property MinRelax = new Property(11, Integer.class, "minRelax", false, "MIN_RELAX");
        public final static Property MaxRelax = new Property(12, Integer.class, "maxRelax", false, "MAX_RELAX");
        public final static Property ExistExperience = new Property(13, Boolean.class, "existExperience", false, "EXIST_EXPERIENCE");
        public final static Property ChangeExercise = new Property(14, Boolean.class, "changeExercise", false, "CHANGE_EXERCISE");
        /**
         * This is the highest ordinal, 15, so it is bound at index 16 and read at offset+15.
         */
        public final static Property CountDay = new Property(15, Integer.class, "countDay", false, "COUNT_DAY");
    }


    /**
     * The session goes only to the superclass and no field keeps it, so Program entities are not
     * handed a session on attach.
     */
    public ProgramDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types here must agree with the bind and read calls. For example,
        // ADD_FIRST5_WEEKS_PM is INTEGER because the Boolean is written as 1 or 0, and
        // INITIAL_AMOUNT_PM is REAL for the Double.
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BUY_CODE\" TEXT," + // 1: buyCode
                "\"STREAM_ID\" TEXT," + // 2: streamId
                "\"STATUS_STR\" TEXT," + // 3: statusStr
                "\"TARGET_SERVER_ID\" TEXT," + // 4: targetServerId
                "\"PRIORITY_SERVER_ID\" TEXT," + // 5: priorityServerId
                "\"ADD_FIRST5_WEEKS_PM\" INTEGER," + // 6: addFirst5WeeksPm
                "\"FIRST_WEEKS_COUNT\" INTEGER," + // 7: firstWeeksCount
                "\"COUNT_UNIQUE_PM\" INTEGER," + // 8: countUniquePm
                "\"INITIAL_AMOUNT_PM\" REAL," + // 9: initialAmountPm
                "\"SEX_STR\" TEXT," + // 10: sexStr
                "\"MIN_RELAX\" INTEGER," + // 11: minRelax
                "\"MAX_RELAX\" INTEGER," + // 12: maxRelax
                "\"EXIST_EXPERIENCE\" INTEGER," + // 13: existExperience
                "\"CHANGE_EXERCISE\" INTEGER," + // 14: changeExercise
                "\"COUNT_DAY\" INTEGER);"); // 15: countDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // IF EXISTS avoids an error when the table is already gone; without it the DROP fails on a
        // missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAM\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, Program entity) {
        // Resetting every parameter to NULL is required because null fields are skipped; otherwise
        // a reused statement would write the previous Program's value in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so SQLite assigns the primary key on insert, while a
        // set id writes that exact key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String buyCode = entity.getBuyCode();
        if (buyCode != null) {
            stmt.bindString(2, buyCode);
        }
 
        String streamId = entity.getStreamId();
        if (streamId != null) {
            stmt.bindString(3, streamId);
        }
 
        String statusStr = entity.getStatusStr();
        if (statusStr != null) {
            stmt.bindString(4, statusStr);
        }
 
        String targetServerId = entity.getTargetServerId();
        if (targetServerId != null) {
            stmt.bindString(5, targetServerId);
        }
 
        String priorityServerId = entity.getPriorityServerId();
        if (priorityServerId != null) {
            stmt.bindString(6, priorityServerId);
        }
 
        Boolean addFirst5WeeksPm = entity.getAddFirst5WeeksPm();
        if (addFirst5WeeksPm != null) {
            // Booleans become 1L or 0L; for example, a true addFirst5WeeksPm binds 1 at index 7. A
            // null stays NULL, so all three states survive a round trip.
            stmt.bindLong(7, addFirst5WeeksPm ? 1L: 0L);
        }
 
        Integer firstWeeksCount = entity.getFirstWeeksCount();
        if (firstWeeksCount != null) {
            // Integer counts are widened to long for bindLong, so no precision is lost.
            stmt.bindLong(8, firstWeeksCount);
        }
 
        Integer countUniquePm = entity.getCountUniquePm();
        if (countUniquePm != null) {
            stmt.bindLong(9, countUniquePm);
        }
 
        Double initialAmountPm = entity.getInitialAmountPm();
        if (initialAmountPm != null) {
            stmt.bindDouble(10, initialAmountPm);
        }
 
        String sexStr = entity.getSexStr();
        if (sexStr != null) {
            stmt.bindString(11, sexStr);
        }
 
        Integer minRelax = entity.getMinRelax();
        if (minRelax != null) {
            // minRelax and maxRelax are bound independently at indexes 12 and 13, and nothing here
            // relates the two values.
            stmt.bindLong(12, minRelax);
        }
 
        Integer maxRelax = entity.getMaxRelax();
        if (maxRelax != null) {
            stmt.bindLong(13, maxRelax);
        }
 
        Boolean existExperience = entity.getExistExperience();
        if (existExperience != null) {
            stmt.bindLong(14, existExperience ? 1L: 0L);
        }
 
        Boolean changeExercise = entity.getChangeExercise();
        if (changeExercise != null) {
            stmt.bindLong(15, changeExercise ? 1L: 0L);
        }
 
        Integer countDay = entity.getCountDay();
        if (countDay != null) {
            stmt.bindLong(16, countDay);
        }
    }

    /**
     * These are the same sixteen bindings for greenDAO's DatabaseStatement wrapper; edits to one
     * overload must be copied to the other, or the two statement paths would write different rows.
     */
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Program entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String buyCode = entity.getBuyCode();
        if (buyCode != null) {
            stmt.bindString(2, buyCode);
        }
 
        String streamId = entity.getStreamId();
        if (streamId != null) {
            stmt.bindString(3, streamId);
        }
 
        String statusStr = entity.getStatusStr();
        if (statusStr != null) {
            stmt.bindString(4, statusStr);
        }
 
        String targetServerId = entity.getTargetServerId();
        if (targetServerId != null) {
            stmt.bindString(5, targetServerId);
        }
 
        String priorityServerId = entity.getPriorityServerId();
        if (priorityServerId != null) {
            stmt.bindString(6, priorityServerId);
        }
 
        Boolean addFirst5WeeksPm = entity.getAddFirst5WeeksPm();
        if (addFirst5WeeksPm != null) {
            stmt.bindLong(7, addFirst5WeeksPm ? 1L: 0L);
        }
 
        Integer firstWeeksCount = entity.getFirstWeeksCount();
        if (firstWeeksCount != null) {
            stmt.bindLong(8, firstWeeksCount);
        }
 
        Integer countUniquePm = entity.getCountUniquePm();
        if (countUniquePm != null) {
            stmt.bindLong(9, countUniquePm);
        }
 
        Double initialAmountPm = entity.getInitialAmountPm();
        if (initialAmountPm != null) {
            stmt.bindDouble(10, initialAmountPm);
        }
 
        String sexStr = entity.getSexStr();
        if (sexStr != null) {
            stmt.bindString(11, sexStr);
        }
 
        Integer minRelax = entity.getMinRelax();
        if (minRelax != null) {
            stmt.bindLong(12, minRelax);
        }
 
        Integer maxRelax = entity.getMaxRelax();
        if (maxRelax != null) {
            stmt.bindLong(13, maxRelax);
        }
 
        Boolean existExperience = entity.getExistExperience();
        if (existExperience != null) {
            stmt.bindLong(14, existExperience ? 1L: 0L);
        }
 
        Boolean changeExercise = entity.getChangeExercise();
        if (changeExercise != null) {
            stmt.bindLong(15, changeExercise ? 1L: 0L);
        }
 
        Integer countDay = entity.getCountDay();
        if (countDay != null) {
            stmt.bindLong(16, countDay);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // The key comes from the first column of the entity's block, and the offset allows that
        // block to start past column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    


    public Program readEntity(Cursor cursor, int offset) {
        // Arguments must stay in the Program constructor's order, which matches column order, and
        // each isNull check keeps SQL NULL as a null field.
        Program entity = new Program( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // buyCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // streamId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // statusStr
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // targetServerId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // priorityServerId
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // addFirst5WeeksPm
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // firstWeeksCount
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // countUniquePm
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // initialAmountPm
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sexStr
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // minRelax
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // maxRelax
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // existExperience
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // changeExercise
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // countDay
        );
        return entity;
    }

     
    public void readEntity(Cursor cursor, Program entity, int offset) {
        // Refreshes all sixteen fields of an existing Program in place, using the same offsets and
        // conversions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBuyCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStreamId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatusStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetServerId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPriorityServerId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero stored value reads as true, so 1 becomes true and 0 becomes false, reversing
        // the 1L/0L written by bindValues.
        entity.setAddFirst5WeeksPm(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setFirstWeeksCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCountUniquePm(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setInitialAmountPm(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setSexStr(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMinRelax(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMaxRelax(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setExistExperience(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setChangeExercise(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setCountDay(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }

    protected final Long updateKeyAfterInsert(Program entity, long rowId) {
        // rowId is the value SQLite assigned on insert; storing it keeps the entity's id equal to
        // its row, and the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(Program entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao change Program instances through their setters, which
        // updateKeyAfterInsert and the in-place readEntity depend on.
        return true;
    }
    
}
