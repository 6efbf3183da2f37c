/*
 * Lists training targets filtered by the user's sex and gym experience, and starts program
 * selection from the one tapped. If templates are not ready, a tap waits on a data-update dialog.
 * selectTarget then sends targets with several priorities to TargetHintFragment and asks the rest
 * for days per week through NumberInWeekDialog. onEvent turns the chosen count into a template via
 * SessionManager. Paid templates start BuyActivity and set awaitingPurchase, which onResume checks
 * against the stored purchase id; free ones go to TargetHintFragment with emptyPrioritiesList set.
 * When the back stack has at most one entry, setupViews also chains two one-time hint dialogs
 * through Settings flags.
 */
package by.soldalio.mobiletrainer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import by.soldalio.mobiletrainer.activity.BuyActivity;
import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.dao.model.Priority;
import by.soldalio.mobiletrainer.dao.model.Target;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.model.InputData;
import by.soldalio.mobiletrainer.model.ProgramItem;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.dialog.DataUpdateDialogs;
import by.soldalio.mobiletrainer.dialog.HitchHintDialog;
import by.soldalio.mobiletrainer.dialog.NumberInWeekDialog;
import by.soldalio.mobiletrainer.program.DataUpdater;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.holder.IntHolderAlt;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.TargetService;
import by.soldalio.mobiletrainer.service.program.SessionManager;
import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;
import by.soldalio.mobiletrainer.ui.TargetAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

public class TargetFragment extends BaseFragment {

    /**
     * The same list given to the adapter; click positions index into it.
     */
    private List<Target> targets;
    /**
     * Set only when a single-priority target is chosen; onEvent does nothing while it is null.
     */
    protected Target selectedTarget;
    protected Settings userSettings;
    /**
     * Rebuilt on each selection and reused by the days dialog, onEvent and onResume.
     */
    private InputData inputParams;

    protected RecyclerView targetsRecyclerView;
    private TextView subtitleView;

    private boolean dialogShown = false;

    /**
     * The data-update dialog from the last tap that found templates not ready; the receiver
     * dismisses it.
     */
    private MaterialDialog dialog;
    /**
     * Set when BuyActivity is started; onResume clears it once a purchase id appears in settings.
     */
    private boolean awaitingPurchase = false;

    /**
     * Starts from a fresh InputData so earlier choices do not carry over. A target with one
     * priority takes that priority and shows the days dialog. For example, one priority leads to
     * the dialog, while three lead to TargetHintFragment with emptyPrioritiesList false.
     */
    private void selectTarget(Target target) {
        inputParams = new InputData();
        inputParams.setTargetServerId(target.getServerId());
        List<Priority> priorities = target.getPrioritiesList();
        if (priorities.size() < 2) {
            inputParams.setPriorityServerId(target.getPrioritiesList().get(0).getServerId());
            selectedTarget = target;
            showDaysDialog();
        } else {
            final Bundle data = new Bundle();
            data.putSerializable("inputData", inputParams);
            data.putBoolean("emptyPrioritiesList", false);
            navigation.replaceFragment(TargetHintFragment.class, true, data);
        }
    }

    @Override
    protected  int getLayoutId() {
        return R.layout.fragment_set_target;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        setToolbarShadowVisible(false);
    }

    @Override
    protected void bindViews(View view) {
        targetsRecyclerView = (RecyclerView) view.findViewById(R.id.targetsRecyclerView);
        subtitleView = (TextView) view.findViewById(R.id.subtoolbarView);
    }

    @Override
    protected void setupViews() {
        userSettings = Settings.getInstance();
        userSettings.loadSettings();

        TargetService targetService = DbServiceManager.getInstance().getService(TargetService.class);
        toolbar.setTitle(R.string.set_target_title);
        subtitleView.setText(R.string.set_target_subtitle);

        // Targets are queried by the user's sex and whether they have gym experience.
        targets = targetService.readBySex(userSettings.getSex(), userSettings.hasExperienceInGym());

        TargetAdapter adapter = new TargetAdapter(targets, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // When templates are not ready, selection is deferred. The receiver handed to the
                // update dialog closes it and selects the same position once notified.
                if (!DataUpdater.isTemplatesReady()) {
                    final BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            dialog.dismiss();
                            selectTarget(targets.get(position));
                        }
                    };
                    dialog = DataUpdateDialogs.showDataUpdateDialog(getActivity(), receiver);
                } else {
                    selectTarget(targets.get(position));
                }
            }
        });
        targetsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        targetsRecyclerView.setAdapter(adapter);
        targetsRecyclerView.addItemDecoration(new BaseRecyclerAdapter.TopSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.indent_ssmall)));

        showStartupHints();
    }

    protected void showStartupHints() {
        // Hints only appear when the back stack has at most one entry.
        if (getFragmentManager().getBackStackEntryCount() <= 1) {
            // The first-week hint shows only while shouldShowFirstProgramCompleteHint() is false,
            // and that flag is set true as soon as the hint shows, so it appears once. Its OK
            // button leads on to the scientific hint. In every other case the scientific hint is
            // tried directly.
            if (userSettings.getFirstProgramComplete() && !userSettings.shouldShowFirstProgramCompleteHint()) {
                // Posted 300 ms later; the activity check skips the hint if the fragment has been
                // detached in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        final HitchHintDialog hintDialog = HitchHintDialog.newInstance(R.string.first_week_complete_hint);
                        // showAllowingStateLoss lets the dialog show even if state was already
                        // saved.
                        hintDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager());
                        hintDialog.setOkClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hintDialog.dismiss();
                                showScientificHint();
                            }
                        });
                        userSettings.setShowFirstProgramCompleteHint(true);
                        userSettings.saveSettings();
                    }
                }, 300L);
            } else {
                showScientificHint();
            }
        }
    }

    protected void showScientificHint() {
        // Runs only while shouldShowNewItemMenuHint() is false and sets it true when shown, so it
        // appears once. Its OK button clears the navigation back stack.
        if (!userSettings.shouldShowNewItemMenuHint()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    final HitchHintDialog hintDialog = HitchHintDialog.newInstance(R.string.scientific_approach_hint);
                    hintDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager());
                    hintDialog.setOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hintDialog.dismiss();
                            navigation.clearBackStack();
                        }
                    });
                    userSettings.setShowNewItemMenuHint(true);
                    userSettings.saveSettings();
                }
            }, 300L);
        }
    }

    /**
     * Uses the same repeat guard as the tap path: a second call while the dialog is up is ignored.
     * The days offered come from SessionManager for the current inputParams, and the dialog is
     * titled with the selected target's name.
     */
    protected void showDaysDialog() {
        if (!dialogShown) {
            dialogShown = true;
        } else {
            return;
        }
        Bundle data = new Bundle();
        data.putSerializable("inputData", inputParams);
        data.putIntegerArrayList("daysList", (ArrayList<Integer>) SessionManager.getInstance().getDaysList(inputParams));
        NumberInWeekDialog dialog = new NumberInWeekDialog();
        data.putString("title", selectedTarget.getName().toString());
        dialog.setArguments(data);
        dialog.show(getChildFragmentManager(), "ChooseTypeDialog ");
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.statusbar_red;
    }

    @Override
    public void applyScreenStyle() {
        super.applyScreenStyle();
        targetsRecyclerView.getAdapter().notifyDataSetChanged();
        // Refreshes the list rows and re-enables the days dialog.
        dialogShown = false;
    }

    @Override
    public String getScreenName() {
        return "Target";
    }

    /**
     * Always re-enables the dialog first; a value of -1 or no selected target ends here. Otherwise
     * the day count and the first priority's id complete the query. If no template is found, a
     * toast is shown. A template with a buy code goes to BuyActivity with a program item; one
     * without goes to TargetHintFragment with emptyPrioritiesList true.
     */
    public void onEvent(IntHolderAlt holder){
        dialogShown = false;
        if(holder.getValue() != -1 && selectedTarget != null) {
            final Bundle data = new Bundle();
            inputParams.setDaysPerWeek(holder.getValue());
            if(selectedTarget.getPrioritiesList() != null) {
                inputParams.setPriorityServerId(selectedTarget.getPrioritiesList().get(0).getServerId());
            }
            Template template = SessionManager.getInstance().findTemplate(inputParams);
            if (template == null) {
                Toast.makeText(getActivity(), R.string.template_recommendation_error_not_template, Toast.LENGTH_SHORT).show();
            } else {
                if (!template.getBuyCode().isEmpty()) {
                    final ProgramItem program = new ProgramItem();
                    awaitingPurchase = true;
                    program.setTemplateId(template.getId());
                    program.setBuyCode(template.getBuyCode());
                    program.setTargetName(selectedTarget.getName());
                    // On this path the program item carries no priority name, and its week count
                    // is the template's base week count.
                    program.setPriorityName((I18n) null);
                    program.setWeekCount(template.getWeeksBase().size());
                    program.setDaysPerWeek(holder.getValue());
                    Intent intent = new Intent(getContext(), BuyActivity.class);
                    intent.putExtra("inputData", program);
                    navigation.startActivityIntent(intent, true);
                } else {
                    data.putSerializable("inputData", inputParams);
                    data.putBoolean("emptyPrioritiesList", true);
                    navigation.replaceFragment(TargetHintFragment.class, true, data);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a return from BuyActivity, a non-empty purchase id in settings moves on to
        // TargetHintFragment with the same query. Without one, the flag stays set for a later
        // resume.
        if (awaitingPurchase && !userSettings.getUniqueBuyId().isEmpty()) {
            awaitingPurchase = false;
            final Bundle data = new Bundle();
            data.putSerializable("inputData", inputParams);
            data.putBoolean("emptyPrioritiesList", true);
            navigation.replaceFragment(TargetHintFragment.class, true, data);
        }
    }

    @Override
    public void onStop() {
        // Trims the image cache when the fragment stops.
        ImageLoader.getInstance().trimCache();
        super.onStop();
    }
}
