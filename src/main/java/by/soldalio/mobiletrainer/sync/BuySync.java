package by.soldalio.mobiletrainer.sync;

import android.content.Context;

import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.model.dto.BuyRecord;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;

import com.google.firebase.database.a_2;
import com.google.firebase.database.b_2;
import com.google.firebase.database.d_2;
import com.google.firebase.database.f;
import com.google.firebase.database.m;

import java.util.ArrayList;
import java.util.List;

public class BuySync extends BaseSync {

    private d_2 buyRef;
    protected DbServiceManager serviceLocator = DbServiceManager.getInstance();

    protected BuyService buyService;

    public BuySync(Context context) {
        super(context);
        buyRef = f.a().a("buy");
        buyService = serviceLocator.getService(BuyService.class);
    }

    /**
     * Enum declaration order decides. The local state is replaced and saved only when it comes
     * later than the remote one. An equal or earlier local state is kept unsaved.
     */
    protected void mergeBuyState(Buy localBuy, Buy remoteBuy) {
        if (Buy.State.valueOf(localBuy.getStateStr()).compareTo(Buy.State.valueOf(remoteBuy.getStateStr())) > 0) {
            localBuy.setStateStr(remoteBuy.getStateStr());
            buyService.save(localBuy);
        }
    }

    /**
     * Stores the callback in the shared field read by the inherited listeners. If saveBuy is
     * called again before the first write finishes, the first result goes to the newer callback.
     */
    public void saveBuy(Buy buy, SyncCallback callback) {
        this.callback = callback;
        buyRef.a(session.getToken())
                .a(buy.getBuyUniqueId())
                .a(new BuyRecord(buy))
                .a(successListener)
                .a(errorListener);
    }

    /**
     * Leaves the shared callback field untouched, so results go only to the given listeners.
     */
    public void saveBuyWithCallbacks(Buy buy, com.google.android.gms.c.a_2 successListener, com.google.android.gms.c.b_2 errorListener) {
        buyRef.a(session.getToken())
                .a(buy.getBuyUniqueId())
                .a(new BuyRecord(buy))
                .a(successListener)
                .a(errorListener);
    }

    public void loadAllBuys(SyncCallback callback) {
        buyRef.a(session.getToken())
                .b(new m() {
                    @Override
                    public void a(a_2 dataSnapshot) {
                        List<Buy> buys = new ArrayList<>();
                        for (a_2 child : dataSnapshot.d()) {
                            Buy buy = child.a(Buy.class);
                            buys.add(buy);
                            // Each buy is processed before the whole batch is saved locally.
                            FirebaseProgramSync firebaseProgramSync = new FirebaseProgramSync(context);
                            firebaseProgramSync.processBuy(buy);
                        }
                        buyService.saveAll(buys);
                        callback.onSuccess();
                    }

                    @Override
                    public void a(b_2 databaseError) {
                        callback.onFailure();
                    }
                });
    }

    /**
     * Merge by Buy equality: matching local buys may take the remote state, and unmatched remote
     * buys are saved and processed. Local-only buys are neither deleted nor uploaded.
     */
    public void syncUserBuys(SyncCallback callback) {
        buyRef.a(session.getToken())
                .b(new m() {
                    @Override
                    public void a(a_2 dataSnapshot) {
                        List<Buy> localBuys = buyService.readByUserId(session.getToken());
                        for (a_2 child : dataSnapshot.d()) {
                            Buy remoteBuy = child.a(Buy.class);
                            if (localBuys.contains(remoteBuy)) {
                                mergeBuyState(localBuys.get(localBuys.indexOf(remoteBuy)), remoteBuy);
                            } else {
                                // its remote buy
                                // add to local
                                buyService.save(remoteBuy);
                                FirebaseProgramSync firebaseProgramSync = new FirebaseProgramSync(context);
                                firebaseProgramSync.processBuy(remoteBuy);
                            }
                        }
                        callback.onSuccess();
                    }

                    @Override
                    public void a(b_2 databaseError) {
                        callback.onFailure();
                    }
                });
    }
}
