/*
 * Maps SexI18n objects to the SEX_I18N table through greenDAO, with an id column and four nullable
 * text columns named RU_MALE, EN_MALE, RU_FEMALE and EN_FEMALE. The column order fixed in
 * createTable is repeated by the Property ordinals, by the statement bind indices (ordinal plus
 * one) and by the cursor positions (offset plus ordinal), so all four must change together.
 * Entities are written through bindValues, loaded through createEntity or refilled through
 * readEntity. An inserted entity receives its generated id through updateKeyAfterInsert.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.SexI18n;

import org.greenrobot.greendao.Property;

/**
 * The Long key type is the _id column, which readKey reads and getKey returns.
 */
public class SexI18nDao extends org.greenrobot.greendao.AbstractDao<SexI18n, Long> {

    public static final String TABLENAME = "SEX_I18N";

    /**
     * Properties of entity SexI18n.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property names keep the underscore form of the entity's fields, while the column
         * names are their upper-case versions.
         */
        public final static Property ruMale = new Property(1, String.class, "ru_male", false, "RU_MALE");
        public final static Property enMale = new Property(2, String.class, "en_male", false, "EN_MALE");
        public final static Property ruFemale = new Property(3, String.class, "ru_female", false, "RU_FEMALE");
        public final static Property enFemale = new Property(4, String.class, "en_female", false, "EN_FEMALE");
    }


    public SexI18nDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, creation does nothing when the table already exists; with false
        // SQLite reports an error instead.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id SQLite's row id, so a row inserted with NULL there gets
        // the next id automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"SEX_I18N\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RU_MALE\" TEXT," + // 1: ru_male
                "\"EN_MALE\" TEXT," + // 2: en_male
                "\"RU_FEMALE\" TEXT," + // 3: ru_female
                "\"EN_FEMALE\" TEXT);"); // 4: en_female
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEX_I18N\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, SexI18n entity) {
        // Cleared so that each null field skipped below ends up as SQL NULL, instead of keeping a
        // value bound for an earlier entity on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A new entity with a null id stays unbound here so that SQLite generates its id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ru_male = entity.getRu_male();
        if (ru_male != null) {
            stmt.bindString(2, ru_male);
        }

        String en_male = entity.getEn_male();
        if (en_male != null) {
            stmt.bindString(3, en_male);
        }

        String ru_female = entity.getRu_female();
        if (ru_female != null) {
            stmt.bindString(4, ru_female);
        }

        String en_female = entity.getEn_female();
        if (en_female != null) {
            stmt.bindString(5, en_female);
        }
    }

    /**
     * Must bind the same fields at the same indices as the SQLiteStatement version, e.g. en_female
     * at index 5.
     */
    protected final void bindWrapperValues(org.greenrobot.greendao.database.DatabaseStatement stmt, SexI18n entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }

        String ru_male = entity.getRu_male();
        if (ru_male != null) {
            stmt.bindString(2, ru_male);
        }

        String en_male = entity.getEn_male();
        if (en_male != null) {
            stmt.bindString(3, en_male);
        }

        String ru_female = entity.getRu_female();
        if (ru_female != null) {
            stmt.bindString(4, ru_female);
        }

        String en_female = entity.getEn_female();
        if (en_female != null) {
            stmt.bindString(5, en_female);
        }
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, SexI18n entity) {
        // This is the hook greenDAO's own statements go through, so it is the binding path
        // actually used for library writes.
        bindWrapperValues(stmt, entity);
    }

    public Long readId(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; the isNull check keeps a NULL
        // id from coming back as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long idOf(SexI18n entity) {
        // Returns null for a null entity or for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public Long getKey(SexI18n entity) {
        return idOf(entity);
    }

    public void readEntity(Cursor cursor, SexI18n entity, int offset) {
        // Fills an existing instance in place. With offset 0, en_female comes from column 4; with
        // offset 5, it comes from column 9.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRu_male(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEn_male(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRu_female(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEn_female(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    protected final Long assignId(SexI18n entity, long rowId) {
        // Records the row id SQLite returned for the insert, so the entity and the table agree on
        // its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long updateKeyAfterInsert(SexI18n entity, long rowId) {
        return assignId(entity, rowId);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public SexI18n createEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order, and all four text columns share one type.
        // A swapped pair would therefore still compile but exchange their values.
        SexI18n entity = new SexI18n(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ru_male
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // en_male
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ru_female
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // en_female
        );
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    public SexI18n readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }
}
