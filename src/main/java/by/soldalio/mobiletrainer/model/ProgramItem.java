package by.soldalio.mobiletrainer.model;

import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.dao.model.Template;

import java.io.Serializable;

/**
 * Serializable program entry that keeps English and Russian texts side by side.
 */
public class ProgramItem extends InputData implements Serializable {

	protected long id;
	protected String nameEn;
	protected String nameRu;
	protected String descriptionEn;
	protected String descriptionRu;
	protected String icon;
	protected int position;
	protected Template.Sex sex;
	protected int count;
	protected String code;
	protected boolean enabled;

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
	 * Copies both languages at once, so names2 must not be null.
	 */
	public void setNames(I18n names2) {
		nameEn = names2.getEn();
		nameRu = names2.getRu();
	}

	public void setSex(Template.Sex sex) {
		this.sex = sex;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getName() {
		// Returns Russian only when the app language is "ru". Otherwise it returns English.
		return I18n.getLanguageApp() == "ru" ? nameRu : nameEn;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Copies both languages at once, so description2 must not be null.
	 */
	public void setDescriptions(I18n description2) {
		descriptionEn = description2.getEn();
		descriptionRu = description2.getRu();
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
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

	public int getCount() {
		return count;
	}

	public String getCode() {
		return code;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
