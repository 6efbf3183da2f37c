/*
 * Program entry that adds display data to InputData: names and descriptions in English and
 * Russian, an icon, position, sex, day and week counts, and a stream id. The localized getters
 * pick the Russian or English field by comparing I18n.getLanguageApp() with "ru", and the setters
 * taking I18n fill both languages together. Several accessors use different names for the same
 * field, so each pair is noted on its field.
 */
package by.soldalio.mobiletrainer.model;

import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.dao.model.Template;

import java.io.Serializable;

public class ProgramItem extends InputData implements Serializable {

	protected long id;
	protected String nameEn;
	protected String nameRu;
	protected String descriptionEn;
	protected String descriptionRu;
	protected String icon;
	protected int position;
	protected Template.Sex sex;
	/**
	 * Written by setCountDay and read by getDays.
	 */
	protected int count;
	/**
	 * Written by setBuyCode and read by getProgramId.
	 */
	protected String code;
	/**
	 * Written by setActive and read by isActive; false until set.
	 */
	protected boolean enabled;
	protected long templateId;
	protected int weekCount;
	/**
	 * Written by setCurrentWeekIndex and read by getWeek.
	 */
	protected int currentWeekIndex;
	protected String streamId;

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Copies both languages at once, so targetName must not be null.
	 */
	public void setTargetName(I18n targetName) {
		nameEn = targetName.getEn();
		nameRu = targetName.getRu();
	}

	public void setSex(Template.Sex sex) {
		this.sex = sex;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setActive(boolean enabled) {
		this.enabled = enabled;
	}

	public String getTargetName() {
		// Returns nameRu or nameEn; either is null if setTargetName was never called.
		return I18n.getLanguageApp() == "ru" ? nameRu : nameEn;
	}

	public void setCountDay(int count) {
		this.count = count;
	}

	/**
	 * Copies both languages at once. A null priorityName clears both.
	 */
	public void setPriorityName(I18n priorityName) {
		descriptionEn = priorityName != null ? priorityName.getEn() : null;
		descriptionRu = priorityName != null ? priorityName.getRu() : null;
	}

	public void setBuyCode(String code) {
		this.code = code;
	}

	public String getPriority() {
		return I18n.getLanguageApp() == "ru" ? descriptionRu : descriptionEn;
	}

	public String getIcon() {
		return icon;
	}

	public int getPosition() {
		return position;
	}

	public Template.Sex getSex() {
		return sex;
	}

	public int getDays() {
		return count;
	}

	public String getProgramId() {
		return code;
	}

	public boolean isActive() {
		return enabled;
	}

	public long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}

	public int getWeekCount() {
		return weekCount;
	}

	public void setWeekCount(int weekCount) {
		this.weekCount = weekCount;
	}

	/**
	 * -1 when the program has no current week.
	 */
	public int getWeek() {
		return currentWeekIndex;
	}

	public void setCurrentWeekIndex(int currentWeekIndex) {
		this.currentWeekIndex = currentWeekIndex;
	}

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}
}
