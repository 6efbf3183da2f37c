// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), not the real library.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a Task and completes it. Completion listeners are posted to the main looper, as the real
 * client delivers them there by default.
 */
public class TaskCompletionSource<TResult> {

    private final StandInTask task = new StandInTask();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    /**
     * A null exception completes the task as a success here, while the real library rejects a null
     * exception.
     */
    public void setException(Exception e) {
        task.complete(null, e);
    }

    private class StandInTask extends Task<TResult> {
        private boolean complete;
        private TResult result;
        private Exception exception;
        private final List<Runnable> pending = new ArrayList<>();

        synchronized void complete(TResult result, Exception exception) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
            for (Runnable r : pending) {
                post(r);
            }
            pending.clear();
        }

        private synchronized void whenComplete(Runnable r) {
            if (complete) {
                post(r);
            } else {
                pending.add(r);
            }
        }

        private void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        @Override
        public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
            whenComplete(new Runnable() {
                @Override
                public void run() {
                    // As in the real library, a null listener is skipped.
                    if (listener != null) {
                        listener.onComplete(StandInTask.this);
                    }
                }
            });
            return this;
        }

        @Override
        public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
            whenComplete(new Runnable() {
                @Override
                public void run() {
                    if (exception != null) {
                        listener.onFailure(exception);
                    }
                }
            });
            return this;
        }

        /**
         * The activity is ignored, so the listener outlives it, whereas the real library removes
         * activity-scoped listeners when that activity stops.
         */
        @Override
        public Task<TResult> addOnSuccessListener(Activity activity, final OnSuccessListener<? super TResult> listener) {
            whenComplete(new Runnable() {
                @Override
                public void run() {
                    if (exception == null) {
                        listener.onSuccess(result);
                    }
                }
            });
            return this;
        }
    }
}
