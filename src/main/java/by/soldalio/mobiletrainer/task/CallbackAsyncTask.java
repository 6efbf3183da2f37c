/*
 * Base AsyncTask that runs compute in the background, keeps any exception it throws, and on the
 * main thread passes either the result or that exception to an optional Callback. Subclasses
 * implement only compute, and executeTask starts the task on the shared thread-pool executor where
 * the platform offers it. A cancelled task, or one without a callback, reports nothing.
 */
package by.soldalio.mobiletrainer.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

public abstract class CallbackAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	private long startTime;
	protected Callback<Result> callback;
	protected Context context;
	protected Exception error;

	public CallbackAsyncTask(Context context, Callback<Result> callback) {
		this.context = context;
		this.callback = callback;
	}

	public AsyncTask<Params, Progress, Result> executeTask(Params... params) {
		AsyncTask<Params, Progress, Result> task;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task = executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					params);
		} else {
			task = this.execute(params);
		}
		return task;
	}

	public interface Callback<T> {
		public void onSuccess(T result);

		public void onError(Exception error);
	}

	protected abstract Result compute(Params... params);

	@Override
	protected Result doInBackground(Params... params) {
		Result result = null;
		try {
			result = compute(params);
		} catch (Exception e) {
			Log.e("", e.getMessage(), e);
			// Kept for onPostExecute, which then reports the error instead of the null result.
			error = e;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		// Elapsed time is measured from the start time recorded in onPreExecute.
		long newTime = System.currentTimeMillis();
		Log.i(getClass().getSimpleName(), "Execution time in mils: "
				+ (newTime - startTime));
		startTime = System.currentTimeMillis();
		if (callback != null && !isCancelled()) {
			if (error == null) {
				callback.onSuccess(result);
			} else {
				callback.onError(error);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		startTime = System.currentTimeMillis();
	}
}
