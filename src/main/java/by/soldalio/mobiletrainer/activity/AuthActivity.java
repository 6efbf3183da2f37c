/*
 * Base for drawer screens that pass sign-in results to an AuthManager and ask before leaving the
 * app. A returning result is shown under a wait dialog that cannot be cancelled until the manager
 * reports success or an error. On success this activity is replaced by EmptyProgramActivity. At
 * one back-stack entry, a back press either reloads the initial content or asks to exit, depending
 * on which fragment the container holds.
 */
package by.soldalio.mobiletrainer.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import by.soldalio.mobiletrainer.activity.drawer.DrawerActivity;
import by.soldalio.mobiletrainer.fragment.BaseFragment;
import by.soldalio.mobiletrainer.program.AuthManager;
import by.soldalio.mobiletrainer.program.DialogHelper;
import by.soldalio.mobiletrainer.view.DialogBuilders;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

public abstract class AuthActivity extends DrawerActivity {

	private MaterialDialog progressDialog;

	private Fragment getContentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.container);
	}

	protected boolean isFragmentOutdated() {
		Fragment contentFragment = getContentFragment();
		// True when the container is empty or already holds the class returned by
		// getInitialFragment; a null initial class matches no fragment.
		return contentFragment == null || (contentFragment.getClass() == getInitialFragment());
	}

	protected abstract Class<? extends BaseFragment> getInitialFragment();

	@Override
	protected void onRootBackPressed() {
		// Only the positive button acts, and it finishes the activity; cancel or dismiss leaves it
		// open.
		MaterialDialog.ButtonCallback logoutCallback = new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog materialDialog) {
				super.onPositive(materialDialog);
				AuthActivity.this.finish();
			}
		};

		new DialogBuilders.DialogBuilder(this)
				.newBuilder()
				.cancelable(true)
				.content(R.string.dialog_log_out_exit)
				.positiveText(R.string.dialog_button_ok)
				.negativeText(R.string.dialog_button_cancel)
				.callback(logoutCallback)
				.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base call forwards the result to every attached fragment before the auth handling
		// below.
		super.onActivityResult(requestCode, resultCode, data);
		progressDialog = DialogHelper.getInstance().showTimedWaitDialog(AuthActivity.this, 0, new DialogHelper.ConfirmCallback() {
			@Override
			public void onConfirmed() {

			}
		});
		final AuthManager authManager = new AuthManager();
		final boolean handled = authManager.handleActivityResult(this, requestCode, resultCode, data, new AuthManager.AuthListener() {
			@Override
			public void onFinished() {
				authManager.reset();
				progressDialog.dismiss();
				Intent intent = new Intent(getBaseContext(), EmptyProgramActivity.class);
				// Passing false makes startActivityIntent clear this back stack, trim the image
				// cache and finish this activity.
				startActivityIntent(intent, false);
			}

			@Override
			public void showError(int msg, boolean isSpecMode) {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				// In spec mode the manager keeps its state and the wait dialog stays up after the
				// toast.
				if (!isSpecMode) {
					authManager.reset();
					progressDialog.dismiss();
				}
			}
		});
		progressDialog.setCancelable(false);

		// A result the manager does not take gets a generic auth error, and no listener callback
		// runs.
		if (!handled) {
			progressDialog.dismiss();
			Toast.makeText(getApplicationContext(), R.string.auth_error_auth, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// With one entry whose fragment is not the initial one, the stack is cleared and the
		// initial content is loaded again instead of leaving.
		if (fragmentManager.getBackStackEntryCount() == 1 && getContentFragment() != null && !isFragmentOutdated()) {
			popAllBackStackEntries();
			loadContent();
		} else if (fragmentManager.getBackStackEntryCount() == 1) {
			onRootBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog exists only after a result arrived; it is dismissed here so it does not
		// outlive the window.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
