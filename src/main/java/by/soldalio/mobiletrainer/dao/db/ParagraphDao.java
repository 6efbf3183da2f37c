/*
 * Maps Paragraph objects to rows of the PARAGRAPH table for greenDAO's AbstractDao, which calls
 * these methods during inserts, updates and queries. createTable and dropTable build or remove the
 * schema. bindValues writes the five fields into statement parameters 1 to 5, and readKey and
 * readEntity read the same five columns back from a cursor starting at a given offset. After an
 * insert, updateKeyAfterInsert copies the generated row id into the entity. The Properties
 * ordinals, the CREATE TABLE text, the bind indexes (ordinal plus one) and the cursor offsets
 * share one column order, so a change to one must be made in all.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.Paragraph;

import org.greenrobot.greendao.Property;

public class ParagraphDao extends org.greenrobot.greendao.AbstractDao<Paragraph, Long> {

    public static final String TABLENAME = "PARAGRAPH";

    /**
     * Properties of entity Paragraph.
     */
    public static class Properties {
        /**
         * Ordinal 0 ties this key to cursor offset+0 and bind index 1, and the true flag marks it
         * as the primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property articleId = new Property(1, Long.class, "articleId", false, "ARTICLE_ID");
        public final static Property Position = new Property(2, Integer.class, "position", false, "POSITION");
        public final static Property TypeName = new Property(3, String.class, "typeName", false, "TYPE_NAME");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
    }


    public ParagraphDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PARAGRAPH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ARTICLE_ID\" INTEGER," + // 1: articleId
                "\"POSITION\" INTEGER," + // 2: position
                "\"TYPE_NAME\" TEXT," + // 3: typeName
                "\"CONTENT\" TEXT);"); // 4: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARAGRAPH\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, Paragraph entity) {
        // Clearing first matters because null fields are skipped below; without it a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite choose the INTEGER PRIMARY KEY
        // value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindLong(2, articleId);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(3, position);
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(4, typeName);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
    }

    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Paragraph entity) {
        // This is the same binding as the SQLiteStatement overload, done for greenDAO's
        // DatabaseStatement wrapper, so both overloads must keep identical indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindLong(2, articleId);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(3, position);
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(4, typeName);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when the entity's columns do not start at cursor column
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    


    public Paragraph readEntity(Cursor cursor, int offset) {
        // Each isNull check turns a NULL column into a null field instead of a primitive read from
        // the cursor.
        Paragraph entity = new Paragraph( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // articleId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // position
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // typeName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // content
        );
        return entity;
    }

     
    public void readEntity(Cursor cursor, Paragraph entity, int offset) {
        // Overwrites every field of an existing instance from the current row, using the same
        // offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArticleId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPosition(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTypeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    protected final Long updateKeyAfterInsert(Paragraph entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; it is stored on the entity and also
        // returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(Paragraph entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write keys and refreshed values back into existing
        // Paragraph instances through the setters used here.
        return true;
    }
    
}
