/*
 * Holds one week of a training template: its type code, the owning template's id and its day list,
 * with the type kept as a String and converted to the Type enum on demand.
 */
package by.soldalio.mobiletrainer.dao.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

public class WeekTemplate {

    public static enum Type {
        BASE, INTRODUCTORY, BASE_REPEAT, START
    }

    private Long id;
    /**
     * Поле с кодом недели.
     * BASE, INTRODUCTORY, BASE_REPEAT, START
     */
    private String typeName;

    /**
     * Id шаблона
     */
    private Long templateId;


    /**
     * Дни тренировок шаблона недели
     */
    private List<DayTemplate> days;

    public WeekTemplate() {
    }

    public WeekTemplate(Long id) {
        this.id = id;
    }

    public WeekTemplate(Long id, String typeName, Long templateId) {
        this.id = id;
        this.typeName = typeName;
        this.templateId = templateId;
    }

    public List<DayTemplate> getDays() {
        return days;
    }

    public Long getId() {
        return id;
    }

    public Long getTemplateId() {
        return templateId;
    }

    /**
     * JsonIgnore keeps Jackson from treating this as a type property, so JSON carries the week
     * type only as typeName. valueOf throws for a null or unknown name.
     */
    @JsonIgnore
    public Type getType() {
        return Type.valueOf(this.typeName);
    }

    public String getTypeName() {
        return typeName;
    }

    public void setDays(List<DayTemplate> days) {
        this.days = days;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    /**
     * Stores name(), which getType reverses; a null type throws NullPointerException.
     */
    public void setType(Type type) {
        this.typeName = type.name();
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
