/*
 * Maps Article entities to the ARTICLE SQLite table for greenDAO's AbstractDao, which calls the
 * overrides here. Each column's place in createTable equals its Property ordinal, so reads take
 * column offset plus ordinal and writes bind parameter ordinal plus one. NULL columns load as null
 * fields, and null fields stay unbound so they store NULL. After an insert the base class calls
 * updateKeyAfterInsert to copy the new row id into the entity.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.Article;

import org.greenrobot.greendao.Property;

public class ArticleDao extends org.greenrobot.greendao.AbstractDao<Article, Long> {

	public static final String TABLENAME = "ARTICLE";

	
	
	/** Properties of entity Article. */
	public static class Properties {
		/**
		 * Ordinals must stay in step with the column order in createTable, the cursor offsets in
		 * newEntity and fillEntity, and the bind indices in bindEntity; true in the fourth
		 * argument marks the primary key.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Position = new Property(1, Integer.class, "position", false, "POSITION");
		public final static Property serverId = new Property(2, String.class, "serverId", false, "SERVER_ID");
		public final static Property Version = new Property(3, Integer.class, "version", false, "VERSION");
		public final static Property language = new Property(4, String.class, "language", false, "LANGUAGE");
		public final static Property Name = new Property(5, String.class, "name", false, "NAME");
		public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
	};


    public ArticleDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when the
        // bound id is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"POSITION\" INTEGER," + // 1: position
                "\"SERVER_ID\" TEXT," + // 2: serverId
                "\"VERSION\" INTEGER," + // 3: version
                "\"LANGUAGE\" TEXT," + // 4: language
                "\"NAME\" TEXT," + // 5: name
                "\"DESCRIPTION\" TEXT);"); // 6: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without ifExists the DROP fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true reports that Article instances may be changed after creation, which key
        // assignment and fillEntity depend on.
        return true;
    }
    
    public Long readId(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so _id is still found when
        // other columns come first; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Long keyOf(Article entity) {
        // A null entity, or one never inserted, yields null.
        return entity != null ? entity.getId() : null;
    }
    
    protected final Long assignKey(Article entity, long rowId) {
        // Storing the row id lets later updates and deletes find this entity's row.
        entity.setId(rowId);
        return rowId;
    }       

    public Article newEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus its ordinal: with offset 0 NAME comes from index 5,
        // with offset 3 from index 8. NULL columns become null fields, not 0 or empty strings.
        Article entity = new Article(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // position
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serverId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // version
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // language
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // description
        );
        return entity;
    }
     
    public void fillEntity(Cursor cursor, Article entity, int offset) {
        // Overwrites every field of an existing instance, nulling those whose columns are NULL, so
        // no stale value survives a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPosition(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setServerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLanguage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Article entity, long rowId) {
        return assignKey(entity, rowId);
    }
    
    @Override
    public Article readEntity(Cursor cursor, int offset) {
        return newEntity(cursor, offset);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, Article entity, int offset) {
         fillEntity(cursor, entity, offset);
    }

    @Override
    public Long getKey(Article entity) {
        return keyOf(entity);
    }

    protected final void bindEntity(SQLiteStatement stmt, Article entity) {
        // The statement is reused, so without clearing, a field that is null now would keep the
        // previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, one above the ordinal; an unbound id lets SQLite choose
            // the row id.
            stmt.bindLong(1, id);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            // Integer fields bind through bindLong, since statements bind integers only as long.
            stmt.bindLong(2, position);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(3, serverId);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(4, version);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(5, language);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Article entity) {
         bindEntity(stmt, entity);
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement; both must change
     * together whenever a column is added or reordered.
     */
    protected final void bindEntity(org.greenrobot.greendao.database.DatabaseStatement stmt, Article entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(2, position);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(3, serverId);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(4, version);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(5, language);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Article entity) {
         bindEntity(stmt, entity);
    }

}
