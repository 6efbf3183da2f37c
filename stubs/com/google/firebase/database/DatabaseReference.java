// Stand-in for Firebase Realtime Database (com.google.firebase.database), not the real library.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.parsePath(pathString));
        return new DatabaseReference(database, childPath);
    }

    /**
     * Stores POJOs, Maps, Lists and primitives as a plain tree (through Jackson, so @JsonIgnore is
     * honoured). Null, like removeValue(), deletes the location.
     */
    public Task<Void> setValue(Object value) {
        return database.write(path, value == null ? null : FirebaseDatabase.MAPPER.valueToTree(value));
    }

    public Task<Void> removeValue() {
        return database.write(path, null);
    }
}
