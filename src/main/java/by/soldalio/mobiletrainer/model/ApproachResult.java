/*
 * One set of an exercise, linked to its neighbours in a doubly linked chain. The weighted
 * constructor keeps a weight and a repetition-range text; the other keeps a type and a repetition
 * count. Each sets only the backward link, so the previous node's setNext must be called to link
 * forward.
 */
package by.soldalio.mobiletrainer.model;

public class ApproachResult {

    public enum ApproachType {WEIGHT, WITHOUT_WEIGHT, HITCH}
    private double weight;
    /**
     * Stays 0 for weighted sets, which use repetitionRange instead.
     */
    private Integer repetitions = 0;
    /**
     * Keeps "8-12" for sets built with the type constructor.
     */
    private String repetitionRange = "8-12";
    private boolean done = false;

    private ApproachResult next;
    private ApproachResult previous;
    private ApproachType type;

    public ApproachResult(double weight, String repetitionRange, boolean done, ApproachResult prev){
        this.weight = weight;
        this.repetitionRange = repetitionRange;
        this.type = ApproachType.WEIGHT;
        this.done = done;
        this.previous = prev;
    }

    /**
     * The int passed as repetitionRange is stored in repetitions, and weight stays 0.
     */
    public ApproachResult(ApproachType type, int repetitionRange, ApproachResult prev){
        this.type = type;
        this.previous = prev;
        this.repetitions = repetitionRange;
    }

    public ApproachType getType() {
        return type;
    }

    public void setPrevious(ApproachResult previous) {
        this.previous = previous;
    }


    public void setSelected(boolean done) {
        this.done = done;
    }

    public double getWeight() {
        return weight;
    }


    public void setNext(ApproachResult next) {
        this.next = next;
    }

    public String getRepText() {
        return repetitionRange;
    }

    public Integer getRepetitions() {
        return repetitions;
    }

    public boolean isSelected() {
        return done;
    }

    public ApproachResult getPrevious() {
        return previous;
    }

    public ApproachResult getNext() {
        return next;
    }

}
