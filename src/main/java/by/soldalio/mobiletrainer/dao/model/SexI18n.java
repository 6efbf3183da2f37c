/*
 * Holds a pair of sex labels in Russian and English, and toString picks one of the four from the
 * app language and the sex in the shared settings.
 */
package by.soldalio.mobiletrainer.dao.model;

import by.soldalio.mobiletrainer.model.Settings;

import java.util.Locale;

public class SexI18n {
    private static String APP_LOCALE = Locale.getDefault().getLanguage();

    private Long id;

    private String ru_male;
    private String en_male;

    private String ru_female;
    private String en_female;

    public SexI18n() {
    }

    public SexI18n(Long id) {
        this.id = id;
    }

    public SexI18n(Long id, String ru_male, String en_male, String ru_female, String en_female) {
        this.id = id;
        this.ru_male = ru_male;
        this.en_male = en_male;
        this.ru_female = ru_female;
        this.en_female = en_female;
    }

    public String getEn_female() {
        return en_female;
    }

    public String getEn_male() {
        return en_male;
    }

    public Long getId() {
        return id;
    }

    public String getRu_female() {
        return ru_female;
    }

    public String getRu_male() {
        return ru_male;
    }

    public void setEn_female(String en_female) {
        this.en_female = en_female;
    }

    public void setEn_male(String en_male) {
        this.en_male = en_male;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRu_female(String ru_female) {
        this.ru_female = ru_female;
    }

    public void setRu_male(String ru_male) {
        this.ru_male = ru_male;
    }

    @Override
    public String toString() {
        // Language is checked first: RU selects the ru_ pair, and every other language selects the
        // en_ pair. Then MALE from Settings picks the male text, and any other value, null
        // included, picks the female one. So an English app with FEMALE returns en_female.
        if (I18n.getLanguageApp().equals(I18n.LanguageField.RU))
            return Settings.getInstance().getSex() == Template.Sex.MALE ? ru_male : ru_female;
        else
            return Settings.getInstance().getSex() == Template.Sex.MALE ? en_male : en_female;
    }
}
