/*
 * Holds a Buy's seven fields as a plain record for code that needs the values without the entity.
 * The constructor copies each field reference once, so later setter calls on the Buy do not change
 * this record. Setters here change only the record, never the Buy.
 */
package by.soldalio.mobiletrainer.model.dto;

import by.soldalio.mobiletrainer.dao.model.Buy;

public class BuyRecord {

    private String userToken;
    private String buyId;
    private String buyUniqueId;
    private String stateStr;
    private Long date;
    private String name;
    private String programStreamId;

    /**
     * This is the only constructor, so a record always starts from a Buy; a null buy throws
     * NullPointerException on the first getter call.
     */
    public BuyRecord(Buy buy) {
        this.userToken = buy.getUserToken();
        this.buyId = buy.getBuyId();
        this.buyUniqueId = buy.getBuyUniqueId();
        this.stateStr = buy.getStateStr();
        this.date = buy.getDate();
        this.name = buy.getName();
        this.programStreamId = buy.getProgramStreamId();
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

    public String getName() {
        return name;
    }

    public String getProgramStreamId() {
        return programStreamId;
    }

    public String getStateStr() {
        return stateStr;
    }

    public String getUserToken() {
        return userToken;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setProgramStreamId(String programStreamId) {
        this.programStreamId = programStreamId;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
