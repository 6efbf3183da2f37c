/*
 * Maps MuscleGroupTemplate objects to the MUSCLE_GROUP_TEMPLATE table with five columns: _id, two
 * exercise-count integers, MUSCLE_GROUP_SERVER_ID text and TEMPLATE_ID. The Properties ordinals,
 * the cursor offsets in the read methods and bind positions 1 to 5 all follow the column order in
 * createTable, so a column added or moved must change all of them together. Each field is boxed,
 * so NULL columns read back as null and null fields are stored as NULL. The greenDAO base class
 * calls bindValues to write, readEntity to load and updateKeyAfterInsert to store the row id
 * SQLite assigns.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.MuscleGroupTemplate;

import org.greenrobot.greendao.Property;

public class MuscleGroupTemplateDao extends org.greenrobot.greendao.AbstractDao<MuscleGroupTemplate, Long> {

    public static final String TABLENAME = "MUSCLE_GROUP_TEMPLATE";

    /**
     * Properties of entity MuscleGroupTemplate.<br/>
     * Can be used for referencing column names.*/
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; the others equal each column's place in createTable.
         */
        public final static Property Key =  new Property(0, Long.class, "id", true, "_id");
        public final static Property RequiredBaseExerciseCount =  new Property(1, Integer.class, "requiredBaseExerciseCount", false, "REQUIRED_BASE_EXERCISE_COUNT");
        public final static Property RequiredIsolationExerciseCount =  new Property(2, Integer.class, "requiredIsolationExerciseCount", false, "REQUIRED_ISOLATION_EXERCISE_COUNT");
        public final static Property MuscleGroupServerId =  new Property(3, String.class, "muscleGroupServerId", false, "MUSCLE_GROUP_SERVER_ID");
        /**
         * TEMPLATE_ID is a plain INTEGER; createTable declares no foreign key, so the table does
         * not check that the referenced row exists.
         */
        public final static Property templateIdProperty =  new Property(4, Long.class, "templateId", false, "TEMPLATE_ID");
    };


    public MuscleGroupTemplateDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The trailing space separates the keyword from the quoted name; with false, creating an
        // existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MUSCLE_GROUP_TEMPLATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REQUIRED_BASE_EXERCISE_COUNT\" INTEGER," + // 1: requiredBaseExerciseCount
                "\"REQUIRED_ISOLATION_EXERCISE_COUNT\" INTEGER," + // 2: requiredIsolationExerciseCount
                "\"MUSCLE_GROUP_SERVER_ID\" TEXT," + // 3: muscleGroupServerId
                "\"TEMPLATE_ID\" INTEGER);"); // 4: templateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSCLE_GROUP_TEMPLATE\"";
        db.execSQL(sql);
    }

    public Long readKey(Cursor cursor, int offset) {
        // Null rather than 0 when the key column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long getKey(MuscleGroupTemplate entity) {
        return entity != null ? entity.getId() : null;
    }

    protected final Long updateKey(MuscleGroupTemplate entity, long rowId) {
        // Stores the SQLite-assigned row id so later updates and deletes reach the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override    
    protected Long updateKeyAfterInsert(MuscleGroupTemplate entity, long rowId) {
        return updateKey(entity, rowId);
    }
    
    public void readEntityInto(Cursor cursor, MuscleGroupTemplate entity, int offset) {
        // Columns are read at offset plus ordinal; with offset 2 the id is column 2 and templateId
        // column 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // getInt gives the stored count as an int; counts written here from an Integer always fit.
        entity.setRequiredBaseExerciseCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRequiredIsolationExerciseCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMuscleGroupServerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTemplateId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }
    
    @Override
    public void readEntity(Cursor cursor, MuscleGroupTemplate entity, int offset) {
        readEntityInto(cursor, entity, offset);
    }
    
    protected final void bindStatementValues(SQLiteStatement stmt, MuscleGroupTemplate entity) {
        // Clearing first makes each null field skipped below bind as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound key is NULL, so SQLite assigns a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer requiredBaseExerciseCount = entity.getRequiredBaseExerciseCount();
        if (requiredBaseExerciseCount != null) {
            // The Integer count is widened to long for bindLong and stored as INTEGER.
            stmt.bindLong(2, requiredBaseExerciseCount);
        }
 
        Integer requiredIsolationExerciseCount = entity.getRequiredIsolationExerciseCount();
        if (requiredIsolationExerciseCount != null) {
            stmt.bindLong(3, requiredIsolationExerciseCount);
        }
 
        String muscleGroupServerId = entity.getMuscleGroupServerId();
        if (muscleGroupServerId != null) {
            // The server id is text at position 4, after the two counts, matching ordinal 3.
            stmt.bindString(4, muscleGroupServerId);
        }
 
        Long templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindLong(5, templateId);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MuscleGroupTemplate entity) {
        bindStatementValues(stmt, entity);
    }

    protected final void bindDatabaseStatementValues(org.greenrobot.greendao.database.DatabaseStatement stmt, MuscleGroupTemplate entity) {
        // Positions must match bindStatementValues, since the base class may bind through either
        // statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer requiredBaseExerciseCount = entity.getRequiredBaseExerciseCount();
        if (requiredBaseExerciseCount != null) {
            stmt.bindLong(2, requiredBaseExerciseCount);
        }
 
        Integer requiredIsolationExerciseCount = entity.getRequiredIsolationExerciseCount();
        if (requiredIsolationExerciseCount != null) {
            stmt.bindLong(3, requiredIsolationExerciseCount);
        }
 
        String muscleGroupServerId = entity.getMuscleGroupServerId();
        if (muscleGroupServerId != null) {
            stmt.bindString(4, muscleGroupServerId);
        }
 
        Long templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindLong(5, templateId);
        }
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, MuscleGroupTemplate entity) {
        bindDatabaseStatementValues(stmt, entity);
    }
    
    public MuscleGroupTemplate readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, so the server id comes fourth; a NULL column becomes a
        // null field.
        MuscleGroupTemplate entity = new MuscleGroupTemplate(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // requiredBaseExerciseCount
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // requiredIsolationExerciseCount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // muscleGroupServerId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // templateId
        );
        return entity;
    }
     
    
    

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write new row ids back into inserted entities.
        return true;
    }
    
}
