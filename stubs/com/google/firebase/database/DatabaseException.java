// Stand-in for Firebase Realtime Database (com.google.firebase.database), not the real library.
package com.google.firebase.database;

/** Thrown when a value cannot be converted to or from the tree. */
public class DatabaseException extends RuntimeException {
    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
