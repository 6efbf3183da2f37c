/*
 * Plain data holder for a program's parameters, with getters and setters and no logic or
 * validation of its own.
 */
package by.soldalio.mobiletrainer.model.dto;

import by.soldalio.mobiletrainer.dao.model.StartData;

import java.util.List;

public class ProgramData {

    private String buyCode;
    private int countDay;
    /**
     * countUniquePm, initialAmountPm and isChangeExercise are wrapper types and stay null until
     * set, unlike the primitive fields that default to 0 or false, so callers must check them
     * before unboxing.
     */
    private Integer countUniquePm;
    private List<String> exercises;
    private boolean experience;
    private Double initialAmountPm;
    /**
     * minRelax and maxRelax are stored independently; nothing here relates one to the other.
     */
    private int maxRelax;
    private int minRelax;
    private List<StartData> startData;
    /**
     * The field keeps the "is" prefix, while its accessors are getChangeExercise and
     * setChangeExercise.
     */
    private Boolean isChangeExercise;

    public String getBuyCode() {
        return buyCode;
    }

    public Boolean getChangeExercise() {
        return isChangeExercise;
    }

    public int getCountDay() {
        return countDay;
    }

    public Integer getCountUniquePm() {
        return countUniquePm;
    }

    public List<String> getExercises() {
        return exercises;
    }

    public Double getInitialAmountPm() {
        return initialAmountPm;
    }

    public int getMaxRelax() {
        return maxRelax;
    }

    public int getMinRelax() {
        return minRelax;
    }

    public List<StartData> getStartData() {
        return startData;
    }

    public boolean isExperience() {
        return experience;
    }

    public void setBuyCode(String buyCode) {
        this.buyCode = buyCode;
    }

    public void setChangeExercise(Boolean changeExercise) {
        isChangeExercise = changeExercise;
    }

    public void setCountDay(int countDay) {
        this.countDay = countDay;
    }

    public void setCountUniquePm(Integer countUniquePm) {
        this.countUniquePm = countUniquePm;
    }

    /**
     * Both list setters store the given list itself, so later changes the caller makes to it show
     * through the getters.
     */
    public void setExercises(List<String> exercises) {
        this.exercises = exercises;
    }

    public void setExperience(boolean experience) {
        this.experience = experience;
    }

    public void setInitialAmountPm(Double initialAmountPm) {
        this.initialAmountPm = initialAmountPm;
    }

    public void setMaxRelax(int maxRelax) {
        this.maxRelax = maxRelax;
    }

    public void setMinRelax(int minRelax) {
        this.minRelax = minRelax;
    }

    public void setStartData(List<StartData> startData) {
        this.startData = startData;
    }
}
