package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.Program;

import org.a.a.g;

/**
 * Maps Program entities to the PROGRAM table with 16 columns: ordinals 0 to 15, bind indexes 1 to
 * 16, cursor columns offset to offset + 15. Adding or moving a column means editing Properties,
 * CREATE TABLE, both bind overloads and both readers in the same order.
 */
public class ProgramDao extends org.a.a.a_2 {

    public static final String TABLENAME = "PROGRAM";

    /**
     * Properties of entity Program.
     */
    public static class Properties {
        public final static g Id = new g(0, Long.class, "id", true, "_id");
        public final static g BuyCode = new g(1, String.class, "buyCode", false, "BUY_CODE");
        public final static g StreamId = new g(2, String.class, "streamId", false, "STREAM_ID");
        public final static g StatusStr = new g(3, String.class, "statusStr", false, "STATUS_STR");
        public final static g TargetServerId = new g(4, String.class, "targetServerId", false, "TARGET_SERVER_ID");
        public final static g PriorityServerId = new g(5, String.class, "priorityServerId", false, "PRIORITY_SERVER_ID");
        /**
         * Boolean properties live in INTEGER columns as 1 or 0, and NULL means unset.
         */
        public final static g AddFirst5WeeksPm = new g(6, Boolean.class, "addFirst5WeeksPm", false, "ADD_FIRST5_WEEKS_PM");
        public final static g FirstWeeksCount = new g(7, Integer.class, "firstWeeksCount", false, "FIRST_WEEKS_COUNT");
        public final static g CountUniquePm = new g(8, Integer.class, "countUniquePm", false, "COUNT_UNIQUE_PM");
        /**
         * Stored in a REAL column, bound with bindDouble and read back with getDouble.
         */
        public final static g InitialAmountPm = new g(9, Double.class, "initialAmountPm", false, "INITIAL_AMOUNT_PM");
        public final static g SexStr = new g(10, String.class, "sexStr", false, "SEX_STR");
        public final static g MinRelax = new g(11, Integer.class, "minRelax", false, "MIN_RELAX");
        public final static g MaxRelax = new g(12, Integer.class, "maxRelax", false, "MAX_RELAX");
        public final static g ExistExperience = new g(13, Boolean.class, "existExperience", false, "EXIST_EXPERIENCE");
        public final static g ChangeExercise = new g(14, Boolean.class, "changeExercise", false, "CHANGE_EXERCISE");
        public final static g CountDay = new g(15, Integer.class, "countDay", false, "COUNT_DAY");
    }


    public ProgramDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        // Without the flag, a plain CREATE TABLE fails if PROGRAM already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"PROGRAM\" (" + //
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
    public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAM\"";
        db.a(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, Program entity) {
        // Every field below is skipped when null. Clearing first is what makes those columns NULL
        // rather than a value left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving _id unbound lets SQLite assign the rowid for the INTEGER PRIMARY KEY.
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
            // true is written as 1 and false as 0. A null Boolean stays unbound and is stored as
            // NULL, so the column keeps three states.
            stmt.bindLong(7, addFirst5WeeksPm ? 1L: 0L);
        }
 
        Integer firstWeeksCount = entity.getFirstWeeksCount();
        if (firstWeeksCount != null) {
            // Integer values widen to long for binding and are read back with getInt, so they
            // round-trip unchanged.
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

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        // Throws ClassCastException for anything other than a Program.
        bindValues(stmt, (Program) entity);
    }

    /**
     * Must use the same 16 indexes, boolean-to-1/0 mapping and null skipping as the
     * SQLiteStatement overload above.
     */
    protected final void bindValues(org.a.a.a.c_2 stmt, Program entity) {
        stmt.c();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        String buyCode = entity.getBuyCode();
        if (buyCode != null) {
            stmt.a(2, buyCode);
        }
 
        String streamId = entity.getStreamId();
        if (streamId != null) {
            stmt.a(3, streamId);
        }
 
        String statusStr = entity.getStatusStr();
        if (statusStr != null) {
            stmt.a(4, statusStr);
        }
 
        String targetServerId = entity.getTargetServerId();
        if (targetServerId != null) {
            stmt.a(5, targetServerId);
        }
 
        String priorityServerId = entity.getPriorityServerId();
        if (priorityServerId != null) {
            stmt.a(6, priorityServerId);
        }
 
        Boolean addFirst5WeeksPm = entity.getAddFirst5WeeksPm();
        if (addFirst5WeeksPm != null) {
            stmt.a(7, addFirst5WeeksPm ? 1L: 0L);
        }
 
        Integer firstWeeksCount = entity.getFirstWeeksCount();
        if (firstWeeksCount != null) {
            stmt.a(8, firstWeeksCount);
        }
 
        Integer countUniquePm = entity.getCountUniquePm();
        if (countUniquePm != null) {
            stmt.a(9, countUniquePm);
        }
 
        Double initialAmountPm = entity.getInitialAmountPm();
        if (initialAmountPm != null) {
            stmt.a(10, initialAmountPm);
        }
 
        String sexStr = entity.getSexStr();
        if (sexStr != null) {
            stmt.a(11, sexStr);
        }
 
        Integer minRelax = entity.getMinRelax();
        if (minRelax != null) {
            stmt.a(12, minRelax);
        }
 
        Integer maxRelax = entity.getMaxRelax();
        if (maxRelax != null) {
            stmt.a(13, maxRelax);
        }
 
        Boolean existExperience = entity.getExistExperience();
        if (existExperience != null) {
            stmt.a(14, existExperience ? 1L: 0L);
        }
 
        Boolean changeExercise = entity.getChangeExercise();
        if (changeExercise != null) {
            stmt.a(15, changeExercise ? 1L: 0L);
        }
 
        Integer countDay = entity.getCountDay();
        if (countDay != null) {
            stmt.a(16, countDay);
        }
    }

    @Override
    protected void a(org.a.a.a.c_2 stmt, Object entity) {
        bindValues(stmt, (Program) entity);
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
     * Reads 16 columns starting at offset. For example, offset 2 reads _id from column 2 and
     * COUNT_DAY from column 17. Boolean columns are read with getShort != 0.
     */
    public Program readEntity(Cursor cursor, int offset) {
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

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
     
    /**
     * Overwrites every field of an existing instance, setting fields to null where columns are
     * NULL.
     */
    public void readEntity(Cursor cursor, Program entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBuyCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStreamId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatusStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetServerId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPriorityServerId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero value reads as true, so a stored 2 gives true. NULL gives null rather than
        // false.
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

    @Override
    public void a(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (Program) entity, offset);
    }
    
    protected final Long updateKeyAfterInsert(Program entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so an entity inserted with a null
        // id now carries its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((Program) entity, rowId);
    }
    
    public Long getKey(Program entity) {
        // Returns null both for a null entity and for one whose id has not been set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Object a(Object entity) {
        return getKey((Program) entity);
    }

    /** @inheritdoc */
    @Override    
    protected final boolean a() {
        return true;
    }
    
}
