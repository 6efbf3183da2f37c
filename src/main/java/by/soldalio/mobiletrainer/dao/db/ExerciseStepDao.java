/*
 * Maps ExerciseStep objects to the EXERCISE_STEP SQLite table through greenDAO's AbstractDao. The
 * static createTable and dropTable methods manage the schema, bindValues writes an entity into
 * statement slots 1 to 4, and readKey and readEntity decode a cursor row in the same column order
 * that Properties defines. After an insert, updateKeyAfterInsert copies the new row id back into
 * the entity. queryByExerciseId builds one shared query on EXERCISE_ID the first time it runs and
 * reuses it, and attachEntity passes the session saved by the constructor to each entity it
 * attaches.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.ExerciseStep;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "EXERCISE_STEP".
*/
public class ExerciseStepDao extends org.greenrobot.greendao.AbstractDao<ExerciseStep, Long> {

    /**
     * The quoted table name in createTable and dropTable is written out separately, so this
     * constant and those SQL strings must be changed together.
     */
    public static final String TABLENAME = "EXERCISE_STEP";

    /**
     * Properties of entity ExerciseStep.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal: readEntity reads it at offset plus ordinal and
         * bindValues binds it at ordinal plus one. The true flag marks Id as the primary key,
         * stored in the "_id" column.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property IconUrl = new org.greenrobot.greendao.Property(1, String.class, "iconUrl", false, "ICON_URL");
        public final static org.greenrobot.greendao.Property DescriptionId = new org.greenrobot.greendao.Property(2, Long.class, "descriptionId", false, "DESCRIPTION_ID");
        public final static org.greenrobot.greendao.Property ExerciseId = new org.greenrobot.greendao.Property(3, Long.class, "exerciseId", false, "EXERCISE_ID");
    }

    public ExerciseStepDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // The session is kept only for attachEntity, which passes it to each attached
        // ExerciseStep.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone; with false, SQLite fails the
        // statement if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An "_id INTEGER PRIMARY KEY" column is SQLite's rowid alias, so inserting with a null id
        // lets SQLite choose the key, which updateKeyAfterInsert then copies into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"EXERCISE_STEP\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ICON_URL\" TEXT," + // 1: iconUrl
                "\"DESCRIPTION_ID\" INTEGER," + // 2: descriptionId
                "\"EXERCISE_ID\" INTEGER);"); // 3: exerciseId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXERCISE_STEP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExerciseStep entity) {
        // Bindings are cleared first so that a null field leaves its slot as SQL NULL. Example: if
        // the reused statement last held iconUrl "a", and this entity's iconUrl is null, skipping
        // this clear would write "a" again.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(2, iconUrl);
        }
 
        Long descriptionId = entity.getDescriptionId();
        if (descriptionId != null) {
            stmt.bindLong(3, descriptionId);
        }
 
        Long exerciseId = entity.getExerciseId();
        if (exerciseId != null) {
            stmt.bindLong(4, exerciseId);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, written against greenDAO's DatabaseStatement
     * wrapper; the slot numbers and null handling must match in both.
     */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, ExerciseStep entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(2, iconUrl);
        }
 
        Long descriptionId = entity.getDescriptionId();
        if (descriptionId != null) {
            stmt.bindLong(3, descriptionId);
        }
 
        Long exerciseId = entity.getExerciseId();
        if (exerciseId != null) {
            stmt.bindLong(4, exerciseId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset + 0, so a caller can read a row whose columns for this entity
        // start further along the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExerciseStep readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, so SQL NULL becomes a Java null
        // and not the value that getLong or getString returns for NULL.
        ExerciseStep entity = new ExerciseStep(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // iconUrl
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // descriptionId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // exerciseId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExerciseStep entity, int offset) {
        // Overwrites all four fields of an existing instance in place, using the same offsets and
        // null checks as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIconUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescriptionId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setExerciseId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExerciseStep entity, long rowId) {
        // Writing the SQLite rowId into the entity lets later key-based operations on the same
        // object target the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExerciseStep entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Returns the steps of the given exercise id; the query is built once and then reused. */
    public List<ExerciseStep> queryByExerciseId(Long exerciseId) {
        // Locking on the DAO stops two threads from both building the query the first time
        // through; after that, every call reuses the stored query.
        synchronized (this) {
            if (query == null) {
                QueryBuilder<ExerciseStep> queryBuilder = queryBuilder();
                // The eq(null) value is only a placeholder for positional parameter 0, which each
                // call fills with its own id.
                queryBuilder.where(Properties.ExerciseId.eq(null));
                query = queryBuilder.build();
            }
        }
        // This local shadows the field, so the parameter is set on the object obtained from
        // forCurrentThread() and not on the shared field.
        Query<ExerciseStep> query = this.query.forCurrentThread();
        query.setParameter(0, exerciseId);
        return query.list();
    }

    /**
     * Null until the first queryByExerciseId call, then shared by all calls and threads.
     */
    private Query<ExerciseStep> query;
    
    private DaoSession daoSession;


    @Override
    protected final void attachEntity(ExerciseStep entity) {
        super.attachEntity(entity);
        // The base attach runs first, then the DAO's session is stored in the entity through
        // __setDaoSession.
        entity.__setDaoSession(daoSession);
    }

}
