/*
 * Holds a user's account fields and body parameters as plain values with no DAO session or lazy
 * loading; sex is kept as a String and converted to Template.Sex on read.
 */
package by.soldalio.mobiletrainer.dao.model;

public class User {

    private Long id;
    private String token;
    private String name;
    private String email;
    private String icon;

        /**
         * These are boxed types, so any of them may be null, and unboxing a null value throws
         * NullPointerException.
         */
        private Integer age;
        /**
         * Рост в см.
         */
        private Float height;
        /**
         * Вес в кг.
         */
        private Float weight;
        /**
         * Пол, имя значения Template.Sex.
         */
        private String sexStr;

        /**
       * Опытный или начинающий. В днях.
         */

        private Integer experience;


    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field declaration order after id; token, name, email and icon are all
     * Strings, so swapping them still compiles and silently stores values in the wrong fields.
     */
    public User(Long id, String token, String name, String email, String icon,
        Integer age, Float height, Float weight, String sexStr, Integer experience) {
        this.id = id;
        this.token = token;
        this.name = name;
        this.email = email;
        this.icon = icon;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.sexStr = sexStr;
        this.experience = experience;
    }

    public Integer getAge() {
        return age;
    }

    public String getEmail() {
        return email;
    }

    public Integer getExperience() {
        return experience;
    }

    public Float getHeight() {
        return height;
    }

    public String getIcon() {
        return icon;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    /**
     * Throws NullPointerException for a null sexStr and IllegalArgumentException for text that is
     * not exactly a Template.Sex constant name.
     */
    public Template.Sex getSex() {
        return Template.Sex.valueOf(this.sexStr);
    }

    public String getSexStr() {
        return sexStr;
    }

    public String getToken() {
        return token;
    }

    public Float getWeight() {
        return weight;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExperience(Integer experience) {
        this.experience = experience;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * There is no enum setter, so callers must pass a Template.Sex constant name such as MALE for
     * getSex to work.
     */
    public void setSexStr(String sexStr) {
        this.sexStr = sexStr;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }
}
