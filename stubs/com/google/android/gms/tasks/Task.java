// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), not the real library.
package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * The result of an asynchronous operation. Listeners are called on the main looper; a listener
 * added after completion is called too.
 */
public abstract class Task<TResult> {

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener);
}
