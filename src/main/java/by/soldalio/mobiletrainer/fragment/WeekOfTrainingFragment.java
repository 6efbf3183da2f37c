/*
 * Shows the current week of the user's training program: a pager of day pages with a dot
 * indicator, a button that appears on the last page to close the week, and a bar showing the relax
 * and total workout timers. setupViews hides the content and starts a short wait dialog. When that
 * dialog confirms, InitTask runs on a new thread to fetch the services and wire the buttons, then
 * posts onInitialized to the UI thread, which loads the program and week through
 * loadCurrentProgram. The OK button leads to onStartTraining. That method either asks how to
 * handle unfinished days or calls requestNewWeek, which finishes the program on its last week or
 * loads and syncs the next week through ProgramChangeCallback. The fields program, currentWeek,
 * loadingDialog and trainingSettings are shared by all these steps, and the timer listeners are
 * attached and detached as the fragment pauses, resumes and days start or end.
 */
package by.soldalio.mobiletrainer.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import by.soldalio.mobiletrainer.activity.BuyActivity;
import by.soldalio.mobiletrainer.activity.EmptyProgramActivity;
import by.soldalio.mobiletrainer.activity.TrainingProgramActivity;
import by.soldalio.mobiletrainer.callback.PageChangeAdapter;
import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.dao.model.WeekTemplate;
import by.soldalio.mobiletrainer.dialog.HitchHintDialog;
import by.soldalio.mobiletrainer.dialog.RatingDialog;
import by.soldalio.mobiletrainer.model.ProgramItem;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.DialogHelper;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.sync.BuySync;
import by.soldalio.mobiletrainer.sync.FirebaseProgramSync;
import by.soldalio.mobiletrainer.sync.BaseSync;
import by.soldalio.mobiletrainer.service.RelaxTimerService;
import by.soldalio.mobiletrainer.service.TotalTimerService;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DayProgramDBService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.TemplateService;
import by.soldalio.mobiletrainer.service.data.UserService;
import by.soldalio.mobiletrainer.service.data.WeekProgramService;
import by.soldalio.mobiletrainer.ui.ExerciseCircleBuilder;
import by.soldalio.mobiletrainer.ui.pager.TrainingDayPagerAdapter;
import by.soldalio.mobiletrainer.view.DialogBuilders;
import by.soldalio.mobiletrainer.view.animator.FabAnimator;
import by.soldalio.mobiletrainer.view.animator.ResultAnimator;
import by.soldalio.mobiletrainer.view.behavior.WeekOfTrainingScrollingViewBehavior;

import com.afollestad.materialdialogs.MaterialDialog;
import com.astuetz.PagerSlidingTabStrip;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.smartfit.personaltrainer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Fragment that owns the whole week screen. Most of its fields are filled on the InitTask worker
 * thread, so code on the UI thread may only use them after onInitialized has run.
 */
public class WeekOfTrainingFragment extends BaseFragment {

    /**
     * Plays the hide animation of the OK button. Its end callback sets the button to GONE, and it
     * is built in InitTask.createAnimators.
     */
    private ResultAnimator hideAnimator;
    private PagerSlidingTabStrip pagerTabs;
    private TextView totalTimeView;
    private Toolbar weekToolbar;
    private View menuToolbar;
    private View changeToolbar;
    private View menuButton;
    private View changeButton;
    private RelativeLayout homeLayout;
    private LinearLayout snackbar;
    private View snackbarContainer;
    private CollapsingToolbarLayout collapsingToolbar;
    private MaterialDialog loadingDialog;
    private TextView relaxTimerView;
    /**
     * Plays the show animation of the OK button. Its end callback sets the button to VISIBLE.
     */
    private FabAnimator showAnimator;
    /**
     * Set by showRateDialog when a rating dialog opens on the last week. onResume checks it first
     * and leaves for EmptyProgramActivity instead of resuming the timers.
     */
    private boolean openEmptyProgramOnResume = false;
    protected BuyService buyService;
    protected BuySync buyNetworkService;
    protected FirebaseProgramSync programUpdater;
    protected Settings trainingSettings;
    protected ProgramService programService;
    protected WeekProgramService weekService;
    protected Program program;
    protected DbServiceManager serviceLocator = DbServiceManager.getInstance();
    protected WeekProgram currentWeek;
    protected ImageView headerImageView;
    protected TextView weekAndDayTextView;
    protected ViewPager weekViewPager;
    protected TrainingDayPagerAdapter weekPagerAdapter;
    /**
     * Recreated on every loadCurrentProgram call. The old instance is removed from the pager
     * first, so only one listener reacts to page changes.
     */
    protected WeekPageChangeListener pageChangeListener;
    protected RadioGroup navigationGroup;
    protected AppBarLayout appBarLayout;
    protected FloatingActionButton okButton;
    CoordinatorLayout coordinatorLayout;
    /**
     * Both timer services are singletons. The total timer's listeners are added and removed
     * through static methods, and the relax timer's through the instance.
     */
    protected TotalTimerService totalTimerService = TotalTimerService.getInstance();
    protected RelaxTimerService relaxTimerService = RelaxTimerService.getInstance();
    /**
     * A different class from the programService field, which has the same simple name, so the
     * fully qualified name is needed here. It holds the week logic: counting days, closing,
     * failing and loading weeks.
     */
    protected by.soldalio.mobiletrainer.service.program.ProgramService programLogic;

    /**
     * Relax timer listener. It posts each tick to the UI thread because it writes to a view, and
     * it does nothing once the fragment has no activity.
     */
    private RelaxTimerService.CountListener relaxTimerListener = new RelaxTimerService.CountListener() {
        @Override
        public void onTick(final long seconds) {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Formats seconds as minutes and seconds, each padded to two digits. For
                        // example, 125 seconds gives 125/60 = 2 and 125%60 = 5, shown as "02:05".
                        relaxTimerView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
                    }
                });
        }
    };

    /**
     * Total timer listener. It writes the elapsed seconds into the snackbar through a formatted
     * string resource, on the UI thread, and only while an activity is attached.
     */
    private TotalTimerService.TotalListener totalTimerListener = new TotalTimerService.TotalListener() {
        @Override
        public void onTick(final long seconds) {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        totalTimeView.setText(getResources().getString(R.string.timer_snack_bar_overall_time_timer, seconds));
                    }
                });
        }

        // The start and stop events are not used here. The views are refreshed only by ticks and
        // by showSnackbar or resumeTimers.
        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }
    };

    /**
     * Nothing happens once a rating is stored. On the last week, openEmptyProgramOnResume makes the next
     * onResume open EmptyProgramActivity.
     */
    private void showRateDialog() {
        if (!trainingSettings.isExistRating()) {
            if (isLastWeek())
                openEmptyProgramOnResume = true;
            RatingDialog dialog = new RatingDialog(getContext(), isLastWeek(), navigation);
            dialog.show();
        }
    }

    /**
     * Builds a dialog around an image view that holds the share picture. ShareDialogCallback turns
     * this same image view into a PNG when the user confirms.
     */
    private void showShareDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.item_image_dialog, null);
        ImageView targetImage = (ImageView) dialogView.findViewById(R.id.imageTarget);
        MaterialDialog.Builder builder = new DialogBuilders.DialogBuilder(getContext()).newBuilder()
                .cancelable(true).title(R.string.dialog_share_help_title).positiveText(R.string.dialog_share_button).alwaysCallInputCallback().callback(new ShareDialogCallback(targetImage));
        // Russian app language picks the mt_ru drawable, and every other language falls back to
        // mt_en.
        if (I18n.getLanguageApp().equals(I18n.LanguageField.RU))
            targetImage.setImageResource(R.drawable.mt_ru);
        else
            targetImage.setImageResource(R.drawable.mt_en);
        builder.customView(dialogView, true);
        builder.build().show();
    }

    /**
     * True when the program has no target. Because the null check short-circuits, getTarget() is
     * never dereferenced when it is null. Otherwise the result needs male sex in the settings and
     * the target server id "target_men_weightloss". setupNavigation uses it to drop the extra
     * introduction dot, and updateDayTitle uses it to pick the plain day-numbering title.
     */
    private boolean isMenWeightLossTarget() {
        return program.getTarget() == null ||
                trainingSettings != null && trainingSettings.getSex() == Template.Sex.MALE && program.getTarget().getServerId().equals("target_men_weightloss");
    }

    /**
     * Makes the timer bar visible and slides it in. Both texts are filled from the current elapsed
     * values right away, so the bar does not show stale numbers before the next tick arrives.
     */
    private void showSnackbar() {
        snackbarContainer.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
        snackbar.startAnimation(animation);
        totalTimeView.setText(getResources().getString(R.string.timer_snack_bar_overall_time_timer, totalTimerService.getElapsed()));
        relaxTimerView.setText(String.format("%02d:%02d", relaxTimerService.getElapsed() / 60, relaxTimerService.getElapsed() % 60));
        animation.setAnimationListener(null);
    }

    /**
     * Slides the timer bar out. The container is set to GONE only in onAnimationEnd, so the
     * slide-out stays visible while it plays.
     */
    private void hideSnackbar() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                snackbarContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        snackbar.startAnimation(animation);
    }

    /**
     * Stores the status through programLogic. In the shown code completeWeek passes COMPLETE. Any
     * other status only shows the fail dialog.
     */
    private void handleProgramStatus(Program.Status status) {
        programLogic.setProgramStatus(status);
        if (status != Program.Status.COMPLETE)
            showProgramFailDialog();
        else {
            // Settings are reloaded before the changes below, so saveSettings writes them back
            // together with the stored values.
            trainingSettings.loadSettings();
            UserService userService = serviceLocator.getService(UserService.class);
            // Copies the sex from the user record that matches the saved token, so the settings
            // follow the account and not the finished program.
            trainingSettings.setSex(userService.readByToken(trainingSettings.getToken()).getSex());
            // An index of -1 matches no pager position. Together with the false flag, this means
            // onPageSelected and resumeTimers no longer treat any page as the day in progress.
            Settings.setIndex(-1);
            Settings.setFlag(false);
            trainingSettings.setExperienceInGym(1);
            trainingSettings.setShowIntroductoryWeekHint(false);
            trainingSettings.setFirstProgramComplete(true);
            trainingSettings.saveSettings();
            RelaxTimerService.stop(getActivity());
            showProgramCompleteDialog();
            ExerciseCircleBuilder.clearCache();
        }
    }

    /**
     * Configures the toolbar inside this layout. The activity toolbar is hidden by
     * setupToolbar(Toolbar), so this one takes over its navigation icon, and its navigation click
     * clears the back stack. Called from onInitialized and from resumeTimers.
     */
    private void setupToolbar() {
        weekToolbar.setBackgroundResource(android.R.color.transparent);
        weekToolbar.setTitle("");
        weekToolbar.setNavigationIcon(toolbar.getNavigationIcon());
        weekToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigation.clearBackStack();
            }
        });
        menuToolbar.setVisibility(View.VISIBLE);
        changeToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Compares the current week's order with the order of the last entry in
     * program.getWorkingWeeks(). For example, with working weeks ordered 1 to 4, a current order
     * of 4 gives true. A null order gives false. The Integer is unboxed against the int, so the
     * values are compared, not references. The list must not be empty, or get(size - 1) fails.
     */
    private boolean isLastWeek() {
        boolean isLast = false;
        if (currentWeek.getOrder() != null) {
            int lastOrder = program.getWorkingWeeks().get(program.getWorkingWeeks().size() - 1).getOrder();
            isLast = currentWeek.getOrder() == lastOrder;
        }
        return isLast;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_week_of_training;
    }

    /**
     * Hides the activity toolbar and switches navigation to overlap mode, so the collapsing header
     * of this layout draws under the status area.
     */
    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);

        setToolbarShadowVisible(false);
        navigation.setToolbarMode(Navigation.ToolbarMode.OVERLAP);

        toolbar.setVisibility(View.GONE);
    }

    /**
     * The snackbar, relax timer and total time views are looked up inside snackbarContainer, not
     * in the whole fragment view.
     */
    @Override
    protected void bindViews(View view) {
        pagerTabs = (PagerSlidingTabStrip) view.findViewById(R.id.pagerTabs);
        weekToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        headerImageView = (ImageView) view.findViewById(R.id.headerImageView);
        weekAndDayTextView = (TextView) view.findViewById(R.id.weekAndDayTextView);
        weekViewPager = (ViewPager) view.findViewById(R.id.trainingWeekViewPager);
        navigationGroup = (RadioGroup) view.findViewById(R.id.navigationGroup);
        okButton = (FloatingActionButton) view.findViewById(R.id.okButton);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        menuButton = view.findViewById(R.id.menu);
        changeButton = view.findViewById(R.id.change);
        menuToolbar = view.findViewById(R.id.menuToolbar);
        changeToolbar = view.findViewById(R.id.changeToolbar);
        snackbarContainer = view.findViewById(R.id.rlSnackbar);
        snackbar = (LinearLayout) snackbarContainer.findViewById(R.id.snackbar);
        relaxTimerView = (TextView) snackbarContainer.findViewById(R.id.relax_timer);
        totalTimeView = (TextView) snackbarContainer.findViewById(R.id.total_time);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        homeLayout = (RelativeLayout) view.findViewById(R.id.home);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
    }

    /**
     * The content stays hidden until onInitialized makes coordinatorLayout visible, once a program
     * is loaded.
     */
    @Override
    protected void setupViews() {
        coordinatorLayout.setVisibility(View.GONE);
        showLoadingDialog();
    }

    protected void showMessage(String message) {
        DialogHelper.getInstance().showMessageDialog(getActivity(), message);
    }

    /**
     * Three outcomes. With no network, a toast is shown. If the current week index equals 2 and
     * showTasteDialogIfNeeded opens its dialog, nothing else happens. Otherwise the last week logs
     * an achieved-level event and finishes the program, and any other week waits 2000 ms in a wait
     * dialog before ProgramChangeCallback loads the next week. onStartTraining passes
     * replaceProgram = true, and NavigationListener passes false.
     */
    protected void requestNewWeek(boolean replaceProgram) {
        if (!buyNetworkService.isNetworkAvailable()) {
            Toast.makeText(getContext(), R.string.message_network_connection_missing_new_week, Toast.LENGTH_LONG).show();
        } else if (weekService.getCurrentWeekIndex(program.getId()) == 2 && showTasteDialogIfNeeded()) {
            return;
        } else {
            if (isLastWeek()) {
                String targetName = program.getTarget() == null ? getString(R.string.update_error_no_target) : program.getTarget().getName().toString();
                String priorityName = program.getPriority() == null ? getString(R.string.update_error_no_priority) : program.getPriority().getName().toString();

                AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
                Bundle params = new Bundle();
                // The level text joins target name, priority name and day count with spaces. For
                // example, a program with target "A", priority "B" and 3 days logs "A B 3".
                // Placeholder strings stand in for a missing target or priority.
                params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, targetName + " " + priorityName + " " + program.getCountDay());
                logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);
                completeWeek();
            } else {
                // This dialog is kept in loadingDialog, and ProgramChangeCallback dismisses it
                // when the sync succeeds or fails. The rate or share dialog from
                // checkWeekTransition opens during the wait.
                loadingDialog = DialogHelper.getInstance().showTimedWaitDialog(getActivity(), 2000, new ProgramChangeCallback(replaceProgram));
                checkWeekTransition();
            }
        }
    }

    /**
     * A new adapter is built over the current week's days on every load. WeekPagerCallback is
     * passed in, so the day pages can report timer events back to this fragment.
     */
    protected void setupPagerAdapter() {
        weekPagerAdapter = new TrainingDayPagerAdapter(
                getChildFragmentManager(), getActivity(), currentWeek.getDays(), navigation, program.getId(), new WeekPagerCallback());
        weekPagerAdapter.clearFragments();
        weekViewPager.setAdapter(weekPagerAdapter);
    }

    /**
     * Rebuilds the dot row with dayCount + 1 disabled radio buttons, or with dayCount when
     * isMenWeightLossTarget is true. For example, 3 days give 4 dots. Each dot is itemSize square
     * with half a margin on each side. The dots are disabled, so only paging changes which one is
     * checked. pageChangeListener must already exist, and the pager position must be within the
     * dot count, for the two calls that follow the loop.
     */
    protected void setupNavigation(int dayCount) {
        int itemHalfSize = getActivity().getResources().getDimensionPixelSize(R.dimen.item_navigation_margin_half_size);
        int itemSize = getActivity().getResources().getDimensionPixelSize(R.dimen.item_navigation_size);
        navigationGroup.removeAllViews();
        int daysIntroduction = (isMenWeightLossTarget()) ? 0 : 1;
        for (int i = 0; i < dayCount + daysIntroduction; i++) {
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(itemSize, itemSize);
            params.leftMargin = itemHalfSize;
            params.rightMargin = itemHalfSize;

            RadioButton navigationItem = new RadioButton(getActivity());
            navigationItem.setButtonDrawable(R.drawable.navigation_item_red);
            navigationItem.setEnabled(false);
            navigationGroup.addView(navigationItem, params);
        }
        ((RadioButton) navigationGroup.getChildAt(weekViewPager.getCurrentItem())).setChecked(true);
        pageChangeListener.onPageSelected(weekViewPager.getCurrentItem());
    }

    /**
     * Only when a session is marked active. After 300 ms the hint opens, unless the fragment has
     * detached by then. Clearing the session flag keeps the hint from opening again on later
     * loads. new Handler() binds to the calling thread, which here is the UI thread.
     */
    protected void showTimerHint() {
        if (trainingSettings.isSessionActive()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    HitchHintDialog dialog = HitchHintDialog.newInstance(R.string.hint_timer_warning);
                    dialog.setOkClickListener(null);
                    dialog.showAllowingStateLoss(getActivity().getSupportFragmentManager());
                    Settings.setSessionActive(false);
                }
            }, 300);
        }
    }

    /**
     * The week-complete dialog calls NavigationListener with this value on confirm.
     * onStartTraining passes the count of unfinished days, or 0 when only exercises were started.
     */
    protected void onWeekDayNavigate(int action) {
        DialogHelper.getInstance().showWeekCompleteDialog(getActivity(), new NavigationListener(action));
    }

    /**
     * The START week numbers pages from 1 with the start template. The weight-loss layout numbers
     * them from 1 with the normal template. Otherwise page 0 carries a description title with only
     * the week index, and page n shows day n. For example, page 2 of week 3 shows day 2 of week 3.
     * INTRODUCTORY weeks use the introduction variants of the same templates.
     */
    protected void updateDayTitle(int dayNumber) {
        weekAndDayTextView.setVisibility(View.VISIBLE);
        int templateRes = R.string.training_day_template_normal;
        if (isMenWeightLossTarget() && currentWeek.getType() != WeekTemplate.Type.START)
            weekAndDayTextView.setText(getString(templateRes, weekService.getCurrentWeekIndex(program.getId()), dayNumber + 1));
        else if (dayNumber == 0 && currentWeek.getType() != WeekTemplate.Type.START) {
            templateRes = (currentWeek.getType() == WeekTemplate.Type.INTRODUCTORY) ? R.string.training_day_template_introduction_description : R.string.training_day_template_description;
            weekAndDayTextView.setText(getString(templateRes, weekService.getCurrentWeekIndex(program.getId())));
        } else if (currentWeek.getType() == WeekTemplate.Type.START)
            weekAndDayTextView.setText(getString(R.string.training_day_template_start, dayNumber + 1));
        else {
            templateRes = (currentWeek.getType() == WeekTemplate.Type.INTRODUCTORY) ? R.string.training_day_template_introduction : templateRes;
            weekAndDayTextView.setText(getString(templateRes, weekService.getCurrentWeekIndex(program.getId()), dayNumber));
        }
    }

    @Override
    protected int getStatusBarColorRes() {
        return WeekOfTrainingScrollingViewBehavior.getStatusBarColorRes();
    }

    /**
     * Null until both program and currentWeek are loaded. For example, English target name "X", 3
     * days and week index 2 give "X, 3 days: Week2". A missing target leaves the name empty.
     */
    @Override
    public String getScreenName() {
        if (program == null || currentWeek == null)
            return null;
        else {
            String targetName = program.getTarget() == null ? "" : program.getTarget().getName().getEn();
            return targetName + ", " + currentWeek.getDays().size() + " days: Week" + weekService.getCurrentWeekIndex(program.getId());
        }
    }

    /**
     * Ends the current day: clears the in-progress index and flag, hides the bar, detaches and
     * stops both timers, then rereads the current week from the database. With no week, it opens
     * EmptyProgramActivity. With unfinished days, their count is sent to onWeekDayNavigate. For
     * example, 2 unfinished days lead NavigationListener to showRepeatDialog. If only started
     * exercises remain, 0 is sent. With neither, the next week is requested and the program
     * replaced.
     */
    protected void onStartTraining() {
        Settings.setIndex(-1);
        Settings.setFlag(false);
        trainingSettings.saveSettings();
        hideSnackbar();
        TotalTimerService.removeListener(totalTimerListener);
        TotalTimerService.stop(getActivity());
        relaxTimerService.removeListener(relaxTimerListener);
        RelaxTimerService.stop(getActivity());
        currentWeek = weekService.getCurrentWeek(program);
        if (currentWeek == null)
            navigation.startActivityIntent(new Intent(getActivity(), EmptyProgramActivity.class), false);
        else {
            int unfinishedDays = programLogic.countUnfinishedDays(currentWeek);
            int startedExercises = programLogic.countStartedExercises(currentWeek);
            if (unfinishedDays > 0)
                onWeekDayNavigate(unfinishedDays);
            else if (startedExercises > 0)
                onWeekDayNavigate(0);
            else
                requestNewWeek(true);
        }
    }

    /**
     * A 100 ms wait dialog that starts InitTask on a new thread when it confirms. It is stored in
     * loadingDialog, so onInitialized can dismiss it.
     */
    protected void showLoadingDialog() {
        loadingDialog = DialogHelper.getInstance().showTimedWaitDialog(getActivity(), 100, new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirmed() {
                new Thread(new InitTask()).start();
            }
        });
    }

    /**
     * Opens exercise selection in hint mode for this program's stream id. The templateId of -1 is
     * passed as is, and image caches are cleared before the fragment is replaced.
     */
    protected void openHintScreen() {
        Bundle bundle = new Bundle();
        bundle.putString("programServerId", program.getStreamId());
        bundle.putLong("templateId", -1L);
        bundle.putBoolean("showHint", true);
        ImageLoader.getInstance().clearCaches();
        navigation.replaceFragment(SelectExercisesFragment.class, true, bundle);
    }

    /**
     * Detaches both timer listeners, so ticks stop touching the views while paused. resumeTimers
     * attaches them again.
     */
    @Override
    public void onPause() {
        TotalTimerService.removeListener(totalTimerListener);
        relaxTimerService.removeListener(relaxTimerListener);
        ExerciseCircleBuilder.clearCache();
        super.onPause();
    }

    /**
     * On the first resume program is still null, so InitTask's onInitialized starts the timers
     * instead. The flag from showRateDialog takes priority over resuming.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (openEmptyProgramOnResume) {
            navigation.startActivityIntent(new Intent(getActivity(), EmptyProgramActivity.class), false);
        } else if (program != null && currentWeek != null)
            resumeTimers();
    }

    @Override
    public void onStop() {
        ImageLoader.getInstance().trimCache();
        super.onStop();
    }

    /**
     * Shared by onResume and onInitialized. It rebuilds the toolbar and dots, attaches both timer
     * listeners, and fills the timer texts right away when the visible page is the day in
     * progress. markDaysComplete is posted 50 ms later on the main looper.
     */
    protected void resumeTimers() {
        setupToolbar();
        setupNavigation(currentWeek.getDays().size());
        TotalTimerService.addListener(totalTimerListener);
        relaxTimerService.addListener(relaxTimerListener);
        if (weekViewPager.getCurrentItem() == trainingSettings.getIndex()) {
            int elapsed = relaxTimerService.getElapsed();
            relaxTimerView.setText(String.format("%02d:%02d", elapsed / 60, elapsed % 60));
            totalTimeView.setText(getResources().getString(R.string.timer_snack_bar_overall_time_timer, totalTimerService.getElapsed()));
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                markDaysComplete();
            }
        }, 50);
    }

    /**
     * Each complete day of the current week that has no completion date yet is stamped with the
     * current time and saved; other days keep theirs.
     */
    protected void markDaysComplete() {
        DayProgramDBService dayProgramService = serviceLocator.getService(DayProgramDBService.class);
        for (DayProgram day : currentWeek.getDays()) {
            if (day.getStatus() == DayProgram.Status.COMPLETE && day.getDateComplete() == null) {
                day.setDateComplete(System.currentTimeMillis());
                dayProgramService.save(day);
            }
        }
    }

    /**
     * After a 2000 ms wait, the current week is failed through programLogic, the program is
     * reloaded so the pager shows the repeated week, the repeat message opens, and the wait dialog
     * closes.
     */
    protected void showRepeatDialog() {
        loadingDialog = DialogHelper.getInstance().showTimedWaitDialog(getActivity(), 2000, new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirmed() {
                programLogic.failCurrentWeek();
                loadCurrentProgram();
                showMessage(getString(R.string.training_day_exercise_introduction_repeat));
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * The OK button starts hidden and clickable. onPageSelected brings it back on the last page.
     * Nothing below runs when there is no current program or week, and callers check program
     * afterwards.
     */
    protected void loadCurrentProgram() {
        okButton.setClickable(true);
        okButton.setVisibility(View.GONE);
        program = programService.getCurrentProgram();
        if (program != null) {
            currentWeek = weekService.getCurrentWeek(program);
            if (currentWeek != null) {
                setupPagerAdapter();
                // Keeps every day page in memory once a week is loaded. This raises the limit of 1
                // set in onInitialized.
                weekViewPager.setOffscreenPageLimit(currentWeek.getDays().size());
                if (pageChangeListener != null)
                    weekViewPager.removeOnPageChangeListener(pageChangeListener);
                pageChangeListener = new WeekPageChangeListener();
                weekViewPager.addOnPageChangeListener(pageChangeListener);
                setupNavigation(currentWeek.getDays().size());
                // Adding a listener does not report the page that is already shown, so page 0 is
                // handled by hand to set the title, dots, bar and button.
                pageChangeListener.onPageSelected(0);
                pagerTabs.setViewPager(weekViewPager);
                Buy buy = buyService.readById("buy.timer");
                // The header turns gray only when the "buy.timer" record exists, is not
                // FINISH_TASTE and the week is not the start week. For example, a TASTE state
                // outside the start week gives gray, and a missing record gives the primary color.
                boolean grayToolbar = (buy == null || buy.getState() == Buy.State.FINISH_TASTE) ? false : !Settings.isStartWeek();
                int color = ContextCompat.getColor(getContext(), grayToolbar ? R.color.toolbar_gray : R.color.primary);
                collapsingToolbar.setContentScrimColor(color);
                homeLayout.setBackgroundColor(color);
                trackScreen(getScreenName());
            }
        }
    }

    /**
     * Applies when the program has no buy record or the record is in TASTE or FINISH_TASTE. An
     * existing record is moved to FINISH_TASTE and saved both locally and through BuySync. With no
     * record and an empty buy code it returns false and shows nothing. Otherwise it opens a dialog
     * whose OK opens BuyActivity, and it returns true.
     */
    protected boolean showTasteDialogIfNeeded() {
        boolean result = false;
        Buy buy = buyService.readByProgramStreamId(program.getStreamId());
        if (buy == null || buy.getState() == Buy.State.TASTE || buy.getState() == Buy.State.FINISH_TASTE) {
            if (buy != null) {
                buy.setState(Buy.State.FINISH_TASTE);
                buyService.save(buy);
                buyNetworkService.saveBuy(buy, null);
            } else if (program.getBuyCode().isEmpty()) return result;

            MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    Intent intent = new Intent(getContext(), BuyActivity.class);
                    // The template is found by sex, experience, target id, the day count of the
                    // first working week and priority id. The item below needs the template, the
                    // target and the priority to be non-null.
                    Template template = serviceLocator.getService(TemplateService.class).read(Template.Sex.valueOf(program.getSexStr()), program.getExistExperience(), program.getTargetServerId(), program.getWorkingWeeks().get(0).getDays().size(), program.getPriorityServerId());
                    ProgramItem item = new ProgramItem();
                    item.setTemplateId(template.getId());
                    item.setBuyCode(template.getBuyCode());
                    item.setPriorityName(program.getPriority().getName());
                    item.setTargetName(program.getTarget().getName());
                    item.setWeekCount(template.getWeeksBase().size());
                    item.setDaysPerWeek(template.getNumberInWeek());
                    intent.putExtra("inputData", item);
                    intent.putExtra("programId", program.getStreamId());
                    navigation.startActivityIntent(intent, true);
                }
            };
            new DialogBuilders.DialogBuilder(getContext()).newBuilder().cancelable(true).content(R.string.dialog_taste_finish).positiveText(R.string.dialog_button_ok).callback(callback).show();
            result = true;
        }
        return result;
    }

    /**
     * Only a "buy.timer" record in TASTE is affected. It is moved to FINISH_TASTE and saved
     * locally before loadCurrentProgram, so the reload already computes the primary header color.
     * Then it is synced and BuyActivity opens. It returns false in every other case.
     */
    protected boolean finishTasteIfNeeded() {
        boolean result = true;
        Buy buy = buyService.readById("buy.timer");
        if (buy != null && buy.getState() == Buy.State.TASTE) {
            buy.setState(Buy.State.FINISH_TASTE);
            buyService.save(buy);
            loadCurrentProgram();
            buyNetworkService.saveBuy(buy, null);
            Intent intent = new Intent(getContext(), BuyActivity.class);
            navigation.startActivityIntent(intent, true);
        } else
            result = false;
        return result;
    }

    /**
     * When the week index equals 2 and the share flag is still unset, the share dialog opens. The
     * flag is set only when the user confirms sharing in ShareDialogCallback. In every other case
     * the rate dialog is tried.
     */
    protected void checkWeekTransition() {
        if (weekService.getCurrentWeekIndex(program.getId()) == 2 && !trainingSettings.shouldShowShareDialog())
            showShareDialog();
        else
            showRateDialog();
    }

    /**
     * Finishes the program remotely first. Only on success is the buy record marked FINISH, the
     * week saved as COMPLETE and the program completed. On failure, the wait dialog is dismissed
     * and a network toast is shown.
     */
    protected void completeWeek() {
        programUpdater.finishProgram(program.getStreamId(), new BaseSync.SyncCallback() {
            @Override
            public void onSuccess() {
                Buy buy = buyService.readByProgramStreamId(program.getStreamId());
                if (buy != null) {
                    buy.setState(Buy.State.FINISH);
                    buyService.save(buy);
                }
                currentWeek.setStatus(WeekProgram.Status.COMPLETE);
                weekService.save(currentWeek);
                handleProgramStatus(Program.Status.COMPLETE);
            }

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                Toast.makeText(getContext(), R.string.message_network_connection_missing_new_week, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The power-target message with the gain percentage is used only for target id
     * "target_men_power" with a positive gain and unchanged exercises. Every other case gets the
     * generic text. On dismiss, a stored rating leads straight to EmptyProgramActivity. Otherwise
     * the rate dialog opens, which on the last week defers that move to onResume.
     */
    protected void showProgramCompleteDialog() {
        String target = (program.getTarget() == null) ? getString(R.string.update_error_no_target) : program.getTarget().getName().toString();
        String message = (program.getTarget() != null && program.getTarget().getServerId().equals("target_men_power") && programLogic.getPercentGain(program) > 0 && !program.getChangeExercise())
                ? getActivity().getString(R.string.program_complete_dialog_target_power_text, target, programLogic.getPercentGain(program))
                : getActivity().getString(R.string.program_complete_dialog_text, target);
        DialogHelper.getInstance().showMessageDialogWithCallback(getActivity(), message, new DialogHelper.DismissCallback() {
            @Override
            public void onDismissed() {
                if (trainingSettings.isExistRating())
                    navigation.startActivityIntent(new Intent(getActivity(), EmptyProgramActivity.class), false);
                else
                    showRateDialog();
            }
        });
    }

    protected void showProgramFailDialog() {
        DialogHelper.getInstance().showProgramFailDialog(getActivity());
    }

    /**
     * Runs on the worker thread started by showLoadingDialog. It fills the service fields and sets
     * the button listeners, then hands off to onInitialized on the UI thread.
     */
    class InitTask implements Runnable {
        InitTask() {
        }

        /**
         * Popup for the week menu. The reset item opens SettingsFragment, the rate item opens a
         * RatingDialog, and any other item returns false, leaving it unhandled.
         */
        private void showMenu(View v) {
            PopupMenu popup = new PopupMenu(getContext(), v);
            popup.inflate(R.menu.week_of_training_menu);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.resetItem:
                            navigation.openFragment(SettingsFragment.class, null);
                            return true;
                        case R.id.rateItem:
                            new RatingDialog(getContext(), isLastWeek(), navigation).show();
                            return true;
                        default:
                            return false;
                    }
                }
            });
            popup.show();
        }

        /**
         * Builds the two OK-button animators. Their end callbacks set the final visibility, and
         * updateSubmitButton reads that visibility to decide which animation to play.
         */
        private void createAnimators() {
            showAnimator = new FabAnimator(getActivity(), new FabAnimator.AnimationCallback() {
                @Override
                public void onAnimationEnd() {
                    okButton.setVisibility(View.VISIBLE);
                }
            });
            hideAnimator = new ResultAnimator(getActivity(), new ResultAnimator.AnimationCallback() {
                @Override
                public void onAnimationEnd() {
                    okButton.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Runs on the UI thread after InitTask. createAnimators must come before
         * loadCurrentProgram, because loadCurrentProgram calls pageChangeListener.onPageSelected(0),
         * and updateSubmitButton uses showAnimator and hideAnimator. The offscreen limit of 1 is
         * raised to the day count once a week loads.
         */
        public void onInitialized() {
            weekViewPager.setOffscreenPageLimit(1);
            setupToolbar();
            createAnimators();
            loadCurrentProgram();
            // No current program: the cached program settings are cleared and EmptyProgramActivity
            // opens. The content stays hidden.
            if (program == null) {
                trainingSettings.clearProgramCache();
                navigation.startActivityIntent(new Intent(getActivity(), EmptyProgramActivity.class), false);
            } else {
                // The program's sex string must match a Template.Sex constant name exactly, or
                // valueOf throws.
                trainingSettings.setSex(Template.Sex.valueOf(program.getSexStr()));
                trainingSettings.setExperienceInGym(program.getExistExperience() ? 1 : 0);
                ImageLoader imageLoader = ImageLoader.getInstance();
                if (program.getTarget() != null && program.getTarget().getIconUrl() != null)
                    imageLoader.displayImageSized(headerImageView, program.getTarget().getIconUrl(), 1000, 1000);
                else
                    imageLoader.clearImage(headerImageView);
                // A current exercise of -1 means none is open. Otherwise the pager returns to the
                // saved day, and 200 ms later that page's adapter item is updated with the
                // exercise.
                if (((TrainingProgramActivity) getActivity()).getCurrentExercise() != -1) {
                    weekViewPager.setCurrentItem(trainingSettings.getIndex());
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            weekPagerAdapter.updateItemAt(trainingSettings.getIndex(), ((TrainingProgramActivity) getActivity()).getCurrentExercise());
                        }
                    }, 200);
                }
                // resumeTimers needs program and currentWeek, so it runs only when both were
                // loaded.
                showTimerHint();
                if (currentWeek != null)
                    resumeTimers();
                coordinatorLayout.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }
        }

        @Override
        public void run() {
            try {
                // Settings are loaded before anything else here, because onInitialized and the
                // click handlers read them.
                trainingSettings = Settings.getInstance();
                trainingSettings.loadSettings();
                programService = serviceLocator.getService(ProgramService.class);
                buyService = serviceLocator.getService(BuyService.class);
                programLogic = new by.soldalio.mobiletrainer.service.program.ProgramService();
                weekService = serviceLocator.getService(WeekProgramService.class);
                buyNetworkService = new BuySync(getContext());
                programUpdater = new FirebaseProgramSync(getContext());
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMenu(view);
                    }
                });
                menuToolbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenu(v);
                    }
                });
                changeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openHintScreen();
                    }
                });
                changeToolbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHintScreen();
                    }
                });
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStartTraining();
                    }
                });
                // The activity is checked again on the UI thread, since the fragment can detach
                // while this runnable waits to run.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null)
                            onInitialized();
                    }
                });
            } catch (Exception e) {
                // errors during initialization are ignored
            }
        }
    }

    /**
     * Receives the value given to onWeekDayNavigate and chooses between moving on and repeating
     * the week.
     */
    class NavigationListener implements DialogHelper.ConfirmCallback {
        protected int action;

        public NavigationListener(int action) {
            this.action = action;
        }

        @Override
        public void onConfirmed() {
            // Expands the header first, so the week that is loaded next shows with its full title
            // area.
            appBarLayout.setExpanded(true, true);
            // 0 and 1 move on to a new week, 2 and 3 repeat the current one
            switch (action) {
                case 0:
                case 1:
                    if (checkNetworkAvailable())
                        requestNewWeek(false);
                    return;
                case 2:
                case 3:
                    showRepeatDialog();
                    return;
                default:
                    return;
            }
        }

        /**
         * Shows a toast and returns false when there is no network. requestNewWeek then runs its
         * own check as well.
         */
        protected boolean checkNetworkAvailable() {
            boolean result = false;
            if (!buyNetworkService.isNetworkAvailable())
                Toast.makeText(getContext(), R.string.message_network_connection_missing_new_week, Toast.LENGTH_SHORT).show();
            else
                result = true;
            return result;
        }
    }

    /**
     * Runs when the 2000 ms wait in requestNewWeek ends. replaceProgram is false when coming from
     * the week-complete dialog, so the current week is closed before the program for its order is
     * loaded.
     */
    class ProgramChangeCallback implements DialogHelper.ConfirmCallback {
        protected boolean replaceProgram;

        public ProgramChangeCallback(boolean replaceProgram) {
            this.replaceProgram = replaceProgram;
        }

        @Override
        public void onConfirmed() {
            hideSnackbar();
            if (!replaceProgram)
                programLogic.closeWeek(currentWeek);
            final Program loaded = programLogic.loadProgram(currentWeek.getOrder());
            appBarLayout.setExpanded(true, true);
            // The loaded program is saved and adopted only after the buy sync succeeds and only if
            // it is non-null. The reload follows in either case on success, then the taste state
            // is checked and cached circles are cleared.
            programUpdater.syncWithBuy(loaded, new BaseSync.SyncCallback() {
                @Override
                public void onSuccess() {
                    if (loaded != null) {
                        programService.save(loaded);
                        program = loaded;
                    }
                    loadingDialog.dismiss();
                    loadCurrentProgram();
                    finishTasteIfNeeded();
                    ExerciseCircleBuilder.clearCache();
                }

                @Override
                public void onFailure() {
                    loadingDialog.dismiss();
                    Toast.makeText(getContext(), R.string.message_network_connection_missing_new_week, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Receives timer-related events from the day pages built by TrainingDayPagerAdapter.
     */
    class WeekPagerCallback implements TrainingDayPagerAdapter.PageListener {
        WeekPagerCallback() {
        }

        /**
         * Restarts the day: the bar is hidden, the total timer reset and the relax timer stopped.
         */
        @Override
        public void onRefresh() {
            hideSnackbar();
            TotalTimerService.reset(getActivity());
            RelaxTimerService.stop(getActivity());
        }

        @Override
        public void onExerciseOpened(String name, int position) {
            // Works only while a day is in progress. Relax minutes are turned into milliseconds;
            // for example 2 minutes give 2 × 60000 = 120000. The exercise position is passed
            // 1-based.
            if (trainingSettings.getFlag()) {
                relaxTimerService.stop(getActivity());
                relaxTimerService.start(getActivity(), program.getMinRelax() * 60000, program.getMaxRelax() * 60000, name, position + 1);
            }
        }

        /**
         * The same timer teardown as onStartTraining, without the settings reset or the loading of
         * a new week.
         */
        @Override
        public void onBack() {
            hideSnackbar();
            TotalTimerService.removeListener(totalTimerListener);
            TotalTimerService.stop(getActivity());
            relaxTimerService.removeListener(relaxTimerListener);
            RelaxTimerService.stop(getActivity());
        }

        /**
         * A finished exercise attaches both listeners and shows the bar with the current elapsed
         * values.
         */
        @Override
        public void onFinish() {
            TotalTimerService.addListener(totalTimerListener);
            relaxTimerService.addListener(relaxTimerListener);
            showSnackbar();
        }

        @Override
        public void onDaySelected(int dayNumber) {
        }
    }

    /**
     * Handles the share dialog. On confirm it renders the dialog's image view to a PNG and sends
     * it in a share intent.
     */
    class ShareDialogCallback extends MaterialDialog.ButtonCallback {
        View shareView;

        public ShareDialogCallback(View targetImage) {
            shareView = targetImage;
        }

        /**
         * Draws the view at its current size into an ARGB_8888 bitmap. The view must already be
         * laid out with a non-zero size, because createBitmap rejects zero dimensions.
         */
        private Bitmap renderShareBitmap(View view) {
            Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(c);
            return b;
        }

        /**
         * Uses a ShareLogo folder under the app's external files directory. The same ShareLogo.png
         * is overwritten on every share.
         */
        private File createLogoFile() {
            File file = new File(getContext().getExternalFilesDir(null) + "/ShareLogo");
            file.mkdirs();
            return new File(file, "ShareLogo.png");
        }

        @Override
        public void onPositive(MaterialDialog dialog) {
            super.onPositive(dialog);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The share text is the join string, a space, then the app URL string with the package
            // name appended.
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text_join) + " " + getResources().getString(R.string.app_url) + getContext().getPackageName());
            intent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getResources().getString(R.string.settings_feedback_email_theme));
            Bitmap shareBitmap = renderShareBitmap(shareView);
            File file = createLogoFile();
            try {
                intent.setType("image/png");
                OutputStream fOut = new FileOutputStream(file);
                // PNG is lossless, so the quality of 100 has no effect. If writing fails, the
                // error is logged and the chooser still opens, but without the image stream.
                shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                Uri uri = Uri.fromFile(file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } catch (Exception e) {
                Log.e(e.getMessage(), e.getMessage(), e);
            }
            // Marks sharing as done, so checkWeekTransition shows the rate dialog from then on.
            trainingSettings.setShowShareDialog(true);
            trainingSettings.saveSettings();
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_text_join)));
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            super.onNegative(dialog);
            dialog.dismiss();
        }
    }

    /**
     * Keeps the dots, the timer bar, the title and the OK button in step with the selected page.
     */
    private class WeekPageChangeListener extends PageChangeAdapter {
        private WeekPageChangeListener() {
        }

        @Override
        public void onPageSelected(int position) {
            // The OK button shows only on the last page, which is position getCount() - 1. For
            // example, with 4 pages that is position 3.
            updateSubmitButton(position == weekPagerAdapter.getCount() + -1);
            ((RadioButton) navigationGroup.getChildAt(position)).setChecked(true);
            // The bar appears only on the page saved as the day in progress, and only while the
            // in-progress flag is set. Any other page hides it.
            if (position == trainingSettings.getIndex() && trainingSettings.getFlag())
                showSnackbar();
            else
                hideSnackbar();
            updateDayTitle(position);
        }

        /**
         * Animates only when the visibility has to change. A last page with the button already
         * visible, or another page with it already gone, plays nothing. clearAnimation stops any
         * running animation before the new one starts, and the animators' end callbacks set the
         * final visibility.
         */
        protected void updateSubmitButton(boolean isLastDay) {
            if (isLastDay) {
                if (okButton.getVisibility() != View.VISIBLE) {
                    okButton.clearAnimation();
                    okButton.startAnimation(showAnimator.getAnimation());
                }
            } else if (okButton.getVisibility() == View.VISIBLE) {
                okButton.clearAnimation();
                okButton.startAnimation(hideAnimator.getAnimation());
            }
        }
    }
}
