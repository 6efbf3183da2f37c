/*
 * Lets the user leave a hint screen with its OK button, but only once the exercise images are
 * ready. While they are not ready, an update dialog loops back into the same check. After that it
 * opens the next fragment: exercise selection from a matching template when the priorities list is
 * flagged empty, otherwise the priority screen, passing inputData on in both cases.
 */
package by.soldalio.mobiletrainer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dialog.DataUpdateDialogs;
import by.soldalio.mobiletrainer.model.InputData;
import by.soldalio.mobiletrainer.program.DataUpdater;
import by.soldalio.mobiletrainer.service.program.SessionManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

public class TargetHintFragment extends BaseFragment implements View.OnClickListener {

    private View scrollView;

    private MaterialDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_target_hint;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // The toolbar is hidden and switched to overlap mode, so the content takes the whole
        // screen without a toolbar shadow.
        navigation.setToolbarMode(BaseFragment.Navigation.ToolbarMode.OVERLAP);
        toolbar.setVisibility(View.GONE);
        setToolbarShadowVisible(false);
    }

    @Override
    protected void bindViews(View view) {
        View okButton = view.findViewById(R.id.okButton);
        okButton.setOnClickListener(this);
        scrollView = view.findViewById(R.id.scrollView);
    }

    @Override
    protected void setupViews() {

    }

    private void verifyThenProceed() {
        // While images are not ready, the content is hidden and the update dialog is shown. The
        // receiver given to the dialog dismisses it, shows the content again and re-runs this
        // check, so the flow repeats until isImagesReady is true.
        if (!DataUpdater.isImagesReady()) {
            scrollView.setVisibility(View.INVISIBLE);
            // Retry once the update dialog reports that the data is ready
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    loadingDialog.dismiss();
                    scrollView.setVisibility(View.VISIBLE);
                    verifyThenProceed();
                }
            };
            loadingDialog = DataUpdateDialogs.showImageUpdateDialog(getActivity(), receiver);
        } else {
            openNextScreen();
        }
    }

    private void openNextScreen() {
        Bundle args = new Bundle();
        // The incoming inputData is forwarded as it came, even when null; the fresh InputData
        // created below is used only for the template lookup.
        InputData inputData = (InputData) getArguments().getSerializable("inputData");
        args.putSerializable("inputData", inputData);
        // With emptyPrioritiesList set, the priority step is skipped and a template matching the
        // input data opens exercise selection directly, with no server program and the hint off.
        // With no match, only a toast is shown and the user stays on this screen.
        if (getArguments().getBoolean("emptyPrioritiesList", false)) {
            if (inputData == null) {
                inputData = new InputData();
            }
            Template template = SessionManager.getInstance().findTemplate(inputData);
            if (template == null) {
                Toast.makeText(getActivity(), R.string.template_recommendation_error_not_template, Toast.LENGTH_SHORT).show();
            } else {
                args.putLong("templateId", template.getId());
                args.putString("programServerId", null);
                args.putBoolean("showHint", false);
                navigation.replaceFragment(SelectExercisesFragment.class, true, args);
            }
        } else {
            navigation.replaceFragment(PriorityFragment.class, true, args);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okButton:
                verifyThenProceed();
                break;
        }
    }
}
