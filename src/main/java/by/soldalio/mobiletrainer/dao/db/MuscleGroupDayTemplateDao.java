/*
 * Maps MuscleGroupDayTemplate objects to the MUSCLE_GROUP_DAY_TEMPLATE table of nine columns, _id
 * through DAY_ID. Each field's Properties ordinal, its cursor offset in the read methods and its
 * bind position minus one must agree, since the column order in createTable is what ties them
 * together. Every field is a boxed type, so a NULL column reads back as null and a null field is
 * stored as NULL. The Boolean checkpoint is kept in an INTEGER column as 0 or 1, and the Integer
 * fields are written through bindLong and read through getInt. The greenDAO base class calls
 * bindValues to write, readEntity to load and updateKeyAfterInsert to store the row id SQLite
 * assigns.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.MuscleGroupDayTemplate;

import org.greenrobot.greendao.Property;

public class MuscleGroupDayTemplateDao extends org.greenrobot.greendao.AbstractDao<MuscleGroupDayTemplate, Long> {

    public static final String TABLENAME = "MUSCLE_GROUP_DAY_TEMPLATE";

    /**
     * Properties of entity MuscleGroupDayTemplate.<br/>
     * Can be used for referencing column names.*/
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; ordinals 1 to 8 follow the createTable column order that
         * reads and binds rely on.
         */
        public final static Property Key =  new Property(0, Long.class, "id", true, "_id");
        public final static Property MuscleGroupServerId =  new Property(1, String.class, "muscleGroupServerId", false, "MUSCLE_GROUP_SERVER_ID");
        /**
         * Declared Boolean but backed by an INTEGER column holding 0 or 1.
         */
        public final static Property Checkpoint =  new Property(2, Boolean.class, "checkpoint", false, "CHECKPOINT");
        public final static Property TypeName =  new Property(3, String.class, "typeName", false, "TYPE_NAME");
        public final static Property PerformanceIndex =  new Property(4, Integer.class, "performanceIndex", false, "PERFORMANCE_INDEX");
        public final static Property PercentLimitingMaximum =  new Property(5, Integer.class, "percentLimitingMaximum", false, "PERCENT_LIMITING_MAXIMUM");
        public final static Property ApproachesCount =  new Property(6, Integer.class, "approachesCount", false, "APPROACHES_COUNT");
        public final static Property RepetitionsCount =  new Property(7, Integer.class, "repetitionsCount", false, "REPETITIONS_COUNT");
        /**
         * DAY_ID is a plain INTEGER; createTable declares no foreign key, so the table itself does
         * not check that a matching day row exists.
         */
        public final static Property dayIdProperty =  new Property(8, Long.class, "dayId", false, "DAY_ID");
    };


    public MuscleGroupDayTemplateDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the quoted name; with false the
        // statement fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The inline numbers give each column's position, which must match the Properties ordinal
        // and the offset used in the read methods.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSCLE_GROUP_DAY_TEMPLATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MUSCLE_GROUP_SERVER_ID\" TEXT," + // 1: muscleGroupServerId
                "\"CHECKPOINT\" INTEGER," + // 2: checkpoint
                "\"TYPE_NAME\" TEXT," + // 3: typeName
                "\"PERFORMANCE_INDEX\" INTEGER," + // 4: performanceIndex
                "\"PERCENT_LIMITING_MAXIMUM\" INTEGER," + // 5: percentLimitingMaximum
                "\"APPROACHES_COUNT\" INTEGER," + // 6: approachesCount
                "\"REPETITIONS_COUNT\" INTEGER," + // 7: repetitionsCount
                "\"DAY_ID\" INTEGER);"); // 8: dayId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSCLE_GROUP_DAY_TEMPLATE\"";
        db.execSQL(sql);
    }

    public Long readKey(Cursor cursor, int offset) {
        // Null rather than 0 when the key column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long getKey(MuscleGroupDayTemplate entity) {
        return entity != null ? entity.getId() : null;
    }

    protected final Long updateKey(MuscleGroupDayTemplate entity, long rowId) {
        // Stores the SQLite-assigned row id so later updates and deletes reach the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override    
    protected Long updateKeyAfterInsert(MuscleGroupDayTemplate entity, long rowId) {
        return updateKey(entity, rowId);
    }
    
    public void readEntityInto(Cursor cursor, MuscleGroupDayTemplate entity, int offset) {
        // Columns are read at offset plus ordinal; with offset 4 the id comes from column 4 and
        // dayId from column 12.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMuscleGroupServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any nonzero value reads as true, so 1 and also 2 give true, 0 gives false and NULL gives
        // null; the three states round-trip.
        entity.setCheckpoint(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setTypeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // getInt returns the stored value as an int; values written here from an Integer via
        // bindLong always fit.
        entity.setPerformanceIndex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPercentLimitingMaximum(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setApproachesCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRepetitionsCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDayId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }
    
    @Override
    public void readEntity(Cursor cursor, MuscleGroupDayTemplate entity, int offset) {
        readEntityInto(cursor, entity, offset);
    }
    
    protected final void bindStatementValues(SQLiteStatement stmt, MuscleGroupDayTemplate entity) {
        // Clearing first makes each null field skipped below bind as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound key is NULL, so SQLite assigns a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String muscleGroupServerId = entity.getMuscleGroupServerId();
        if (muscleGroupServerId != null) {
            stmt.bindString(2, muscleGroupServerId);
        }
 
        Boolean checkpoint = entity.getCheckpoint();
        if (checkpoint != null) {
            // true is stored as 1 and false as 0; a null checkpoint is skipped and stays NULL.
            stmt.bindLong(3, checkpoint ? 1L: 0L);
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(4, typeName);
        }
 
        Integer performanceIndex = entity.getPerformanceIndex();
        if (performanceIndex != null) {
            // The Integer is unboxed and widened to long; SQLite keeps it as INTEGER.
            stmt.bindLong(5, performanceIndex);
        }
 
        Integer percentLimitingMaximum = entity.getPercentLimitingMaximum();
        if (percentLimitingMaximum != null) {
            stmt.bindLong(6, percentLimitingMaximum);
        }
 
        Integer approachesCount = entity.getApproachesCount();
        if (approachesCount != null) {
            stmt.bindLong(7, approachesCount);
        }
 
        Integer repetitionsCount = entity.getRepetitionsCount();
        if (repetitionsCount != null) {
            stmt.bindLong(8, repetitionsCount);
        }
 
        Long dayId = entity.getDayId();
        if (dayId != null) {
            // dayId is bound at position 9, the last column, matching ordinal 8.
            stmt.bindLong(9, dayId);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MuscleGroupDayTemplate entity) {
        bindStatementValues(stmt, entity);
    }

    protected final void bindDatabaseStatementValues(org.greenrobot.greendao.database.DatabaseStatement stmt, MuscleGroupDayTemplate entity) {
        // Positions and encodings must match bindStatementValues exactly, since the base class may
        // bind through either statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String muscleGroupServerId = entity.getMuscleGroupServerId();
        if (muscleGroupServerId != null) {
            stmt.bindString(2, muscleGroupServerId);
        }
 
        Boolean checkpoint = entity.getCheckpoint();
        if (checkpoint != null) {
            // Same 1 or 0 encoding as the other bind path, so both write identical rows.
            stmt.bindLong(3, checkpoint ? 1L: 0L);
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(4, typeName);
        }
 
        Integer performanceIndex = entity.getPerformanceIndex();
        if (performanceIndex != null) {
            stmt.bindLong(5, performanceIndex);
        }
 
        Integer percentLimitingMaximum = entity.getPercentLimitingMaximum();
        if (percentLimitingMaximum != null) {
            stmt.bindLong(6, percentLimitingMaximum);
        }
 
        Integer approachesCount = entity.getApproachesCount();
        if (approachesCount != null) {
            stmt.bindLong(7, approachesCount);
        }
 
        Integer repetitionsCount = entity.getRepetitionsCount();
        if (repetitionsCount != null) {
            stmt.bindLong(8, repetitionsCount);
        }
 
        Long dayId = entity.getDayId();
        if (dayId != null) {
            stmt.bindLong(9, dayId);
        }
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, MuscleGroupDayTemplate entity) {
        bindDatabaseStatementValues(stmt, entity);
    }
    
    public MuscleGroupDayTemplate readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; checkpoint is decoded with the same nonzero test as
        // readEntityInto.
        MuscleGroupDayTemplate entity = new MuscleGroupDayTemplate(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // muscleGroupServerId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // checkpoint
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // typeName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // performanceIndex
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // percentLimitingMaximum
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // approachesCount
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // repetitionsCount
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // dayId
        );
        return entity;
    }
     
    
    

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write new row ids back into inserted entities.
        return true;
    }
    
}
