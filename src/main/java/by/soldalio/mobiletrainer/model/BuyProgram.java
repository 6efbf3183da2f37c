/*
 * Holds a purchasable program's id and name; only the name is readable.
 */
package by.soldalio.mobiletrainer.model;

public class BuyProgram {
    private int id;
    private String name;

    public BuyProgram(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
