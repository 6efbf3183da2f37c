/*
 * Routes the user on startup. loadContent loads the settings and runs checkDataUpdate, which runs
 * DataSyncTask behind a blocking dialog when the data version is out of date or a share was
 * requested. routeToStartScreen then opens the user-data input, exercise selection, the current
 * program, template selection or the start screen. Sign-in results arrive in onActivityResult, are
 * handled by AuthManager and continue in continueStartup. openProgram writes the Settings
 * singleton (template id, buy id, sex, processing flag) and then runs SyncTask before opening the
 * next screen, so the Settings state links these steps.
 */
package by.soldalio.mobiletrainer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import by.soldalio.mobiletrainer.activity.drawer.BaseActivity;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.fragment.InputUserDataFragment;
import by.soldalio.mobiletrainer.fragment.SelectExercisesFragment;
import by.soldalio.mobiletrainer.fragment.StartScreenFragment;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.AuthManager;
import by.soldalio.mobiletrainer.program.DataUpdater;
import by.soldalio.mobiletrainer.program.DialogHelper;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.TemplateService;
import by.soldalio.mobiletrainer.service.data.UserService;
import by.soldalio.mobiletrainer.service.program.DataSyncTask;
import by.soldalio.mobiletrainer.task.SyncTask;
import by.soldalio.mobiletrainer.view.DialogBuilders;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.smartfit.personaltrainer.R;

public class EmptyProgramActivity extends BaseActivity {
    private Settings prefs;

    /**
     * Shown only while DataSyncTask runs; DataUpdateListener and onDestroy dismiss it.
     */
    private MaterialDialog loadingDialog;
    private DataSyncTask dataUpdateTask;
    /**
     * Shared by the sign-in handling and openProgram's sync; either may leave it hidden rather
     * than dismissed.
     */
    private MaterialDialog progressDialog;
    private DbServiceManager serviceLocator;
    private ProgramService programService;


    /**
     * Passes the four tutorial drawables, at 1000 by 1000, to displayCachedResource on ImageViews
     * that are never attached, while the data update runs.
     */
    private void showTutorialImages() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayCachedResource(new ImageView(this), R.drawable.tutorial_p_1_img, 1000, 1000);
        imageLoader.displayCachedResource(new ImageView(this), R.drawable.tutorial_p_2_img, 1000, 1000);
        imageLoader.displayCachedResource(new ImageView(this), R.drawable.tutorial_p_3_img, 1000, 1000);
        imageLoader.displayCachedResource(new ImageView(this), R.drawable.tutorial_p_4_img, 1000, 1000);
    }

    /**
     * With no current program, the first entry of readCurrent() is activated and saved.
     */
    private void openProgram() {
        Program program = programService.getCurrentProgram();
        if (program == null) {
            program = programService.readCurrent().get(0);
            program.setStatus(Program.Status.ACTIVE);
            programService.save(program);
        }

        // A program with no working weeks gets its template found from the program's sex,
        // experience, target, day count and priority. The settings then hold that template's buy
        // code and id and the processing flag, so after the sync templateId is not -1 and
        // SelectTemplateActivity opens. Otherwise resetSettings runs and the choice after the sync
        // uses the templateId it leaves.
        if (program.getWorkingWeeks() == null || program.getWorkingWeeks().isEmpty()) {
            TemplateService templateService = serviceLocator.getService(TemplateService.class);
            Template template = templateService.read(program.getSex(), program.getExistExperience(), program.getTargetServerId(), program.getCountDay(), program.getPriorityServerId());
            prefs.setUniqueBuyId(template.getBuyCode());
            prefs.setTemplateId(template.getId());
            prefs.setSex(program.getSex());
            Settings.setProcessing(true);
            prefs.saveSettings();
        } else {
            prefs.setSex(program.getSex());
            prefs.saveSettings();
            prefs.resetSettings();
        }

        final EmptyProgramActivity that = this;
        new SyncTask(this, new SyncTask.SyncCallback() {
            @Override
            public void onSuccess(Void result) {
                if (progressDialog != null) {
                    progressDialog.hide();
                }

                Intent intent = new Intent(that, prefs.getTemplateId() != -1 ? SelectTemplateActivity.class : TrainingProgramActivity.class);
                startActivityIntent(intent, false);
            }

            @Override
            public void onError(Exception e) {
                // A sync error only hides the dialog; no screen is opened.
                if (progressDialog != null) {
                    progressDialog.hide();
                }
            }

        }).executeTask();
    }

    /**
     * Needs both stored current-program info and a user token.
     */
    protected boolean hasCurrentProgram() {
        return !programService.readCurrentInfo().isEmpty() && prefs.getToken() != null;
    }

    /**
     * Called after sign-in. The condition groups as (locator set and holding a program) or
     * hasCurrentProgram(). When it holds, the locator is reset before openProgram reads from it;
     * otherwise template selection opens.
     */
    public void continueStartup() {
        ImageLoader.getInstance().clearCaches();
        if (serviceLocator != null && serviceLocator.getProgram() != null || hasCurrentProgram()) {
            serviceLocator.reset();
            openProgram();
        } else {
            Intent intent = new Intent(this, SelectTemplateActivity.class);
            startActivityIntent(intent, false);
        }
    }

    @Override
    protected void loadContent() {
        prefs = Settings.getInstance();
        // Settings are loaded before any check, because checkDataUpdate compares the stored data
        // version and share flag.
        prefs.loadSettings();
        serviceLocator = DbServiceManager.getInstance();
        programService = serviceLocator.getService(ProgramService.class);

        checkDataUpdate();
    }

    private class DataUpdateListener implements DataSyncTask.SyncCallback {

        @Override
        public void onSuccess() {
            loadingDialog.dismiss();
            routeToStartScreen();
        }

        /**
         * A data version other than -1 means older data exists, so OK continues with it; with -1
         * nothing was ever loaded and OK closes the activity. The dialog is not cancelable, so OK
         * is the only way out.
         */
        @Override
        public void onFailure() {
            loadingDialog.dismiss();
            MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    if (prefs.getDataVersion() != -1) {
                        routeToStartScreen();
                    } else {
                        finish();
                    }
                }
            };
            new DialogBuilders.DialogBuilder(EmptyProgramActivity.this).newBuilder().cancelable(false)
                    .title(R.string.data_update_error_title)
                    .content(prefs.getDataVersion() != -1 ? R.string.data_update_error_description_old : R.string.data_update_error_description_empty)
                    .positiveText(android.R.string.ok).callback(callback).show();
        }
    }

    /**
     * Example: stored version 3 and bundled version 4 triggers the update; equal versions with no
     * share request go straight to routing.
     */
    protected void checkDataUpdate() {
        toolbar.setVisibility(View.GONE);
        if (prefs.isShareRequested() || prefs.getDataVersion() != DataUpdater.getDataVersion(getApplicationContext())) {
            loadingDialog = new DialogBuilders.DialogBuilder(EmptyProgramActivity.this).newBuilder().cancelable(false)
                    .title(R.string.data_update_title).content(R.string.data_update_description)
                    .progress(true, 0).show();
            dataUpdateTask = new DataSyncTask(this, new DataUpdateListener());
            dataUpdateTask.execute();
            showTutorialImages();
        } else {
            routeToStartScreen();
        }
    }

    /**
     * Checks run in order. A stored token while FirebaseAuth has no current user is cleared,
     * and the user re-enters data. A pending processing flag opens exercise selection. Then comes
     * the current program, and last the start, input or template screens.
     */
    protected void routeToStartScreen() {
        if (FirebaseAuth.getInstance().getCurrentUser() == null && prefs.getToken() != null) {
            prefs.setToken(null);
            prefs.saveSettings();

            Bundle bundle = new Bundle();
            bundle.putBoolean("customBackground", true);
            replaceFragment(InputUserDataFragment.class, true, bundle);
        } else if (Settings.isProcessing()) {
            openTemplateFragment();
            // Cleared after opening, so the flag set by a purchase or by openProgram routes here
            // only once.
            Settings.setProcessing(false);
        } else if (hasCurrentProgram()) {
            openProgram();
        } else {
            // A leftover template id is cleared before the user is sent to a fresh selection.
            if (prefs.getTemplateId() != -1) {
                prefs.resetSettings();
            }

            UserService userService = serviceLocator.getService(UserService.class);
            // A user with existing data, a token and a matching local user record goes to data
            // input when isInputData holds, otherwise to template selection; everyone else gets
            // the start screen.
            if (prefs.isExistData() && prefs.getToken() != null && userService.readByToken(prefs.getToken()) != null) {
                if (prefs.isInputData()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("customBackground", true);
                    replaceFragment(InputUserDataFragment.class, true, bundle);
                } else {
                    Intent intent = new Intent(getBaseContext(), SelectTemplateActivity.class);
                    startActivityIntent(intent, false);
                }
            } else {
                replaceFragment(StartScreenFragment.class, true, null);
            }
        }
    }

    /**
     * Opens exercise selection for the template stored in the settings, with no server program id
     * and no hint.
     */
    protected void openTemplateFragment() {
        Bundle bundle = new Bundle();
        bundle.putLong("templateId", prefs.getTemplateId());
        bundle.putString("programServerId", null);
        bundle.putBoolean("showHint", false);
        openFragment(SelectExercisesFragment.class, bundle);
    }

    /**
     * Back on the root screen asks for confirmation, and finishes only on the positive button.
     */
    @Override
    protected void onRootBackPressed() {
        MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                finish();
            }
        };
        new DialogBuilders.DialogBuilder(this).newBuilder().cancelable(true)
                .content(R.string.dialog_log_out_exit).positiveText(R.string.dialog_button_ok).negativeText(R.string.dialog_button_cancel)
                .callback(callback).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result only clears AuthManager's callback manager.
        if (resultCode == Activity.RESULT_CANCELED) {
            AuthManager.clearCallbackManager();
        } else {
            // The wait dialog stays open through sign-in; after onFinished it is only hidden if
            // openProgram's sync runs.
            progressDialog = DialogHelper.getInstance().showTimedWaitDialog(this, 0L, new DialogHelper.ConfirmCallback() {
                @Override
                public void onConfirmed() {
                }
            });
            final AuthManager authManager = new AuthManager();
            boolean authorized = authManager.handleActivityResult(this, requestCode, resultCode, data, new AuthManager.AuthListener() {
                @Override
                public void onFinished() {
                    authManager.reset();
                    continueStartup();
                }

                @Override
                public void showError(int messageId, boolean isCanceled) {
                    Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
                    if (!isCanceled) {
                        authManager.reset();
                        progressDialog.dismiss();
                    }
                }
            });
            progressDialog.setCancelable(false);
            // A false return means AuthManager did not handle the result, so the dialog is closed
            // and an auth error is shown.
            if (!authorized) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.auth_error_auth, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialogs and any running data update are stopped before super.onDestroy.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (dataUpdateTask != null) {
            dataUpdateTask.cancel(true);
        }
        super.onDestroy();
    }
}
