/*
 * Moves purchase records between local storage and Firebase under buy/<session token>/<buy unique
 * id>. The save methods write one buy and report the result either through the inherited listeners
 * or through listeners the caller passes in. loadAllBuys saves every remote buy locally without
 * comparing them to local ones. syncUserBuys merges state into buys that already exist locally and
 * adds the rest. Each remote buy that gets added is also passed to FirebaseProgramSync.processBuy.
 */
package by.soldalio.mobiletrainer.sync;

import android.content.Context;

import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.model.dto.BuyRecord;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class BuySync extends BaseSync {

    private DatabaseReference buyRef;
    protected DbServiceManager serviceLocator = DbServiceManager.getInstance();

    protected BuyService buyService;

    public BuySync(Context context) {
        super(context);
        buyRef = FirebaseDatabase.getInstance().getReference("buy");
        buyService = serviceLocator.getService(BuyService.class);
    }

    /**
     * States are compared by their declaration order in Buy.State. If the local state is declared
     * later than the remote one, the local buy takes the remote state and is saved; otherwise
     * nothing changes. An unknown state string makes valueOf throw.
     */
    protected void mergeBuyState(Buy localBuy, Buy remoteBuy) {
        if (Buy.State.valueOf(localBuy.getStateStr()).compareTo(Buy.State.valueOf(remoteBuy.getStateStr())) > 0) {
            localBuy.setStateStr(remoteBuy.getStateStr());
            buyService.save(localBuy);
        }
    }

    /**
     * The inherited listeners read this field when the write ends, so the most recently stored
     * callback receives the result.
     */
    public void saveBuy(Buy buy, SyncCallback callback) {
        this.callback = callback;
        buyRef.child(session.getToken())
                .child(buy.getBuyUniqueId())
                .setValue(new BuyRecord(buy))
                .addOnCompleteListener(successListener)
                .addOnFailureListener(errorListener);
    }

    /**
     * Uses the same write path as saveBuy but with caller-supplied listeners, leaving the shared
     * callback field untouched.
     */
    public void saveBuyWithCallbacks(Buy buy, com.google.android.gms.tasks.OnCompleteListener successListener, com.google.android.gms.tasks.OnFailureListener errorListener) {
        buyRef.child(session.getToken())
                .child(buy.getBuyUniqueId())
                .setValue(new BuyRecord(buy))
                .addOnCompleteListener(successListener)
                .addOnFailureListener(errorListener);
    }

    /**
     * Every remote buy is passed to processBuy and then all of them are saved in one call before
     * success is reported.
     */
    public void loadAllBuys(SyncCallback callback) {
        buyRef.child(session.getToken())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        List<Buy> buys = new ArrayList<>();
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            Buy buy = child.getValue(Buy.class);
                            buys.add(buy);
                            // A new FirebaseProgramSync is created for every buy.
                            FirebaseProgramSync firebaseProgramSync = new FirebaseProgramSync(context);
                            firebaseProgramSync.processBuy(buy);
                        }
                        buyService.saveAll(buys);
                        callback.onSuccess();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.onFailure();
                    }
                });
    }

    public void syncUserBuys(SyncCallback callback) {
        buyRef.child(session.getToken())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Local buys are looked up with contains and indexOf, so matching a remote
                        // buy depends on Buy.equals.
                        List<Buy> localBuys = buyService.readByUserId(session.getToken());
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            Buy remoteBuy = child.getValue(Buy.class);
                            if (localBuys.contains(remoteBuy)) {
                                // For a buy already stored locally, only its state is merged.
                                mergeBuyState(localBuys.get(localBuys.indexOf(remoteBuy)), remoteBuy);
                            } else {
                                // its remote buy
                                // add to local
                                buyService.save(remoteBuy);
                                FirebaseProgramSync firebaseProgramSync = new FirebaseProgramSync(context);
                                firebaseProgramSync.processBuy(remoteBuy);
                            }
                        }
                        // Success follows once every child is handled; failure comes only from a
                        // cancelled read.
                        callback.onSuccess();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.onFailure();
                    }
                });
    }
}
