/*
 * Holds one purchase record: a numeric id, a user token, two purchase identifiers, a stream id, a
 * date and a name. Its state is kept as a string that getState and setState convert to and from
 * the State enum. Equality and hashing use only userToken, buyId and buyUniqueId. Two objects with
 * different ids, dates or states therefore still compare equal when those three match.
 */
package by.soldalio.mobiletrainer.dao.model;

public class Buy {

    public enum State {
        TASTE, FINISH_TASTE, ACTIVE, FINISH
    }

    private Long id;
    private String userToken;
    private String buyId;
    private String buyUniqueId;

    private String programStreamId;
    /**
     * Stores a State constant name. Any other text makes getState throw IllegalArgumentException,
     * and null makes it throw NullPointerException.
     */
    private String stateStr;
    private Long date;
    private String name;

    public Buy() {
    }

    public Buy(Long id) {
        this.id = id;
    }

    public Buy(Long id, String userToken, String buyId, String buyUniqueId, String programStreamId, String stateStr, Long date, String name) {
        this.id = id;
        this.userToken = userToken;
        this.buyId = buyId;
        this.buyUniqueId = buyUniqueId;
        this.programStreamId = programStreamId;
        this.stateStr = stateStr;
        this.date = date;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Buy buy = (Buy) o;
        // All three compared fields must be non-null on this object, or this call throws
        // NullPointerException. The id field is deliberately not compared.
        return userToken.equals(buy.userToken) && buyId.equals(buy.buyId) && buyUniqueId.equals(buy.buyUniqueId);
    }

    public String getBuyId() {
        return buyId;
    }

    public String getBuyUniqueId() {
        return buyUniqueId;
    }

    public Long getDate() {
        return date;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProgramStreamId() {
        return programStreamId;
    }

    public State getState() {
        return State.valueOf(stateStr);
    }

    public String getStateStr() {
        return stateStr;
    }

    public String getUserToken() {
        return userToken;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the usual multiplier of 31, so objects
        // that are equal give equal hashes. A null in any of them throws NullPointerException.
        int result = userToken.hashCode();
        result = 31 * result + buyId.hashCode();
        result = 31 * result + buyUniqueId.hashCode();
        return result;
    }

    public void setBuyId(String buyId) {
        this.buyId = buyId;
    }

    public void setBuyUniqueId(String buyUniqueId) {
        this.buyUniqueId = buyUniqueId;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgramStreamId(String programStreamId) {
        this.programStreamId = programStreamId;
    }

    public void setState(State state) {
        // Stores the constant's name, so getState returns the same constant. A null argument
        // throws NullPointerException.
        stateStr = state.name();
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
