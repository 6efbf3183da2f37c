/*
 * Lists the 29 DAO classes of the schema three times: the static createAllTables and dropAllTables
 * run each DAO's table SQL on a given database, and the constructor registers each class so the
 * base master builds one configuration per DAO on the wrapped database. newSession then passes
 * those configurations to a DaoSession, which clones them. AppDbHelper uses the static methods
 * when it creates and upgrades the database; an instance is what opens sessions.
 */
package by.soldalio.mobiletrainer.dao.db;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Knows every DAO of the schema: creates and drops their tables and opens sessions on a database.
 */
public class DaoSessionFactory extends AbstractDaoMaster {

    /**
     * AppDbHelper hands this to SQLiteOpenHelper, so raising it makes existing databases go
     * through onUpgrade, which drops and recreates every table; the constructor also passes it to
     * the base master.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists false, as AppDbHelper.onCreate passes, a table that already exists makes
     * its CREATE TABLE throw and stops the calls after it; true skips existing tables and creates
     * only the missing ones.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ArticleDao.createTable(db, ifNotExists);
        BuyDao.createTable(db, ifNotExists);
        CalculatedListDao.createTable(db, ifNotExists);
        DayInfoDao.createTable(db, ifNotExists);
        DayProgramDao.createTable(db, ifNotExists);
        DayTemplateDao.createTable(db, ifNotExists);
        DefaultLimitingMaximumDao.createTable(db, ifNotExists);
        ExerciseDao.createTable(db, ifNotExists);
        ExerciseProgramDao.createTable(db, ifNotExists);
        ExerciseStepDao.createTable(db, ifNotExists);
        ExerciseTemplateDao.createTable(db, ifNotExists);
        GroupDistributionDaysDao.createTable(db, ifNotExists);
        HitchProgramDao.createTable(db, ifNotExists);
        I18nDao.createTable(db, ifNotExists);
        MuscleGroupDao.createTable(db, ifNotExists);
        MuscleGroupDayTemplateDao.createTable(db, ifNotExists);
        MuscleGroupTemplateDao.createTable(db, ifNotExists);
        ParagraphDao.createTable(db, ifNotExists);
        PriorityDao.createTable(db, ifNotExists);
        ProgramDao.createTable(db, ifNotExists);
        ProgramParameterDao.createTable(db, ifNotExists);
        SexI18nDao.createTable(db, ifNotExists);
        StartDataDao.createTable(db, ifNotExists);
        TargetDao.createTable(db, ifNotExists);
        TemplateDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        WarmUpHitchDao.createTable(db, ifNotExists);
        WeekProgramDao.createTable(db, ifNotExists);
        WeekTemplateDao.createTable(db, ifNotExists);
    }

    /**
     * AppDbHelper.onUpgrade passes true so a table absent from the old database is skipped instead
     * of throwing; a DAO left out of this list would keep its old table, and the createAllTables
     * call that follows with ifNotExists false would then fail on it.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ArticleDao.dropTable(db, ifExists);
        BuyDao.dropTable(db, ifExists);
        CalculatedListDao.dropTable(db, ifExists);
        DayInfoDao.dropTable(db, ifExists);
        DayProgramDao.dropTable(db, ifExists);
        DayTemplateDao.dropTable(db, ifExists);
        DefaultLimitingMaximumDao.dropTable(db, ifExists);
        ExerciseDao.dropTable(db, ifExists);
        ExerciseProgramDao.dropTable(db, ifExists);
        ExerciseStepDao.dropTable(db, ifExists);
        ExerciseTemplateDao.dropTable(db, ifExists);
        GroupDistributionDaysDao.dropTable(db, ifExists);
        HitchProgramDao.dropTable(db, ifExists);
        I18nDao.dropTable(db, ifExists);
        MuscleGroupDao.dropTable(db, ifExists);
        MuscleGroupDayTemplateDao.dropTable(db, ifExists);
        MuscleGroupTemplateDao.dropTable(db, ifExists);
        ParagraphDao.dropTable(db, ifExists);
        PriorityDao.dropTable(db, ifExists);
        ProgramDao.dropTable(db, ifExists);
        ProgramParameterDao.dropTable(db, ifExists);
        SexI18nDao.dropTable(db, ifExists);
        StartDataDao.dropTable(db, ifExists);
        TargetDao.dropTable(db, ifExists);
        TemplateDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        WarmUpHitchDao.dropTable(db, ifExists);
        WeekProgramDao.dropTable(db, ifExists);
        WeekTemplateDao.dropTable(db, ifExists);
    }

    /**
     * registerDaoClass builds a DaoConfig for each class, keyed by that class in daoConfigMap;
     * DaoSession reads each of these 29 entries and fails on any absent one, so a DAO added to the
     * session needs its line here too.
     */
    public DaoSessionFactory(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(ArticleDao.class);
        registerDaoClass(BuyDao.class);
        registerDaoClass(CalculatedListDao.class);
        registerDaoClass(DayInfoDao.class);
        registerDaoClass(DayProgramDao.class);
        registerDaoClass(DayTemplateDao.class);
        registerDaoClass(DefaultLimitingMaximumDao.class);
        registerDaoClass(ExerciseDao.class);
        registerDaoClass(ExerciseProgramDao.class);
        registerDaoClass(ExerciseStepDao.class);
        registerDaoClass(ExerciseTemplateDao.class);
        registerDaoClass(GroupDistributionDaysDao.class);
        registerDaoClass(HitchProgramDao.class);
        registerDaoClass(I18nDao.class);
        registerDaoClass(MuscleGroupDao.class);
        registerDaoClass(MuscleGroupDayTemplateDao.class);
        registerDaoClass(MuscleGroupTemplateDao.class);
        registerDaoClass(ParagraphDao.class);
        registerDaoClass(PriorityDao.class);
        registerDaoClass(ProgramDao.class);
        registerDaoClass(ProgramParameterDao.class);
        registerDaoClass(SexI18nDao.class);
        registerDaoClass(StartDataDao.class);
        registerDaoClass(TargetDao.class);
        registerDaoClass(TemplateDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(WarmUpHitchDao.class);
        registerDaoClass(WeekProgramDao.class);
        registerDaoClass(WeekTemplateDao.class);
    }

    /**
     * Session scope caches entities by key inside each session, so two loads of one row return the
     * same object as long as that session and its cache are kept.
     */
    public DaoSession newSession() {
        return newSession(IdentityScopeType.Session);
    }

    /** AbstractDaoMaster requires it; the app's sessions come through newSession(). */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // The shared daoConfigMap goes in as is; DaoSession clones each entry, so sessions opened
        // from one factory keep separate caches.
        return new DaoSession(db, type, daoConfigMap);
    }
}
