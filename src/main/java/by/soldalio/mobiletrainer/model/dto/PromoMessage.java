package by.soldalio.mobiletrainer.model.dto;

/**
 * Promo code entry as stored on the server. Its type names the PromoType it unlocks.
 */
public class PromoMessage {

    private String type;

    public PromoMessage() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
