/*
 * Keeps the app's settings in two layers. Static fields hold session state and the start-week
 * cache, shared by every caller. Instance fields hold the user profile, hint switches and
 * preferences that are persisted in the "MT_Settings_preference" SharedPreferences file. The
 * singleton from getInstance must get initialize(context) before loadSettings, saveSettings or
 * resetHints run, because all three use the stored context. isStartWeek and hasProgram look up the
 * current program and week through DbServiceManager services, and keep the answer until their
 * clear methods drop it.
 */
package by.soldalio.mobiletrainer.model;

import android.content.Context;
import android.content.SharedPreferences;

import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.dao.model.WeekTemplate;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.WeekProgramService;

import java.util.HashSet;
import java.util.Set;

public class Settings {

    /**
     * Created lazily by getInstance; the constructor is private, so that method is the only way to
     * obtain one.
     */
    private static Settings instance;

    /**
     * Stored by constant name under "unitWeight", so renaming a constant makes valueOf in
     * loadSettings throw IllegalArgumentException for values saved under the old name.
     */
    public enum WeightUnit {
        KG, LB;
    }

    /**
     * Null means not yet computed, so isStartWeek queries the database; being static, it is shared
     * by every caller.
     */
    private static Boolean startWeekCache = null;

    private Settings() {
    }

    /**
     * Caches only when a week is found. With no current program or no current week it returns
     * false without caching, so the next call queries again. Example: a current week of type START
     * stores true, and later calls return it without touching the database until
     * clearStartWeekCache or resetSession sets the cache back to null.
     */
    public static Boolean isStartWeek() {
        if (startWeekCache == null) {
            DbServiceManager manager = DbServiceManager.getInstance();
            ProgramService programService = manager.getService(ProgramService.class);
            Program program = programService.getCurrentProgram();
            if (program == null) {
                return false;
            }
            WeekProgramService weekProgramService = manager.getService(WeekProgramService.class);
            WeekProgram weekProgram = weekProgramService.getCurrentWeek(program.getId());
            if (weekProgram == null) {
                return false;
            }
            startWeekCache = weekProgram.getType() == WeekTemplate.Type.START;
        }
        return startWeekCache;
    }

    public static void clearStartWeekCache() {
        startWeekCache = null;
    }

    /**
     * Session state lives in static fields, so the instance getters getFlag, getIndex and
     * isSessionActive return the same values for any instance. resetSession restores flag, index,
     * processing and sessionActive to these values but leaves sessionStarted as it is.
     */
    private static Boolean flag = false;
    private static int index = -1;
    private static boolean sessionStarted = false;
    private static boolean sessionActive = false;
    private static boolean processing = false;

    public static boolean isProcessing() {
        return processing;
    }

    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    public static void setIndex(int index) {
        Settings.index = index;
    }

    public static void setFlag(Boolean flag) {
        Settings.flag = flag;
    }

    /**
     * Also nulls startWeekCache so isStartWeek recomputes; programCache is per instance and is not
     * cleared here.
     */
    protected static void resetSession() {
        flag = false;
        index = -1;
        processing = false;
        sessionActive = false;
        startWeekCache = null;
    }

    public static void setSessionActive(boolean sessionActive) {
        Settings.sessionActive = sessionActive;
    }

    public static void setSessionStarted(boolean sessionStarted) {
        Settings.sessionStarted = sessionStarted;
    }

    public static void setProcessing(boolean processing) {
        Settings.processing = processing;
    }

    /**
     * The instance fields below are filled by loadSettings. Before that runs, the object and
     * wrapper fields (sex, unitWeight, activityLevel, shareResult, roundLess,
     * firstProgramComplete, countVisitNewItem) are null.
     */
    private String token;
    private Context context;
    private boolean existData;
    private boolean inputData;
    private boolean existRating;
    private Template.Sex sex;
    private int age;
    private float weight;
    private float height;
    private int experienceInGym;
    private long dataVersion;
    private boolean showSelectExercisesHint;
    private boolean showIntroductoryWeekHint;
    private boolean showChangeHint;
    /**
     * Neither loaded nor saved, so it lasts only as long as this instance.
     */
    private boolean shareRequested = false;
    private boolean showShareDialog;
    private boolean showNewItemMenuHint;
    private Boolean shareResult;
    private Boolean firstProgramComplete;
    private boolean showFirstProgramCompleteHint;
    private Integer countVisitNewItem;
    private WeightUnit unitWeight;
    private Boolean roundLess;
    /**
     * -1 is what loadSettings uses when the key is absent, and what resetHints and resetSettings
     * write.
     */
    private long templateId = -1;
    private String uniqueBuyId = "";
    private Set<String> loseProgram = new HashSet<>();
    private ActivityLevel activityLevel;

    public ActivityLevel getActivityLevel() {
        return activityLevel;
    }

    public Boolean getFirstProgramComplete() {
        return firstProgramComplete;
    }

    public boolean shouldShowFirstProgramCompleteHint() {
        return showFirstProgramCompleteHint;
    }

    public boolean shouldShowNewItemMenuHint() {
        return showNewItemMenuHint;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public Integer getCountVisitNewItem() {
        return countVisitNewItem;
    }

    /**
     * Unboxes countVisitNewItem, so this throws NullPointerException if loadSettings has not set
     * it yet. The new count, for example 0 to 1, reaches storage only when saveSettings runs.
     */
    public void incrementCountVisitNewItem() {
        countVisitNewItem++;
    }


    public Boolean getRoundLess() {
        return roundLess;
    }

    public boolean shouldShowShareDialog() {
        return showShareDialog;
    }

    public Boolean getFlag() {
        return flag;
    }

    public int getIndex() {
        return index;
    }

    public long getTemplateId() {
        return templateId;
    }

    public String getUniqueBuyId() {
        return uniqueBuyId;
    }

    public Set<String> getLoseProgram() {
        return loseProgram;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setDataVersion(long dataVersion) {
        this.dataVersion = dataVersion;
    }

    /**
     * Only a call made while context is unset stores the context and loads; later calls are
     * ignored and do not reload. A null argument leaves context unset, so a later call will still
     * load. Call loadSettings directly to reread storage.
     */
    public void initialize(Context context) {
        if (this.context == null) {
            this.context = context;
            loadSettings();
        }
    }

    public void setSex(Template.Sex sex) {
        this.sex = sex;
    }

    public void setActivityLevel(ActivityLevel activityLevel) {
        this.activityLevel = activityLevel;
    }

    public void setUnitWeight(WeightUnit unitWeight) {
        this.unitWeight = unitWeight;
    }

    public void setShareResult(Boolean shareResult) {
        this.shareResult = shareResult;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExistRating(boolean existRating) {
        this.existRating = existRating;
    }

    /**
     * Reads every persisted field, using the second argument as the default when a key is missing.
     * Enum fields are stored as names and parsed with valueOf, which throws
     * IllegalArgumentException if the stored string is not a constant of that enum. Some key names
     * differ from field names: "existExperienceInGym" holds experienceInGym, and the "is"-prefixed
     * keys hold shareResult, roundLess and firstProgramComplete. saveSettings must use the same
     * keys.
     */
    public void loadSettings() {
        SharedPreferences prefs = context.getSharedPreferences("MT_Settings_preference", Context.MODE_PRIVATE);
        existData = prefs.getBoolean("existData", false);
        inputData = prefs.getBoolean("inputData", true);
        existRating = prefs.getBoolean("existRating", false);
        sex = Template.Sex.valueOf(prefs.getString("sex", Template.Sex.UNDEFINED.name()));
        age = prefs.getInt("age", 14);
        weight = prefs.getFloat("weight", 77f);
        height = prefs.getFloat("height", 140);
        showSelectExercisesHint = prefs.getBoolean("showSelectExercisesHint", false);
        showIntroductoryWeekHint = prefs.getBoolean("showIntroductoryWeekHint", false);
        showNewItemMenuHint = prefs.getBoolean("showNewItemMenuHint", false);
        showChangeHint = prefs.getBoolean("showChangeHint", false);
        showShareDialog = prefs.getBoolean("showShareDialog", false);
        showFirstProgramCompleteHint = prefs.getBoolean("showFirstProgramCompleteHint", false);
        dataVersion = prefs.getLong("dataVersion", -1);
        shareResult = prefs.getBoolean("isShareResult", false);
        roundLess = prefs.getBoolean("isRoundLess", true);
        unitWeight = WeightUnit.valueOf(prefs.getString("unitWeight", WeightUnit.KG.name()));
        activityLevel = ActivityLevel.valueOf(prefs.getString("activityLevel", ActivityLevel.LOW.name()));
        firstProgramComplete = prefs.getBoolean("isFirstProgramComplete", false);
        countVisitNewItem = prefs.getInt("countVisitNewItem", 0);
        token = prefs.getString("token", null);
        templateId = prefs.getLong("templateId", -1);
        experienceInGym = prefs.getInt("existExperienceInGym", 0);
        uniqueBuyId = prefs.getString("uniqueBuyId", "");
        loseProgram = prefs.getStringSet("loseProgram", new HashSet<String>());
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setExperienceInGym(int experienceInGym) {
        this.experienceInGym = experienceInGym;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public void setFirstProgramComplete(Boolean firstProgramComplete) {
        this.firstProgramComplete = firstProgramComplete;
    }

    public void setUniqueBuyId(String uniqueBuyId) {
        this.uniqueBuyId = uniqueBuyId;
    }

    public void setExistData(boolean existData) {
        this.existData = existData;
    }

    /**
     * Writes every persisted field with apply(), which updates the in-memory preferences at once
     * and writes to disk in the background. sex, unitWeight and activityLevel have name() called,
     * and shareResult, roundLess, firstProgramComplete and countVisitNewItem are unboxed. Each
     * must therefore be non-null, or a NullPointerException is thrown before apply() is reached.
     */
    public void saveSettings() {
        SharedPreferences prefs = context.getSharedPreferences("MT_Settings_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("existData", existData);
        editor.putBoolean("inputData", inputData);
        editor.putBoolean("existRating", existRating);
        editor.putString("sex", sex.name());
        editor.putInt("age", age);
        editor.putFloat("height", height);
        editor.putFloat("weight", weight);
        editor.putInt("existExperienceInGym", experienceInGym);
        editor.putBoolean("showSelectExercisesHint", showSelectExercisesHint);
        editor.putBoolean("showIntroductoryWeekHint", showIntroductoryWeekHint);
        editor.putBoolean("showChangeHint", showChangeHint);
        editor.putBoolean("showFirstProgramCompleteHint", showFirstProgramCompleteHint);
        editor.putBoolean("showNewItemMenuHint", showNewItemMenuHint);
        editor.putBoolean("showShareDialog", showShareDialog);
        editor.putLong("dataVersion", dataVersion);
        editor.putString("unitWeight", unitWeight.name());
        editor.putString("activityLevel", activityLevel.name());
        editor.putBoolean("isShareResult", shareResult);
        editor.putBoolean("isRoundLess", roundLess);
        editor.putBoolean("isFirstProgramComplete", firstProgramComplete);
        editor.putInt("countVisitNewItem", countVisitNewItem);
        editor.putString("token", token);
        editor.putLong("templateId", templateId);
        editor.putString("uniqueBuyId", uniqueBuyId);
        editor.putStringSet("loseProgram", loseProgram);
        editor.apply();
    }

    public void setRoundLess(Boolean roundLess) {
        this.roundLess = roundLess;
    }

    public void setInputData(boolean inputData) {
        this.inputData = inputData;
    }

    /**
     * Writes reset values straight to storage without touching the in-memory fields. Getters keep
     * returning the old values until loadSettings runs again, and a saveSettings call before that
     * writes the old values back over these keys. Profile keys such as sex, age, weight, token and
     * unitWeight are left as stored. The final resetSession also clears the static session state
     * and the start-week cache.
     */
    public void resetHints() {
        SharedPreferences prefs = context.getSharedPreferences("MT_Settings_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showIntroductoryWeekHint", false);
        editor.putBoolean("existRating", false);
        editor.putBoolean("showSelectExercisesHint", false);
        editor.putBoolean("showFirstProgramCompleteHint", false);
        editor.putBoolean("showNewItemMenuHint", false);
        editor.putBoolean("showChangeHint", false);
        editor.putBoolean("showShareDialog", false);
        editor.putBoolean("isShareResult", false);
        editor.putBoolean("isFirstProgramComplete", false);
        editor.putInt("countVisitNewItem", 0);
        editor.putLong("templateId", -1);
        editor.putString("uniqueBuyId", "");
        editor.putStringSet("loseProgram", new HashSet<>());
        editor.apply();
        resetSession();
    }

    public void setShareRequested(boolean shareRequested) {
        this.shareRequested = shareRequested;
    }

    public void setShowSelectExercisesHint(boolean showSelectExercisesHint) {
        this.showSelectExercisesHint = showSelectExercisesHint;
    }

    /**
     * Clears the purchase id and template id in memory first, so that saveSettings, which writes
     * every field, persists the cleared values. The static processing flag is reset too, but it is
     * never persisted.
     */
    public void resetSettings() {
        setUniqueBuyId("");
        setTemplateId(-1);
        Settings.setProcessing(false);
        saveSettings();
    }

    public void setShowIntroductoryWeekHint(boolean showIntroductoryWeekHint) {
        this.showIntroductoryWeekHint = showIntroductoryWeekHint;
    }

    public String getToken() {
        return token;
    }

    public void setShowChangeHint(boolean showChangeHint) {
        this.showChangeHint = showChangeHint;
    }

    public void setShowFirstProgramCompleteHint(boolean showFirstProgramCompleteHint) {
        this.showFirstProgramCompleteHint = showFirstProgramCompleteHint;
    }

    /**
     * Unlike startWeekCache, this caches both outcomes, including "no program", and belongs to the
     * instance; only clearProgramCache resets it.
     */
    private Boolean programCache = null;

    /**
     * Looks up the current program once and keeps whether it exists. After a program is created or
     * removed, clearProgramCache must be called, or this keeps returning the old answer.
     */
    public boolean hasProgram() {
        if (programCache == null) {
            ProgramService programService = DbServiceManager.getInstance().getService(ProgramService.class);
            Program program = programService.getCurrentProgram();
            programCache = program != null;
        }
        return programCache;
    }

    public void clearProgramCache() {
        programCache = null;
    }

    public void setShowNewItemMenuHint(boolean showNewItemMenuHint) {
        this.showNewItemMenuHint = showNewItemMenuHint;
    }

    public boolean isExistRating() {
        return existRating;
    }

    public Template.Sex getSex() {
        return sex;
    }

    public void setShowShareDialog(boolean showShareDialog) {
        this.showShareDialog = showShareDialog;
    }

    public boolean isFemale() {
        return sex == Template.Sex.FEMALE;
    }

    public int getAge() {
        return age;
    }

    public float getWeight() {
        return weight;
    }

    public float getHeight() {
        return height;
    }

    /**
     * experienceInGym defaults to 0 when nothing is stored, which reads as no experience here; any
     * positive value counts as experience.
     */
    public boolean hasExperienceInGym() {
        return experienceInGym > 0;
    }

    public int getExperienceInGym() {
        return experienceInGym;
    }

    public boolean isExistData() {
        return existData;
    }

    public boolean isInputData() {
        return inputData;
    }

    public long getDataVersion() {
        return dataVersion;
    }

    public boolean isShareRequested() {
        return shareRequested;
    }

    public WeightUnit getUnitWeight() {
        return unitWeight;
    }

    public boolean shouldShowSelectExercisesHint() {
        return showSelectExercisesHint;
    }

    public boolean shouldShowIntroductoryWeekHint() {
        return showIntroductoryWeekHint;
    }

    public boolean shouldShowChangeHint() {
        return showChangeHint;
    }

    public Boolean getShareResult() {
        return shareResult;
    }
}
