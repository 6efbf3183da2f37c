package by.soldalio.mobiletrainer.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.ProgramParameter;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ProgramParameterService;
import by.soldalio.mobiletrainer.service.data.ProgramService;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Opens the app database and creates every table on first use. When an older schema is
 * upgraded, its active program and that program's parameters are read first and kept in memory,
 * so they can be saved again into the new tables; reset() forgets them.
 */
public class AppDbHelper extends SQLiteOpenHelper {

    private Program program;
    private ProgramParameter programParameter;

    public AppDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoSessionFactory.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DaoSessionFactory.createAllTables(new StandardDatabase(db), false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The old rows may not fit the current entities, so the program is read column by column.
        DbServiceManager serviceManager = DbServiceManager.getInstance();
        serviceManager.initWithDatabase(db);
        program = serviceManager.getService(ProgramService.class).getCurrentProgramForSafe();
        if (program != null) {
            programParameter = serviceManager.getService(ProgramParameterService.class).readByProgramId(program.getId());
        }
        DaoSessionFactory.dropAllTables(new StandardDatabase(db), true);
        onCreate(db);
    }

    public Program getProgram() {
        return program;
    }

    public ProgramParameter getProgramParameter() {
        return programParameter;
    }

    public void reset() {
        program = null;
        programParameter = null;
    }
}
