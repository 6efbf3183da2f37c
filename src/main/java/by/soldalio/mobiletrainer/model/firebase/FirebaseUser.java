/*
 * Mutable bean of four strings with a public no-argument constructor and a getter and setter for
 * each field, so the record can be built empty and filled field by field.
 */
package by.soldalio.mobiletrainer.model.firebase;

/**
 * User record as written to the server under its token.
 */
public class FirebaseUser {

    private String token;
    private String name;
    private String email;
    private String icon;

    /**
     * Leaves every field null until its setter runs.
     */
    public FirebaseUser() {
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getIcon() {
        return icon;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
