/*
 * Reads and removes per-user promo records under the "promo" node of Firebase Realtime Database.
 * checkPromo reads the record for a uid once and calls onSuccess only when the record's type text
 * equals the requested PromoType name. A missing record, a missing type, a different type or a
 * cancelled read each call onFailure. cancel deletes the record for that uid.
 */
package by.soldalio.mobiletrainer.sync;

import android.content.Context;

import by.soldalio.mobiletrainer.model.dto.PromoMessage;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class PromoRepository extends BaseSync {
    private DatabaseReference database;

    public PromoRepository(Context context) {
        super(context);
        database = FirebaseDatabase.getInstance().getReference("promo");
    }

    public void cancel(String uid) {
        database.child(uid).removeValue();
    }

    public void checkPromo(String uid, PromoType type, SyncCallback callback) {
        // A single-value listener reads once and gets no later updates, so the callback fires
        // exactly once per call.
        database.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                PromoMessage message = snapshot.getValue(PromoMessage.class);
                if (message != null &&
                    message.getType() != null && message.getType().equals(type.toString())) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                callback.onFailure();
            }
        });
    }

    public enum PromoType {
        TIMER, PROGRAM
    }
}
