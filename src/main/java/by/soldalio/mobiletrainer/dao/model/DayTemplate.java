/*
 * Holds a template day with its own id and a week id, plus a list of DayInfo entries and a list of
 * MuscleGroupDayTemplate entries. No constructor sets either list. Both stay null until setDayInfo
 * or setMuscleGroupsDayTemplate is called, and the getters return the stored list itself.
 */
package by.soldalio.mobiletrainer.dao.model;

import java.util.List;

public class DayTemplate {

    private Long id;
    private Long weekId;
    private List<DayInfo> dayInfo;

    List<MuscleGroupDayTemplate> mMuscleGroupsDayTemplate;

    public DayTemplate() {
    }

    public DayTemplate(Long id) {
        this.id = id;
    }

    public DayTemplate(Long id, Long weekId) {
        this.id = id;
        this.weekId = weekId;
    }

    public List<DayInfo> getDayInfo() {
        return dayInfo;
    }

    public Long getId() {
        return id;
    }

    public List<MuscleGroupDayTemplate> getMuscleGroupsDayTemplate() {
        return mMuscleGroupsDayTemplate;
    }

    public Long getWeekId() {
        return weekId;
    }

    public void setDayInfo(List<DayInfo> dayInfo) {
        this.dayInfo = dayInfo;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMuscleGroupsDayTemplate(List<MuscleGroupDayTemplate> muscleGroupsDayTemplate) {
        mMuscleGroupsDayTemplate = muscleGroupsDayTemplate;
    }

    public void setWeekId(Long weekId) {
        this.weekId = weekId;
    }
}
