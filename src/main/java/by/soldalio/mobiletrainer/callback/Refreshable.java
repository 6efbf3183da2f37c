/*
 * Contract for objects that can reload their shown content.
 */
package by.soldalio.mobiletrainer.callback;

public interface Refreshable {

    public void refresh();
}
