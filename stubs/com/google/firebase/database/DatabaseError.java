// Stand-in for Firebase Realtime Database (com.google.firebase.database), not the real library.
package com.google.firebase.database;

/**
 * The stand-in has no security rules and no network, so it never cancels a listener and never
 * makes one of these.
 */
public class DatabaseError {
    private DatabaseError() {
    }
}
