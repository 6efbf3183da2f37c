/*
 * Maps ExerciseTemplate objects to the EXERCISE_TEMPLATE SQLite table with greenDAO: static schema
 * methods, statement binding in column order, cursor decoding, and writing the row id back after
 * an insert. The two Boolean fields are stored as INTEGER 1 or 0, and SQL NULL stays null, so each
 * flag can hold three states. This DAO has no custom query, and its constructor does not keep the
 * session.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.ExerciseTemplate;

/**
 * DAO for table "EXERCISE_TEMPLATE".
*/
public class ExerciseTemplateDao extends org.greenrobot.greendao.AbstractDao<ExerciseTemplate, Long> {

    /**
     * The SQL strings in createTable and dropTable repeat this name, so all of them must be
     * changed together.
     */
    public static final String TABLENAME = "EXERCISE_TEMPLATE";

    /**
     * Properties of entity ExerciseTemplate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        /**
         * The Boolean properties are stored in INTEGER columns. The encoding is done by hand in
         * bindValues and readEntity, not by a converter.
         */
        public final static org.greenrobot.greendao.Property Required = new org.greenrobot.greendao.Property(1, Boolean.class, "required", false, "REQUIRED");
        public final static org.greenrobot.greendao.Property SelectDefault = new org.greenrobot.greendao.Property(2, Boolean.class, "selectDefault", false, "SELECT_DEFAULT");
        public final static org.greenrobot.greendao.Property ExerciseServerId = new org.greenrobot.greendao.Property(3, String.class, "exerciseServerId", false, "EXERCISE_SERVER_ID");
        /**
         * This constant is named in lower camel case like the field, unlike the other constants,
         * so code that builds queries must use muscleGroupTemplateId exactly as written.
         */
        public final static org.greenrobot.greendao.Property muscleGroupTemplateId = new org.greenrobot.greendao.Property(4, Long.class, "muscleGroupTemplateId", false, "MUSCLE_GROUP_TEMPLATE_ID");
    }


    public ExerciseTemplateDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With true, creating the table again is a no-op; with false, SQLite reports an error when
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property ordinals 0 to 4, because the cursor
        // offsets and bind slots are derived from them.
        db.execSQL("CREATE TABLE " + constraint + "\"EXERCISE_TEMPLATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REQUIRED\" INTEGER," + // 1: required
                "\"SELECT_DEFAULT\" INTEGER," + // 2: selectDefault
                "\"EXERCISE_SERVER_ID\" TEXT," + // 3: exerciseServerId
                "\"MUSCLE_GROUP_TEMPLATE_ID\" INTEGER);"); // 4: muscleGroupTemplateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXERCISE_TEMPLATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExerciseTemplate entity) {
        // Clearing first makes every null field below bind as SQL NULL, and not as a value left
        // over from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean required = entity.getRequired();
        if (required != null) {
            // true is stored as 1L and false as 0L; a null Boolean is not bound, so after the
            // clear it stays NULL.
            stmt.bindLong(2, required ? 1L: 0L);
        }
 
        Boolean selectDefault = entity.getSelectDefault();
        if (selectDefault != null) {
            stmt.bindLong(3, selectDefault ? 1L: 0L);
        }
 
        String exerciseServerId = entity.getExerciseServerId();
        if (exerciseServerId != null) {
            stmt.bindString(4, exerciseServerId);
        }
 
        Long muscleGroupTemplateId = entity.getMuscleGroupTemplateId();
        if (muscleGroupTemplateId != null) {
            stmt.bindLong(5, muscleGroupTemplateId);
        }
    }

    /**
     * Same logic as the SQLiteStatement overload but through greenDAO's DatabaseStatement; the
     * slot numbers 1 to 5 and the boolean encoding must stay identical.
     */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, ExerciseTemplate entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean required = entity.getRequired();
        if (required != null) {
            stmt.bindLong(2, required ? 1L: 0L);
        }
 
        Boolean selectDefault = entity.getSelectDefault();
        if (selectDefault != null) {
            stmt.bindLong(3, selectDefault ? 1L: 0L);
        }
 
        String exerciseServerId = entity.getExerciseServerId();
        if (exerciseServerId != null) {
            stmt.bindString(4, exerciseServerId);
        }
 
        Long muscleGroupTemplateId = entity.getMuscleGroupTemplateId();
        if (muscleGroupTemplateId != null) {
            stmt.bindLong(5, muscleGroupTemplateId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key sits at offset + 0; a NULL there comes back as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExerciseTemplate readEntity(Cursor cursor, int offset) {
        // The flags are decoded as getShort != 0, so any non-zero stored value reads as true.
        // Example: 1 or 2 gives true, 0 gives false, and NULL gives null.
        ExerciseTemplate entity = new ExerciseTemplate(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // required
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // selectDefault
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // exerciseServerId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // muscleGroupTemplateId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExerciseTemplate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // This applies the same decoding as readEntity(Cursor, int), but to an existing entity in
        // place.
        entity.setRequired(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setSelectDefault(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setExerciseServerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMuscleGroupTemplateId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExerciseTemplate entity, long rowId) {
        // The rowId SQLite assigns becomes the entity's id, which is also the value this method
        // returns.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExerciseTemplate entity) {
        // Returns null for a null entity as well as for an entity not yet saved whose id is still
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the greenDAO base class treat entities of this type as updatable.
        return true;
    }

}
