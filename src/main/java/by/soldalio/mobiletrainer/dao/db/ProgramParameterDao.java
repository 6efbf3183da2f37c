/*
 * Maps ProgramParameter objects to rows of the PROGRAM_PARAMETER SQLite table through greenDAO,
 * which calls these methods while inserting, loading and refreshing entities. One column order
 * ties everything together. The column index in createTable, the Property ordinal, the statement
 * bind index minus one and the cursor position minus offset all name the same field, from id at 0
 * to timeRelax at 9. Writes go from the entity through bindValues into a statement, and reads go
 * from a cursor through createEntity or readEntity into an entity. After an insert, the generated
 * row id comes back into the entity through updateKeyAfterInsert. Every column is nullable, and a
 * null field is stored and read back as SQL NULL.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import by.soldalio.mobiletrainer.dao.model.ProgramParameter;

import org.greenrobot.greendao.Property;

/**
 * The Long type argument is the key type, so getKey, readKey and updateKeyAfterInsert all deal in
 * the value of the _id column.
 */
public class ProgramParameterDao extends org.greenrobot.greendao.AbstractDao<ProgramParameter, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which repeat it as a literal
     * instead of using this constant.
     */
    public static final String TABLENAME = "PROGRAM_PARAMETER";

    /**
     * Properties of entity ProgramParameter.
     */
    public static class Properties {
        /**
         * Each Property records its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal must equal the column's position in createTable and the cursor offsets
         * read below, and only id is flagged as the primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProgramId = new Property(1, Long.class, "programId", false, "PROGRAM_ID");
        public final static Property resultEasyPm = new Property(2, Double.class, "resultEasyPm", false, "RESULT_EASY_PM");
        public final static Property resultMiddlePm = new Property(3, Double.class, "resultMiddlePm", false, "RESULT_MIDDLE_PM");
        public final static Property resultHeightPm = new Property(4, Double.class, "resultHeightPm", false, "RESULT_HEIGHT_PM");
        public final static Property resultFailPm = new Property(5, Double.class, "resultFailPm", false, "RESULT_FAIL_PM");
        public final static Property resultEasyFirst5WeeksPm = new Property(6, Double.class, "resultEasyFirst5WeeksPm", false, "RESULT_EASY_FIRST5_WEEKS_PM");
        public final static Property resultFailFirst5WeeksPm = new Property(7, Double.class, "resultFailFirst5WeeksPm", false, "RESULT_FAIL_FIRST5_WEEKS_PM");
        public final static Property weeklyGainPm = new Property(8, Double.class, "weeklyGainPm", false, "WEEKLY_GAIN_PM");
        /**
         * timeRelax is the only text column; the seven fields between programId and it hold
         * doubles stored as REAL.
         */
        public final static Property timeRelax = new Property(9, String.class, "timeRelax", false, "TIME_RELAX");
    }


    public ProgramParameterDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table is already there; with
        // false SQLite reports an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the row id, so inserting
        // with a null id makes SQLite pick the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRAM_PARAMETER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROGRAM_ID\" INTEGER," + // 1: programId
                "\"RESULT_EASY_PM\" REAL," + // 2: resultEasyPm
                "\"RESULT_MIDDLE_PM\" REAL," + // 3: resultMiddlePm
                "\"RESULT_HEIGHT_PM\" REAL," + // 4: resultHeightPm
                "\"RESULT_FAIL_PM\" REAL," + // 5: resultFailPm
                "\"RESULT_EASY_FIRST5_WEEKS_PM\" REAL," + // 6: resultEasyFirst5WeeksPm
                "\"RESULT_FAIL_FIRST5_WEEKS_PM\" REAL," + // 7: resultFailFirst5WeeksPm
                "\"WEEKLY_GAIN_PM\" REAL," + // 8: weeklyGainPm
                "\"TIME_RELAX\" TEXT);"); // 9: timeRelax
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Same pattern as createTable: ifExists true tolerates a missing table, while false makes
        // SQLite fail when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAM_PARAMETER\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement from the entity. SQLite bind indices start at 1, so each field
     * binds at its column ordinal plus one, e.g. programId (ordinal 1) at index 2 and timeRelax
     * (ordinal 9) at index 10.
     */
    protected final void bindValues(SQLiteStatement stmt, ProgramParameter entity) {
        // Clearing first is what turns a null field into SQL NULL, because parameters skipped
        // below stay unbound. Without the clear, a reused statement would keep the value bound for
        // the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the insert writes NULL into _id and SQLite assigns a fresh
        // row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long programId = entity.getProgramId();
        if (programId != null) {
            stmt.bindLong(2, programId);
        }

        Double resultEasyPm = entity.getResultEasyPm();
        if (resultEasyPm != null) {
            stmt.bindDouble(3, resultEasyPm);
        }

        Double resultMiddlePm = entity.getResultMiddlePm();
        if (resultMiddlePm != null) {
            stmt.bindDouble(4, resultMiddlePm);
        }

        Double resultHeightPm = entity.getResultHeightPm();
        if (resultHeightPm != null) {
            stmt.bindDouble(5, resultHeightPm);
        }

        Double resultFailPm = entity.getResultFailPm();
        if (resultFailPm != null) {
            stmt.bindDouble(6, resultFailPm);
        }

        Double resultEasyFirst5WeeksPm = entity.getResultEasyFirst5WeeksPm();
        if (resultEasyFirst5WeeksPm != null) {
            stmt.bindDouble(7, resultEasyFirst5WeeksPm);
        }

        Double resultFailFirst5WeeksPm = entity.getResultFailFirst5WeeksPm();
        if (resultFailFirst5WeeksPm != null) {
            stmt.bindDouble(8, resultFailFirst5WeeksPm);
        }

        Double weeklyGainPm = entity.getWeeklyGainPm();
        if (weeklyGainPm != null) {
            stmt.bindDouble(9, weeklyGainPm);
        }

        String timeRelax = entity.getTimeRelax();
        if (timeRelax != null) {
            stmt.bindString(10, timeRelax);
        }
    }

    /**
     * Makes the same bindings as the SQLiteStatement version, but through greenDAO's statement
     * wrapper; the two must stay in step if a column is added or reordered.
     */
    protected final void bindWrapperValues(org.greenrobot.greendao.database.DatabaseStatement stmt, ProgramParameter entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }

        Long programId = entity.getProgramId();
        if (programId != null) {
            stmt.bindLong(2, programId.longValue());
        }

        Double resultEasyPm = entity.getResultEasyPm();
        if (resultEasyPm != null) {
            stmt.bindDouble(3, resultEasyPm.doubleValue());
        }

        Double resultMiddlePm = entity.getResultMiddlePm();
        if (resultMiddlePm != null) {
            stmt.bindDouble(4, resultMiddlePm.doubleValue());
        }

        Double resultHeightPm = entity.getResultHeightPm();
        if (resultHeightPm != null) {
            stmt.bindDouble(5, resultHeightPm.doubleValue());
        }

        Double resultFailPm = entity.getResultFailPm();
        if (resultFailPm != null) {
            stmt.bindDouble(6, resultFailPm.doubleValue());
        }

        Double resultEasyFirst5WeeksPm = entity.getResultEasyFirst5WeeksPm();
        if (resultEasyFirst5WeeksPm != null) {
            stmt.bindDouble(7, resultEasyFirst5WeeksPm.doubleValue());
        }

        Double resultFailFirst5WeeksPm = entity.getResultFailFirst5WeeksPm();
        if (resultFailFirst5WeeksPm != null) {
            stmt.bindDouble(8, resultFailFirst5WeeksPm.doubleValue());
        }

        Double weeklyGainPm = entity.getWeeklyGainPm();
        if (weeklyGainPm != null) {
            stmt.bindDouble(9, weeklyGainPm.doubleValue());
        }

        String timeRelax = entity.getTimeRelax();
        if (timeRelax != null) {
            stmt.bindString(10, timeRelax);
        }
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, ProgramParameter entity) {
        // This is greenDAO's abstract binding hook, and it delegates to the wrapper version, so
        // the wrapper bindings are the ones the library's own writes use.
        bindWrapperValues(stmt, entity);
    }

    public Long readId(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, which is nonzero when
        // the row also carries other columns before it. A NULL id reads back as null, not as a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long idOf(ProgramParameter entity) {
        // Returns null both for a null entity and for one that has no id yet because it was never
        // inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public Long getKey(ProgramParameter entity) {
        return idOf(entity);
    }

    public void readEntity(Cursor cursor, ProgramParameter entity, int offset) {
        // Overwrites every field of an existing instance in place. With offset 2, for example,
        // programId comes from cursor column 3 and timeRelax from column 11. Without the isNull
        // checks, a NULL column could not be told apart from a stored 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProgramId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setResultEasyPm(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setResultMiddlePm(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setResultHeightPm(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setResultFailPm(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setResultEasyFirst5WeeksPm(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setResultFailFirst5WeeksPm(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setWeeklyGainPm(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setTimeRelax(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * Stores the row id SQLite produced for an insert into the entity and returns it as the key.
     */
    protected final Long assignId(ProgramParameter entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long updateKeyAfterInsert(ProgramParameter entity, long rowId) {
        // greenDAO calls this after inserting, so an entity inserted with a null id carries its
        // new id afterwards.
        return assignId(entity, rowId);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because the entity's fields are writable through setters, which readEntity
        // and assignId both rely on.
        return true;
    }

    /**
     * Builds a new instance from one row with the entity's all-fields constructor. The argument
     * order must match the constructor's parameter order as well as the column order.
     */
    public ProgramParameter createEntity(Cursor cursor, int offset) {
        ProgramParameter entity = new ProgramParameter(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // programId
                cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // resultEasyPm
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // resultMiddlePm
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // resultHeightPm
                cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // resultFailPm
                cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // resultEasyFirst5WeeksPm
                cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // resultFailFirst5WeeksPm
                cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // weeklyGainPm
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // timeRelax
        );
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // readKey and the two-argument readEntity are the overrides greenDAO calls when loading
        // rows; they forward to readId and createEntity.
        return readId(cursor, offset);
    }

    @Override
    public ProgramParameter readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }
}
