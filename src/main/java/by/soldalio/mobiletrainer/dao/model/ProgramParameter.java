/*
 * Holds one program's set of Pm result values, weekly gain and relax time, linked to its program
 * through programId. An instance is copied from a Template by the programId/template constructor,
 * built from known values by the full constructor, or filled field by field through the setters.
 */
package by.soldalio.mobiletrainer.dao.model;

public class ProgramParameter {
    /**
     * Stays null until set through setId or an id-taking constructor; the template-copy
     * constructor does not set it.
     */
    private Long id;
    private Long programId;
    private Double resultEasyPm;
    private Double resultMiddlePm;
    private Double resultHeightPm;
    private Double resultFailPm;
    private Double resultEasyFirst5WeeksPm;
    private Double resultFailFirst5WeeksPm;
    private Double weeklyGainPm;
    /**
     * Kept as text; nothing here parses it.
     */
    private String timeRelax;

    public ProgramParameter() {
    }

    /**
     * Copies each value from template into a new object for program programId, leaving id null. template
     * must be non-null. The copied Double and String values are immutable, so later changes to the
     * template's fields do not reach this object.
     */
    public ProgramParameter(long programId, Template template) {
        // The primitive programId is boxed into a Long here, so this path never yields a null
        // programId, unlike the no-argument and id-only constructors.
        setProgramId(programId);
        // Values go through the setters rather than direct field writes. A template field that is
        // null stays null here.
        setResultEasyPm(template.getResultEasyPm());
        setResultMiddlePm(template.getResultMiddlePm());
        setResultHeightPm(template.getResultHeightPm());
        setResultFailPm(template.getResultFailPm());
        setResultEasyFirst5WeeksPm(template.getResultEasyFirst5WeeksPm());
        setResultFailFirst5WeeksPm(template.getResultFailFirst5WeeksPm());
        setWeeklyGainPm(template.getWeeklyGainPm());
        setTimeRelax(template.getTimeRelax());
    }

    /**
     * Sets only id; every other field, programId included, stays null.
     */
    public ProgramParameter(Long id) {
        this.id = id;
    }

    /**
     * Assigns all ten fields as given, with no checks, so any argument may be null. The parameter
     * order matches the field order.
     */
    public ProgramParameter(Long id, Long programId, Double resultEasyPm, Double resultMiddlePm, Double resultHeightPm, Double resultFailPm, Double resultEasyFirst5WeeksPm, Double resultFailFirst5WeeksPm, Double weeklyGainPm, String timeRelax) {
        this.id = id;
        this.programId = programId;
        this.resultEasyPm = resultEasyPm;
        this.resultMiddlePm = resultMiddlePm;
        this.resultHeightPm = resultHeightPm;
        this.resultFailPm = resultFailPm;
        this.resultEasyFirst5WeeksPm = resultEasyFirst5WeeksPm;
        this.resultFailFirst5WeeksPm = resultFailFirst5WeeksPm;
        this.weeklyGainPm = weeklyGainPm;
        this.timeRelax = timeRelax;
    }

    public Long getId() {
        return id;
    }

    public Long getProgramId() {
        return programId;
    }

    public Double getResultEasyFirst5WeeksPm() {
        return resultEasyFirst5WeeksPm;
    }

    public Double getResultEasyPm() {
        return resultEasyPm;
    }

    public Double getResultFailFirst5WeeksPm() {
        return resultFailFirst5WeeksPm;
    }

    public Double getResultFailPm() {
        return resultFailPm;
    }

    public Double getResultHeightPm() {
        return resultHeightPm;
    }

    public Double getResultMiddlePm() {
        return resultMiddlePm;
    }

    public String getTimeRelax() {
        return timeRelax;
    }

    public Double getWeeklyGainPm() {
        return weeklyGainPm;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setProgramId(Long programId) {
        this.programId = programId;
    }

    public void setResultEasyFirst5WeeksPm(Double resultEasyFirst5WeeksPm) {
        this.resultEasyFirst5WeeksPm = resultEasyFirst5WeeksPm;
    }

    public void setResultEasyPm(Double resultEasyPm) {
        this.resultEasyPm = resultEasyPm;
    }

    public void setResultFailFirst5WeeksPm(Double resultFailFirst5WeeksPm) {
        this.resultFailFirst5WeeksPm = resultFailFirst5WeeksPm;
    }

    public void setResultFailPm(Double resultFailPm) {
        this.resultFailPm = resultFailPm;
    }

    public void setResultHeightPm(Double resultHeightPm) {
        this.resultHeightPm = resultHeightPm;
    }

    public void setResultMiddlePm(Double resultMiddlePm) {
        this.resultMiddlePm = resultMiddlePm;
    }

    public void setTimeRelax(String timeRelax) {
        this.timeRelax = timeRelax;
    }

    public void setWeeklyGainPm(Double weeklyGainPm) {
        this.weeklyGainPm = weeklyGainPm;
    }
}
