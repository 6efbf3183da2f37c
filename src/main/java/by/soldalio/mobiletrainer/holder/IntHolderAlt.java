/*
 * Holds one int set at construction, readable through getValue.
 */
package by.soldalio.mobiletrainer.holder;

public class IntHolderAlt {
    int value;

    public IntHolderAlt(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
