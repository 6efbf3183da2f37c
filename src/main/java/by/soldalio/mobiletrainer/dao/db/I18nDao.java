/*
 * Maps I18n objects to the I18N table, whose _id, RU and EN columns line up with the three
 * Properties ordinals, the cursor offsets in the read methods and bind positions 1 to 3. The
 * greenDAO base class drives it: writes bind fields through bindValues, loads build or refill
 * objects through readEntity, and after an insert the row id SQLite chose is stored back through
 * updateKeyAfterInsert.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.I18n;

import org.greenrobot.greendao.Property;

public class I18nDao extends org.greenrobot.greendao.AbstractDao<I18n, Long> {

    public static final String TABLENAME = "I18N";

    /**
     * Properties of entity I18n.<br/>
     * Can be used for referencing column names.*/
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key; each ordinal must equal the column's place in
         * createTable because reads use offset plus ordinal.
         */
        public final static Property Key =  new Property(0, Long.class, "id", true, "_id");
        public final static Property Ru =  new Property(1, String.class, "ru", false, "RU");
        public final static Property En =  new Property(2, String.class, "en", false, "EN");
    };


    public I18nDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the quoted table name; with false the
        // plain CREATE TABLE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"I18N\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RU\" TEXT," + // 1: ru
                "\"EN\" TEXT);"); // 2: en
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"I18N\"";
        db.execSQL(sql);
    }

    public Long readKey(Cursor cursor, int offset) {
        // Returns null instead of the 0 that getLong would give for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long getKey(I18n entity) {
        return entity != null ? entity.getId() : null;
    }

    protected final Long updateKey(I18n entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it lets later updates and deletes
        // address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override    
    protected Long updateKeyAfterInsert(I18n entity, long rowId) {
        return updateKey(entity, rowId);
    }
    
    public void readEntityInto(Cursor cursor, I18n entity, int offset) {
        // offset is where this entity's columns begin in the row, so with offset 3 the id comes
        // from column 3, ru from 4 and en from 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRu(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }
    
    @Override
    public void readEntity(Cursor cursor, I18n entity, int offset) {
        readEntityInto(cursor, entity, offset);
    }
    
    protected final void bindStatementValues(SQLiteStatement stmt, I18n entity) {
        // The statement is reused, so clearing first makes every skipped null field bind as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving the key unbound makes it NULL, and SQLite then picks a fresh rowid for the
            // INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        String ru = entity.getRu();
        if (ru != null) {
            stmt.bindString(2, ru);
        }
 
        String en = entity.getEn();
        if (en != null) {
            stmt.bindString(3, en);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, I18n entity) {
        bindStatementValues(stmt, entity);
    }

    protected final void bindDatabaseStatementValues(org.greenrobot.greendao.database.DatabaseStatement stmt, I18n entity) {
        // Must bind the same positions as bindStatementValues, since the base class may use either
        // statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ru = entity.getRu();
        if (ru != null) {
            stmt.bindString(2, ru);
        }
 
        String en = entity.getEn();
        if (en != null) {
            stmt.bindString(3, en);
        }
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, I18n entity) {
        bindDatabaseStatementValues(stmt, entity);
    }
    
    public I18n readEntity(Cursor cursor, int offset) {
        I18n entity = new I18n(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ru
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // en
        );
        return entity;
    }
     
    
    

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
