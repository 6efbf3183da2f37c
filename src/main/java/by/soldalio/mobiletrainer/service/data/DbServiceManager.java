/*
 * Process-wide holder of the greenDAO session and of a cache of data services. One of the init
 * methods must run first to create the session. getService then builds each service once by
 * reflection and returns the cached instance after that. The helper-backed accessors work only
 * after initWithContext, the only path that creates the database helper.
 */
package by.soldalio.mobiletrainer.service.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import by.soldalio.mobiletrainer.dao.db.AppDbHelper;
import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.DaoSessionFactory;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.ProgramParameter;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbServiceManager {

    private static DbServiceManager instance;

    private AppDbHelper dbHelper;
    private DaoSession session;
    private Map<Class<? extends BaseService>, Object> serviceCache = new ConcurrentHashMap<Class<? extends BaseService>, Object>();

    private DbServiceManager() {

    }

    public static synchronized DbServiceManager getInstance() {
        if (instance == null) instance = new DbServiceManager();
        return instance;
    }

    // Services are created once through their session constructor and cached
    public synchronized <T extends BaseService> T getService(Class<T> serviceClass) {
        // Throws IllegalStateException until initWithContext or initWithDatabase has set the
        // session.
        if (session == null) throw new IllegalStateException("Before use you need call init() method");
        if (!serviceCache.containsKey(serviceClass)) {
            try {
                // Service constructors call getService for their own dependencies while this lock
                // is held; Java monitors are reentrant, so those nested calls go through. The
                // DaoSession constructor is made accessible because the services declare it
                // protected.
                Constructor<T> constructor = serviceClass.getDeclaredConstructor(DaoSession.class);
                constructor.setAccessible(true);
                T service = constructor.newInstance(session);
                serviceCache.put(serviceClass, service);
            } catch (Exception e) {
                throw new IllegalStateException("Unknown error: " + e.getClass().getName(), e);
            }
        }
        return (T) serviceCache.get(serviceClass);
    }

    public void initWithContext(Context ctx) {
        // The database file is named after the app's package name.
        dbHelper = new AppDbHelper(ctx, ctx.getPackageName(), null);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        DaoSessionFactory factory = new DaoSessionFactory(db);
        session = factory.newSession();
    }

    public void initWithDatabase(SQLiteDatabase database) {
        DaoSessionFactory factory = new DaoSessionFactory(database);
        session = factory.newSession();
    }

    public Program getProgram() {
        return dbHelper != null ? dbHelper.getProgram() : null;
    }

    /**
     * Throws NullPointerException unless initWithContext has run, since dbHelper is set only
     * there.
     */
    public void reset() {
        dbHelper.reset();
    }

    public ProgramParameter getProgramParameter() {
        return dbHelper != null ? dbHelper.getProgramParameter() : null;
    }
}
