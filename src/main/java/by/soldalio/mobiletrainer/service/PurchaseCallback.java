/*
 * Billing handler that passes each completed purchase to a PurchaseListener as ACTIVE, keyed by
 * the product id string; initialization, error and history-restore events are ignored.
 */
package by.soldalio.mobiletrainer.service;

import by.soldalio.mobiletrainer.dao.model.Buy;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class PurchaseCallback implements BillingProcessor.IBillingHandler {
    private PurchaseListener listener;

    @Override
    public void onProductPurchased(String s, TransactionDetails details) {
        // Only the product id and state are passed on; the transaction details are dropped.
        listener.onPurchased(s, Buy.State.ACTIVE);
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    public interface PurchaseListener {
        void onPurchased(String sku, Buy.State state);
    }
}
