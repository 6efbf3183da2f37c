/*
 * Holds one text in Russian and English and picks which one to show from the device's default
 * locale, refreshed each time the choice is made.
 */
package by.soldalio.mobiletrainer.dao.model;

import java.util.Locale;

public class I18n {
    /**
     * Rewritten on every getLanguageApp call, so a locale change after class load is picked up.
     */
    private static String APP_LOCALE = Locale.getDefault().getLanguage();
    private Long id;
    private String ru;
    private String en;

    public I18n() {
    }

    public I18n(Long id) {
        this.id = id;
    }

    public I18n(Long id, String ru, String en) {
        this.id = id;
        this.ru = ru;
        this.en = en;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRu() {
        return ru;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public static String getLanguageApp() {
        APP_LOCALE = Locale.getDefault().getLanguage();
        // Languages ru, uk, kk and be map to "ru", any other to "en". For example, a default
        // locale of "be" yields "ru", and "de" yields "en".
        return APP_LOCALE.equalsIgnoreCase(I18n.LanguageField.RU) ||
                APP_LOCALE.equalsIgnoreCase(I18n.LanguageField.UK) ||
                APP_LOCALE.equalsIgnoreCase(I18n.LanguageField.KK) ||
                APP_LOCALE.equalsIgnoreCase(I18n.LanguageField.BE)
                ? I18n.LanguageField.RU
                : I18n.LanguageField.EN;
    }

    @Override
    public String toString() {
        // Returns the ru or en field as chosen above, which is null if that translation was never
        // set.
        return getLanguageApp().equals(I18n.LanguageField.RU) ? ru : en;
    }

    /**
     * Language codes compared case-insensitively against Locale.getLanguage() in getLanguageApp.
     */
    public static class LanguageField {
        public static final String EN = "en";
        public static final String RU = "ru";
        public static final String UK = "uk";
        public static final String KK = "kk";
        public static final String BE = "be";
    }
}
