// Stand-in for Firebase Realtime Database (com.google.firebase.database), not the real library.
package com.google.firebase.database;

import java.util.List;

/**
 * A location, optionally narrowed by orderByChild(..).equalTo(..). Listeners are called on the
 * main looper.
 */
public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    final String orderByChild;
    final String equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderByChild, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String path) {
        return new Query(database, this.path, path, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderByChild, value);
    }

    /** Fires now with the current data and again each time the data under this query changes. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener, true);
        return listener;
    }

    /** Fires once with the current data. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(this, listener, false);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }
}
