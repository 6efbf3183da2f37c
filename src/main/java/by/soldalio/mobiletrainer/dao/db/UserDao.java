/*
 * Maps User entities to and from a ten-column SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues copies each non-null field into an
 * insert or update statement, and the readEntity overloads rebuild or refill a User from a cursor
 * row at a column offset. After an insert, updateKeyAfterInsert puts the new row id on the entity,
 * and getKey returns it for later lookups by the base class. The Properties ordinals, the column
 * list in CREATE TABLE, the bind indexes (ordinal plus one) and the cursor offsets follow one
 * order and must be kept aligned.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must match the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User. Ordinals follow the entity constructor and the cursor offsets.
     */
    public static class Properties {
        /**
         * Only id is flagged as primary key; it maps to the "_id" column declared INTEGER PRIMARY
         * KEY.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property age = new Property(5, Integer.class, "age", false, "AGE");
        /**
         * Float properties are stored in REAL columns and read back with getFloat.
         */
        public final static Property height = new Property(6, Float.class, "height", false, "HEIGHT");
        public final static Property weight = new Property(7, Float.class, "weight", false, "WEIGHT");
        public final static Property sexStr = new Property(8, String.class, "sexStr", false, "SEX_STR");
        public final static Property experience = new Property(9, Integer.class, "experience", false, "EXPERIENCE");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table and every column name are quoted identifiers, matching the names given in
        // Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TOKEN\" TEXT," + // 1: token
                "\"NAME\" TEXT," + // 2: name
                "\"EMAIL\" TEXT," + // 3: email
                "\"ICON\" TEXT," + // 4: icon
                "\"AGE\" INTEGER," + // 5: age
                "\"HEIGHT\" REAL," + // 6: height
                "\"WEIGHT\" REAL," + // 7: weight
                "\"SEX_STR\" TEXT," + // 8: sexStr
                "\"EXPERIENCE\" INTEGER);"); // 9: experience
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first matters because null fields are skipped: an unbound slot becomes SQL NULL
        // instead of keeping the value from an earlier entity bound to this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Indexes start at 1, one above the property ordinal. A null id leaves _id NULL so
            // SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }

        Integer age = entity.getAge();
        if (age != null) {
            // Integer values are widened to long for binding and land in INTEGER columns.
            stmt.bindLong(6, age);
        }

        Float height = entity.getHeight();
        if (height != null) {
            // The float is widened to double for binding; reading it back with getFloat narrows it
            // again, so a value such as 72.5f comes back as 72.5f.
            stmt.bindDouble(7, height);
        }

        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(8, weight);
        }

        String sexStr = entity.getSexStr();
        if (sexStr != null) {
            stmt.bindString(9, sexStr);
        }

        Integer experience = entity.getExperience();
        if (experience != null) {
            // Index 10 is ordinal 9 plus one, the last of the ten columns.
            stmt.bindLong(10, experience);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // The same bindings as for a DatabaseStatement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, which lets callers skip columns of other
        // tables in the same cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // isNull keeps NULL columns as null wrappers; the arguments follow the User constructor's
        // parameter order, so a new column must be added in the same position here, in Properties
        // and in the schema.
        return new User(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // token
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // age
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // height
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // weight
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sexStr
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // experience
        );
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing User from the row, using the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAge(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setHeight(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setWeight(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setSexStr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExperience(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // rowId is the id SQLite gave the new row; writing it back lets the same object be updated
        // or deleted later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key rather than a NullPointerException.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class run updates and refreshes for User.
        return true;
    }
}
