/*
 * Builds, from the DAO configurations the factory registered, a private copy of each configuration
 * with an identity scope of the requested type, then one DAO per entity on that copy, and
 * registers each DAO under its entity class. The session keeps the one database passed in, so all
 * 29 DAOs work on the same connection, and generic session calls find the right DAO through the
 * entity class. The getters hand out these same DAO instances for the whole life of the session.
 */
package by.soldalio.mobiletrainer.dao.db;

import java.util.Map;

import by.soldalio.mobiletrainer.dao.model.Article;
import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.dao.model.CalculatedList;
import by.soldalio.mobiletrainer.dao.model.DayInfo;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.DayTemplate;
import by.soldalio.mobiletrainer.dao.model.DefaultLimitingMaximum;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.ExerciseStep;
import by.soldalio.mobiletrainer.dao.model.ExerciseTemplate;
import by.soldalio.mobiletrainer.dao.model.GroupDistributionDays;
import by.soldalio.mobiletrainer.dao.model.HitchProgram;
import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.dao.model.MuscleGroup;
import by.soldalio.mobiletrainer.dao.model.MuscleGroupDayTemplate;
import by.soldalio.mobiletrainer.dao.model.MuscleGroupTemplate;
import by.soldalio.mobiletrainer.dao.model.Paragraph;
import by.soldalio.mobiletrainer.dao.model.Priority;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.ProgramParameter;
import by.soldalio.mobiletrainer.dao.model.SexI18n;
import by.soldalio.mobiletrainer.dao.model.StartData;
import by.soldalio.mobiletrainer.dao.model.Target;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.User;
import by.soldalio.mobiletrainer.dao.model.WarmUpHitch;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.dao.model.WeekTemplate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, all on the same database. Created by DaoSessionFactory.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One configuration per DAO, each a copy owned by this session, so the identity scope set on
     * it is not shared with other sessions.
     */
    private final DaoConfig articleDaoConfig;
    private final DaoConfig buyDaoConfig;
    private final DaoConfig calculatedListDaoConfig;
    private final DaoConfig dayInfoDaoConfig;
    private final DaoConfig dayProgramDaoConfig;
    private final DaoConfig dayTemplateDaoConfig;
    private final DaoConfig defaultLimitingMaximumDaoConfig;
    private final DaoConfig exerciseDaoConfig;
    private final DaoConfig exerciseProgramDaoConfig;
    private final DaoConfig exerciseStepDaoConfig;
    private final DaoConfig exerciseTemplateDaoConfig;
    private final DaoConfig groupDistributionDaysDaoConfig;
    private final DaoConfig hitchProgramDaoConfig;
    private final DaoConfig i18nDaoConfig;
    private final DaoConfig muscleGroupDaoConfig;
    private final DaoConfig muscleGroupDayTemplateDaoConfig;
    private final DaoConfig muscleGroupTemplateDaoConfig;
    private final DaoConfig paragraphDaoConfig;
    private final DaoConfig priorityDaoConfig;
    private final DaoConfig programDaoConfig;
    private final DaoConfig programParameterDaoConfig;
    private final DaoConfig sexI18nDaoConfig;
    private final DaoConfig startDataDaoConfig;
    private final DaoConfig targetDaoConfig;
    private final DaoConfig templateDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig warmUpHitchDaoConfig;
    private final DaoConfig weekProgramDaoConfig;
    private final DaoConfig weekTemplateDaoConfig;

    /**
     * Each is built once in the constructor and never replaced; each works on the configuration
     * field of the same name.
     */
    private final ArticleDao articleDao;
    private final BuyDao buyDao;
    private final CalculatedListDao calculatedListDao;
    private final DayInfoDao dayInfoDao;
    private final DayProgramDao dayProgramDao;
    private final DayTemplateDao dayTemplateDao;
    private final DefaultLimitingMaximumDao defaultLimitingMaximumDao;
    private final ExerciseDao exerciseDao;
    private final ExerciseProgramDao exerciseProgramDao;
    private final ExerciseStepDao exerciseStepDao;
    private final ExerciseTemplateDao exerciseTemplateDao;
    private final GroupDistributionDaysDao groupDistributionDaysDao;
    private final HitchProgramDao hitchProgramDao;
    private final I18nDao i18nDao;
    private final MuscleGroupDao muscleGroupDao;
    private final MuscleGroupDayTemplateDao muscleGroupDayTemplateDao;
    private final MuscleGroupTemplateDao muscleGroupTemplateDao;
    private final ParagraphDao paragraphDao;
    private final PriorityDao priorityDao;
    private final ProgramDao programDao;
    private final ProgramParameterDao programParameterDao;
    private final SexI18nDao sexI18nDao;
    private final StartDataDao startDataDao;
    private final TargetDao targetDao;
    private final TemplateDao templateDao;
    private final UserDao userDao;
    private final WarmUpHitchDao warmUpHitchDao;
    private final WeekProgramDao weekProgramDao;
    private final WeekTemplateDao weekTemplateDao;

    /**
     * The map must hold an entry for every DAO class used below, as DaoSessionFactory's
     * constructor registers them; a missing entry makes get return null and the clone call throw,
     * for example a map without WeekTemplateDao.class fails in the last block after all earlier
     * DAOs were built. The type chosen here applies to every DAO of the session alike.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db and sets up the entity-to-DAO map that each registerDao call
        // below fills.
        super(db);

        // The factory's map is shared by every session it opens, so the configuration is cloned
        // before its identity scope is set; without the copy, sessions would share one cache and
        // each new session would replace it.
        articleDaoConfig = daoConfigMap.get(ArticleDao.class).clone();
        // With IdentityScopeType.Session, loading the same Article key twice in this session
        // returns the same object; with IdentityScopeType.None nothing is cached.
        articleDaoConfig.initIdentityScope(type);
        // The DAO works on the copied configuration, so its reads and writes go through the cache
        // set one line above.
        articleDao = new ArticleDao(articleDaoConfig, this);
        // Keyed by entity class, so session-wide calls such as insert or load with an Article find
        // this DAO; registering the same class twice would leave only the later DAO.
        registerDao(Article.class, articleDao);

        // Each block repeats the same four steps for one entity and depends on nothing but its own
        // configuration, so the order of the blocks does not matter, but an entity with no block
        // here stays unknown to session-wide calls.
        buyDaoConfig = daoConfigMap.get(BuyDao.class).clone();
        buyDaoConfig.initIdentityScope(type);
        buyDao = new BuyDao(buyDaoConfig, this);
        registerDao(Buy.class, buyDao);

        calculatedListDaoConfig = daoConfigMap.get(CalculatedListDao.class).clone();
        calculatedListDaoConfig.initIdentityScope(type);
        calculatedListDao = new CalculatedListDao(calculatedListDaoConfig, this);
        registerDao(CalculatedList.class, calculatedListDao);

        dayInfoDaoConfig = daoConfigMap.get(DayInfoDao.class).clone();
        dayInfoDaoConfig.initIdentityScope(type);
        dayInfoDao = new DayInfoDao(dayInfoDaoConfig, this);
        registerDao(DayInfo.class, dayInfoDao);

        // This configuration carries DayProgramDao's table name and column properties, taken when
        // the factory registered the class, so the DAY_PROGRAM DAO binds and reads its five
        // columns through it.
        dayProgramDaoConfig = daoConfigMap.get(DayProgramDao.class).clone();
        dayProgramDaoConfig.initIdentityScope(type);
        dayProgramDao = new DayProgramDao(dayProgramDaoConfig, this);
        registerDao(DayProgram.class, dayProgramDao);

        // DayTemplateDao's copy works the same way for the two columns of DAY_TEMPLATE, keyed by
        // the Long id in column _id.
        dayTemplateDaoConfig = daoConfigMap.get(DayTemplateDao.class).clone();
        dayTemplateDaoConfig.initIdentityScope(type);
        dayTemplateDao = new DayTemplateDao(dayTemplateDaoConfig, this);
        registerDao(DayTemplate.class, dayTemplateDao);

        defaultLimitingMaximumDaoConfig = daoConfigMap.get(DefaultLimitingMaximumDao.class).clone();
        defaultLimitingMaximumDaoConfig.initIdentityScope(type);
        defaultLimitingMaximumDao = new DefaultLimitingMaximumDao(defaultLimitingMaximumDaoConfig, this);
        registerDao(DefaultLimitingMaximum.class, defaultLimitingMaximumDao);

        exerciseDaoConfig = daoConfigMap.get(ExerciseDao.class).clone();
        exerciseDaoConfig.initIdentityScope(type);
        exerciseDao = new ExerciseDao(exerciseDaoConfig, this);
        registerDao(Exercise.class, exerciseDao);

        exerciseProgramDaoConfig = daoConfigMap.get(ExerciseProgramDao.class).clone();
        exerciseProgramDaoConfig.initIdentityScope(type);
        exerciseProgramDao = new ExerciseProgramDao(exerciseProgramDaoConfig, this);
        registerDao(ExerciseProgram.class, exerciseProgramDao);

        exerciseStepDaoConfig = daoConfigMap.get(ExerciseStepDao.class).clone();
        exerciseStepDaoConfig.initIdentityScope(type);
        exerciseStepDao = new ExerciseStepDao(exerciseStepDaoConfig, this);
        registerDao(ExerciseStep.class, exerciseStepDao);

        exerciseTemplateDaoConfig = daoConfigMap.get(ExerciseTemplateDao.class).clone();
        exerciseTemplateDaoConfig.initIdentityScope(type);
        exerciseTemplateDao = new ExerciseTemplateDao(exerciseTemplateDaoConfig, this);
        registerDao(ExerciseTemplate.class, exerciseTemplateDao);

        groupDistributionDaysDaoConfig = daoConfigMap.get(GroupDistributionDaysDao.class).clone();
        groupDistributionDaysDaoConfig.initIdentityScope(type);
        groupDistributionDaysDao = new GroupDistributionDaysDao(groupDistributionDaysDaoConfig, this);
        registerDao(GroupDistributionDays.class, groupDistributionDaysDao);

        hitchProgramDaoConfig = daoConfigMap.get(HitchProgramDao.class).clone();
        hitchProgramDaoConfig.initIdentityScope(type);
        hitchProgramDao = new HitchProgramDao(hitchProgramDaoConfig, this);
        registerDao(HitchProgram.class, hitchProgramDao);

        i18nDaoConfig = daoConfigMap.get(I18nDao.class).clone();
        i18nDaoConfig.initIdentityScope(type);
        i18nDao = new I18nDao(i18nDaoConfig, this);
        registerDao(I18n.class, i18nDao);

        muscleGroupDaoConfig = daoConfigMap.get(MuscleGroupDao.class).clone();
        muscleGroupDaoConfig.initIdentityScope(type);
        muscleGroupDao = new MuscleGroupDao(muscleGroupDaoConfig, this);
        registerDao(MuscleGroup.class, muscleGroupDao);

        muscleGroupDayTemplateDaoConfig = daoConfigMap.get(MuscleGroupDayTemplateDao.class).clone();
        muscleGroupDayTemplateDaoConfig.initIdentityScope(type);
        muscleGroupDayTemplateDao = new MuscleGroupDayTemplateDao(muscleGroupDayTemplateDaoConfig, this);
        registerDao(MuscleGroupDayTemplate.class, muscleGroupDayTemplateDao);

        muscleGroupTemplateDaoConfig = daoConfigMap.get(MuscleGroupTemplateDao.class).clone();
        muscleGroupTemplateDaoConfig.initIdentityScope(type);
        muscleGroupTemplateDao = new MuscleGroupTemplateDao(muscleGroupTemplateDaoConfig, this);
        registerDao(MuscleGroupTemplate.class, muscleGroupTemplateDao);

        paragraphDaoConfig = daoConfigMap.get(ParagraphDao.class).clone();
        paragraphDaoConfig.initIdentityScope(type);
        paragraphDao = new ParagraphDao(paragraphDaoConfig, this);
        registerDao(Paragraph.class, paragraphDao);

        priorityDaoConfig = daoConfigMap.get(PriorityDao.class).clone();
        priorityDaoConfig.initIdentityScope(type);
        priorityDao = new PriorityDao(priorityDaoConfig, this);
        registerDao(Priority.class, priorityDao);

        programDaoConfig = daoConfigMap.get(ProgramDao.class).clone();
        programDaoConfig.initIdentityScope(type);
        programDao = new ProgramDao(programDaoConfig, this);
        registerDao(Program.class, programDao);

        programParameterDaoConfig = daoConfigMap.get(ProgramParameterDao.class).clone();
        programParameterDaoConfig.initIdentityScope(type);
        programParameterDao = new ProgramParameterDao(programParameterDaoConfig, this);
        registerDao(ProgramParameter.class, programParameterDao);

        sexI18nDaoConfig = daoConfigMap.get(SexI18nDao.class).clone();
        sexI18nDaoConfig.initIdentityScope(type);
        sexI18nDao = new SexI18nDao(sexI18nDaoConfig, this);
        registerDao(SexI18n.class, sexI18nDao);

        startDataDaoConfig = daoConfigMap.get(StartDataDao.class).clone();
        startDataDaoConfig.initIdentityScope(type);
        startDataDao = new StartDataDao(startDataDaoConfig, this);
        registerDao(StartData.class, startDataDao);

        targetDaoConfig = daoConfigMap.get(TargetDao.class).clone();
        targetDaoConfig.initIdentityScope(type);
        targetDao = new TargetDao(targetDaoConfig, this);
        registerDao(Target.class, targetDao);

        templateDaoConfig = daoConfigMap.get(TemplateDao.class).clone();
        templateDaoConfig.initIdentityScope(type);
        templateDao = new TemplateDao(templateDaoConfig, this);
        registerDao(Template.class, templateDao);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        userDao = new UserDao(userDaoConfig, this);
        registerDao(User.class, userDao);

        warmUpHitchDaoConfig = daoConfigMap.get(WarmUpHitchDao.class).clone();
        warmUpHitchDaoConfig.initIdentityScope(type);
        warmUpHitchDao = new WarmUpHitchDao(warmUpHitchDaoConfig, this);
        registerDao(WarmUpHitch.class, warmUpHitchDao);

        weekProgramDaoConfig = daoConfigMap.get(WeekProgramDao.class).clone();
        weekProgramDaoConfig.initIdentityScope(type);
        weekProgramDao = new WeekProgramDao(weekProgramDaoConfig, this);
        registerDao(WeekProgram.class, weekProgramDao);

        // After this last block all 29 entity classes are registered, matching the 29 DAO classes
        // the factory registers and the 29 tables it creates.
        weekTemplateDaoConfig = daoConfigMap.get(WeekTemplateDao.class).clone();
        weekTemplateDaoConfig.initIdentityScope(type);
        weekTemplateDao = new WeekTemplateDao(weekTemplateDaoConfig, this);
        registerDao(WeekTemplate.class, weekTemplateDao);
    }

    /**
     * Returns the instance built in the constructor, never a new one, so callers share the
     * identity cache this session was given.
     */
    public ArticleDao getArticleDao() {
        return articleDao;
    }

    public BuyDao getBuyDao() {
        return buyDao;
    }

    public CalculatedListDao getCalculatedListDao() {
        return calculatedListDao;
    }

    public DayInfoDao getDayInfoDao() {
        return dayInfoDao;
    }

    /**
     * Returns the DAO for DAY_PROGRAM, whose bindValues and readEntity use the column order id,
     * weekProgramId, dateComplete, statusStr, time.
     */
    public DayProgramDao getDayProgramDao() {
        return dayProgramDao;
    }

    /**
     * Returns the DAO for DAY_TEMPLATE, with columns _id and WEEK_ID.
     */
    public DayTemplateDao getDayTemplateDao() {
        return dayTemplateDao;
    }

    public DefaultLimitingMaximumDao getDefaultLimitingMaximumDao() {
        return defaultLimitingMaximumDao;
    }

    public ExerciseDao getExerciseDao() {
        return exerciseDao;
    }

    public ExerciseProgramDao getExerciseProgramDao() {
        return exerciseProgramDao;
    }

    public ExerciseStepDao getExerciseStepDao() {
        return exerciseStepDao;
    }

    public ExerciseTemplateDao getExerciseTemplateDao() {
        return exerciseTemplateDao;
    }

    public GroupDistributionDaysDao getGroupDistributionDaysDao() {
        return groupDistributionDaysDao;
    }

    public HitchProgramDao getHitchProgramDao() {
        return hitchProgramDao;
    }

    public I18nDao getI18nDao() {
        return i18nDao;
    }

    public MuscleGroupDao getMuscleGroupDao() {
        return muscleGroupDao;
    }

    public MuscleGroupDayTemplateDao getMuscleGroupDayTemplateDao() {
        return muscleGroupDayTemplateDao;
    }

    public MuscleGroupTemplateDao getMuscleGroupTemplateDao() {
        return muscleGroupTemplateDao;
    }

    public ParagraphDao getParagraphDao() {
        return paragraphDao;
    }

    public PriorityDao getPriorityDao() {
        return priorityDao;
    }

    /**
     * Like every getter here, tied to this session: a ProgramDao taken from another session has
     * its own cache and can hold a different object for the same row.
     */
    public ProgramDao getProgramDao() {
        return programDao;
    }

    public ProgramParameterDao getProgramParameterDao() {
        return programParameterDao;
    }

    public SexI18nDao getSexI18nDao() {
        return sexI18nDao;
    }

    public StartDataDao getStartDataDao() {
        return startDataDao;
    }

    public TargetDao getTargetDao() {
        return targetDao;
    }

    public TemplateDao getTemplateDao() {
        return templateDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public WarmUpHitchDao getWarmUpHitchDao() {
        return warmUpHitchDao;
    }

    public WeekProgramDao getWeekProgramDao() {
        return weekProgramDao;
    }

    /**
     * Adding an entity means adding a configuration field, a DAO field, a constructor block and a
     * getter here, plus its registration and table calls in the factory.
     */
    public WeekTemplateDao getWeekTemplateDao() {
        return weekTemplateDao;
    }
}
