/*
 * Wraps one int set at construction, readable through getValue.
 */
package by.soldalio.mobiletrainer.holder;

public class IntHolder {
    int value;

    public IntHolder(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
