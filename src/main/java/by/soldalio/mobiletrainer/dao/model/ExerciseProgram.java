/*
 * Holds one entry of a day program: an exercise server id, a checkpoint flag, a result stored as a
 * string and read through the Result enum, and limiting-maximum values. It also holds approach and
 * repetition counts, the owning day program id, a type name, a performance index, a last-in-group
 * flag and a completed count. The Exercise object, the position and the Type enum value live in
 * separate fields. No constructor sets those three; they are filled only through setters.
 */
package by.soldalio.mobiletrainer.dao.model;

public class ExerciseProgram {

    public enum Type {
        EXERCISE, WARM_UP, HITCH, TIME_RELAX
    }

    /**
     * NOT_RATE, FAIL, HEIGHT, MIDDLE, EASY, ESTIMATION, NOT_STARTED
     */
    public enum Result {
        NOT_RATE, FAIL, HEIGHT, MIDDLE, EASY, ESTIMATION, NOT_STARTED
    }

    private Long id;
    private String exerciseServerId;
    private Boolean checkpoint;
    private String resultStr;
    /**
     * An integer percentage kept beside a double maximum. Nothing in this class derives one from
     * the other.
     */
    private Integer percentLimitingMaximum;
    private Double limitingMaximum;
    private Integer approachesCount;
    private Integer repetitionsCount;
    private Long dayProgramId;
    /**
     * Kept apart from mType: getType and setType never read or write this string.
     */
    private String typeName;
    private Integer performanceIndex;
    private Boolean lastInGroup;
    private Integer numberCompleted;

    /**
     * Not set by the full constructor, so these fields stay null until setExercise, setPosition or
     * setType is called.
     */
    private Exercise mExercise;
    private Integer mPosition;
    private Type mType;

    public ExerciseProgram() {
    }

    public ExerciseProgram(Long id) {
        this.id = id;
    }

    public ExerciseProgram(Long id, String exerciseServerId, Boolean checkpoint, String resultStr, Integer percentLimitingMaximum, Double limitingMaximum, Integer approachesCount, Integer repetitionsCount, Long dayProgramId, String typeName, Integer performanceIndex, Boolean lastInGroup, Integer numberCompleted) {
        this.id = id;
        this.exerciseServerId = exerciseServerId;
        this.checkpoint = checkpoint;
        this.resultStr = resultStr;
        this.percentLimitingMaximum = percentLimitingMaximum;
        this.limitingMaximum = limitingMaximum;
        this.approachesCount = approachesCount;
        this.repetitionsCount = repetitionsCount;
        this.dayProgramId = dayProgramId;
        this.typeName = typeName;
        this.performanceIndex = performanceIndex;
        this.lastInGroup = lastInGroup;
        this.numberCompleted = numberCompleted;
    }

    public Integer getApproachesCount() {
        return approachesCount;
    }

    public Boolean getCheckpoint() {
        return checkpoint;
    }

    public Long getDayProgramId() {
        return dayProgramId;
    }

    public Exercise getExercise() {
        return mExercise;
    }

    public String getExerciseServerId() {
        return exerciseServerId;
    }

    public Long getId() {
        return id;
    }

    public Boolean getLastInGroup() {
        return lastInGroup;
    }

    public Double getLimitingMaximum() {
        return limitingMaximum;
    }

    public Integer getNumberCompleted() {
        return numberCompleted;
    }

    public Integer getPercentLimitingMaximum() {
        return percentLimitingMaximum;
    }

    public Integer getPerformanceIndex() {
        return performanceIndex;
    }

    public Integer getPosition() {
        return mPosition;
    }

    public Integer getRepetitionsCount() {
        return repetitionsCount;
    }

    public Result getResult() {
        // valueOf throws NullPointerException on a null resultStr, and IllegalArgumentException on
        // text that is not a Result name.
        return Result.valueOf(resultStr);
    }

    public String getResultStr() {
        return resultStr;
    }

    public Type getType() {
        // Falls back to EXERCISE when no type has been set, so the result is never null. typeName
        // is not consulted.
        return mType == null ? Type.EXERCISE : mType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setApproachesCount(Integer approachesCount) {
        this.approachesCount = approachesCount;
    }

    public void setCheckpoint(Boolean checkpoint) {
        this.checkpoint = checkpoint;
    }

    public void setDayProgramId(Long dayProgramId) {
        this.dayProgramId = dayProgramId;
    }

    public void setExercise(Exercise exercise) {
        mExercise = exercise;
    }

    public void setExerciseServerId(String exerciseServerId) {
        this.exerciseServerId = exerciseServerId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastInGroup(Boolean lastInGroup) {
        this.lastInGroup = lastInGroup;
    }

    public void setLimitingMaximum(Double limitingMaximum) {
        this.limitingMaximum = limitingMaximum;
    }

    public void setNumberCompleted(Integer numberCompleted) {
        this.numberCompleted = numberCompleted;
    }

    public void setPercentLimitingMaximum(Integer percentLimitingMaximum) {
        this.percentLimitingMaximum = percentLimitingMaximum;
    }

    public void setPerformanceIndex(Integer performanceIndex) {
        this.performanceIndex = performanceIndex;
    }

    /**
     * Boxed, so getPosition returns null until this setter is called.
     */
    public void setPosition(Integer position) {
        mPosition = position;
    }

    public void setRepetitionsCount(Integer repetitionsCount) {
        this.repetitionsCount = repetitionsCount;
    }

    public void setResult(Result result) {
        // Stores the constant name so getResult can map it back. A null argument throws
        // NullPointerException.
        resultStr = result.name();
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    public void setType(Type type) {
        // Changes only the in-memory enum; typeName keeps its previous value.
        mType = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
