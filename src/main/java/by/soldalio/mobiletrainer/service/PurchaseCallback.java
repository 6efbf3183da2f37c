package by.soldalio.mobiletrainer.service;

import by.soldalio.mobiletrainer.dao.model.Buy;

import com.b.a.a.a.c_2;
import com.b.a.a.a.i;

public class PurchaseCallback implements c_2.b_2 {
    private PurchaseListener listener;

    @Override
    public void a(String s, i details) {
        listener.onPurchased(s, Buy.State.ACTIVE);
    }

    @Override
    public void j() {

    }

    @Override
    public void a(int errorCode, Throwable error) {

    }

    @Override
    public void a_() {

    }

    public interface PurchaseListener {
        void onPurchased(String sku, Buy.State state);
    }
}
