/*
 * Maps Exercise objects to rows of the EXERCISE table through the greenDAO AbstractDao base class,
 * which calls the overrides here. Each of the eleven fields has a fixed index in Properties, and
 * the same index order is used in four places: the CREATE TABLE column list, the bind positions
 * (index + 1) in both bindValues overloads, and the cursor offsets in readKey and both readEntity
 * methods. A null field becomes an SQL NULL and an SQL NULL becomes a null field. Booleans are
 * stored as INTEGER 1/0. Loaded entities are handed the DaoSession kept from the constructor.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.Exercise;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "EXERCISE".
*/
public class ExerciseDao extends org.greenrobot.greendao.AbstractDao<Exercise, Long> {

    /**
     * Table name, matching the quoted identifier used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "EXERCISE";
    /**
     * Session passed to the constructor, kept so attachEntity can give it to each Exercise this
     * DAO attaches.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity Exercise.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position, so it must match the cursor offset
         * in readEntity and be one less than the bind index in bindValues; Id is the only
         * primary-key property and maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, String.class, "serverId", false, "SERVER_ID");
        public final static Property IconUrl = new Property(2, String.class, "iconUrl", false, "ICON_URL");
        public final static Property Performance = new Property(3, Integer.class, "performance", false, "PERFORMANCE");
        /**
         * The constant is called Type, but it refers to the entity field typeName and the column
         * TYPE_NAME.
         */
        public final static Property Type = new Property(4, String.class, "typeName", false, "TYPE_NAME");
        /**
         * Boolean property kept in an INTEGER column as 1 or 0, with NULL when the field is null.
         */
        public final static Property Weight = new Property(5, Boolean.class, "weight", false, "WEIGHT");
        public final static Property WeightForFemale = new Property(6, Boolean.class, "weightForFemale", false, "WEIGHT_FOR_FEMALE");
        public final static Property PmCoefficientsStr = new Property(7, String.class, "pmCoefficientsStr", false, "PM_COEFFICIENTS_STR");
        public final static Property MuscleGroupServerId = new Property(8, String.class, "muscleGroupServerId", false, "MUSCLE_GROUP_SERVER_ID");
        public final static Property NameId = new Property(9, Long.class, "nameId", false, "NAME_ID");
        public final static Property DescriptionId = new Property(10, Long.class, "descriptionId", false, "DESCRIPTION_ID");
    }


    /**
     * The session is passed to the base class and also stored here for attachEntity.
     */
    public ExerciseDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must stay in step with the Properties indices, because reads go by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"EXERCISE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_ID\" TEXT," + // 1: serverId
                "\"ICON_URL\" TEXT," + // 2: iconUrl
                "\"PERFORMANCE\" INTEGER," + // 3: performance
                "\"TYPE_NAME\" TEXT," + // 4: typeName
                "\"WEIGHT\" INTEGER," + // 5: weight
                "\"WEIGHT_FOR_FEMALE\" INTEGER," + // 6: weightForFemale
                "\"PM_COEFFICIENTS_STR\" TEXT," + // 7: pmCoefficientsStr
                "\"MUSCLE_GROUP_SERVER_ID\" TEXT," + // 8: muscleGroupServerId
                "\"NAME_ID\" INTEGER," + // 9: nameId
                "\"DESCRIPTION_ID\" INTEGER);"); // 10: descriptionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes the SQL statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXERCISE\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert/update statement in Properties order: field at index i goes to parameter i
     * + 1, since SQLite parameters start at 1.
     */
    protected final void bindValues(SQLiteStatement stmt, Exercise entity) {
        // Resets every parameter to NULL so that a field that is null now does not keep a value
        // bound for an earlier entity when the statement is reused.
        stmt.clearBindings();
 
        // When id is null the parameter stays NULL; since "_id" is INTEGER PRIMARY KEY, SQLite
        // then picks the row id itself on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }
 
        Integer performance = entity.getPerformance();
        if (performance != null) {
            stmt.bindLong(4, performance);
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(5, typeName);
        }
 
        Boolean weight = entity.getWeight();
        if (weight != null) {
            // true is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(6, weight ? 1L: 0L);
        }
 
        Boolean weightForFemale = entity.getWeightForFemale();
        if (weightForFemale != null) {
            stmt.bindLong(7, weightForFemale ? 1L: 0L);
        }
 
        String pmCoefficientsStr = entity.getPmCoefficientsStr();
        if (pmCoefficientsStr != null) {
            stmt.bindString(8, pmCoefficientsStr);
        }
 
        String muscleGroupServerId = entity.getMuscleGroupServerId();
        if (muscleGroupServerId != null) {
            stmt.bindString(9, muscleGroupServerId);
        }
 
        Long nameId = entity.getNameId();
        if (nameId != null) {
            stmt.bindLong(10, nameId);
        }
 
        Long descriptionId = entity.getDescriptionId();
        if (descriptionId != null) {
            stmt.bindLong(11, descriptionId);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, written against greenDAO's DatabaseStatement;
     * both must use the same positions.
     */
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Exercise entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }
 
        Integer performance = entity.getPerformance();
        if (performance != null) {
            // The Integer is widened to long, since bindLong is the only integer binder.
            stmt.bindLong(4, performance.intValue());
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(5, typeName);
        }
 
        Boolean weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(6, weight ? 1L: 0L);
        }
 
        Boolean weightForFemale = entity.getWeightForFemale();
        if (weightForFemale != null) {
            stmt.bindLong(7, weightForFemale ? 1L: 0L);
        }
 
        String pmCoefficientsStr = entity.getPmCoefficientsStr();
        if (pmCoefficientsStr != null) {
            stmt.bindString(8, pmCoefficientsStr);
        }
 
        String muscleGroupServerId = entity.getMuscleGroupServerId();
        if (muscleGroupServerId != null) {
            stmt.bindString(9, muscleGroupServerId);
        }
 
        Long nameId = entity.getNameId();
        if (nameId != null) {
            stmt.bindLong(10, nameId.longValue());
        }
 
        Long descriptionId = entity.getDescriptionId();
        if (descriptionId != null) {
            stmt.bindLong(11, descriptionId.longValue());
        }
    }

    /**
     * The key is column offset + 0 ("_id"); a NULL there gives null instead of 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    


    /**
     * Builds a new Exercise from the row, reading column offset + i for Property index i; offset
     * lets the entity's columns begin anywhere in a wider cursor row.
     */
    public Exercise readEntity(Cursor cursor, int offset) {
        Exercise entity = new Exercise(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // performance
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // typeName
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // weight
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // weightForFemale
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pmCoefficientsStr
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // muscleGroupServerId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // nameId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // descriptionId
        );
        return entity;
    }

     
    /**
     * Overwrites every field of an existing Exercise from the row, using the same offsets and null
     * rules as the constructing readEntity.
     */
    public void readEntity(Cursor cursor, Exercise entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPerformance(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTypeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A stored 1 gives true, 0 gives false and NULL gives null.
        entity.setWeight(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setWeightForFemale(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setPmCoefficientsStr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMuscleGroupServerId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNameId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setDescriptionId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }

    /**
     * Copies the row id returned by the insert into the entity; for example an insert that yields
     * row 42 sets id to 42 and returns 42.
     */
    protected final Long updateKeyAfterInsert(Exercise entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key rather than an exception.
     */
    public Long getKey(Exercise entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets the base class treat stored Exercise rows as updatable.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Attaches the entity and gives it the DAO session. */
    protected final void attachEntity(Exercise entity) {
        super.attachEntity(entity);
        // Gives the entity the session stored in the constructor, after the base class has done
        // its own attaching.
        entity.__setDaoSession(daoSession);
    }

}
