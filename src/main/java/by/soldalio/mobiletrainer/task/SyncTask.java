/*
 * Background task that undoes the current week through WeekProgressionService and reports
 * completion through the inherited callback with a null result.
 */
package by.soldalio.mobiletrainer.task;

import android.content.Context;

import by.soldalio.mobiletrainer.service.program.WeekProgressionService;

public class SyncTask extends CallbackAsyncTask<Void, Void, Void> {

	public interface SyncCallback extends Callback<Void> {

	}

	public SyncTask(Context context, Callback<Void> callback) {
		super(context, callback);
	}

	@Override
	protected Void compute(Void... params) {
		WeekProgressionService service = new WeekProgressionService();
		service.undoCurrentWeek();
		return null;
	}

}
