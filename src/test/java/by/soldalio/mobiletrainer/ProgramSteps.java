package by.soldalio.mobiletrainer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.fragment.WeekOfTrainingFragment;
import by.soldalio.mobiletrainer.model.DayItem;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.ui.pager.RecyclingPagerAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookActivity;
import com.smartfit.personaltrainer.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user's steps from the app's start to a generated program, through the app's own screens.
 */
public class ProgramSteps {

    private final AppHost host;

    public ProgramSteps(AppHost host) {
        this.host = host;
    }

    /** The visible fragment on top of the current activity. */
    public Fragment top() {
        Fragment top = null;
        for (Fragment f : ((AppCompatActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible() && !(f instanceof DialogFragment) && f.getId() == R.id.container) top = f;
        }
        return top;
    }

    /** A view of the top fragment. */
    public View view(int id) {
        return top().getView().findViewById(id);
    }

    /** Taps the view and lets the app settle. */
    public void click(View view) {
        view.performClick();
        host.settle();
    }

    /** The newest dialog that is still showing. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The text of the newest shown MaterialDialog, or null. */
    public String message() {
        Dialog dialog = dialog();
        return dialog instanceof MaterialDialog ? ((MaterialDialog) dialog).getContentView().getText().toString() : null;
    }

    /** Taps OK on a one-time hint, when one is shown. */
    public void closeHint() {
        Dialog dialog = dialog();
        if (dialog != null && dialog.findViewById(R.id.okRippleView) != null) click(dialog.findViewById(R.id.okRippleView));
    }

    /** Taps OK on the shown message. */
    public void closeMessage() {
        click(((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE));
    }

    /**
     * From the launcher: the tutorial, the profile form (male, no gym experience, 80 kg, 180 cm,
     * 30 years) and sign-in with the Facebook stand-in; ends on the goal list.
     */
    public void signInNewUser() {
        host.launch();
        for (int i = 0; i < 4; i++) click(host.current().findViewById(R.id.nextRippleView));
        Activity start = host.current();
        ((EditText) start.findViewById(R.id.weightText)).setText("80");
        ((EditText) start.findViewById(R.id.heightText)).setText("180");
        ((EditText) start.findViewById(R.id.ageText)).setText("30");
        ((CheckBox) start.findViewById(R.id.agreeCheckBox)).setChecked(true);
        click(start.findViewById(R.id.okButton));
        click(dialog().findViewById(R.id.btnFb));
        ShadowActivity.IntentForResult login = shadowOf(start).getNextStartedActivityForResult();
        Activity provider = Robolectric.buildActivity(FacebookActivity.class, login.intent).setup().get();
        shadowOf(start).receiveResult(login.intent, shadowOf(provider).getResultCode(), shadowOf(provider).getResultIntent());
        host.settle();
        closeHint();
    }

    /** The row of a list that shows the text. */
    public View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Taps a goal, or a priority, on the list shown. */
    public void choose(String name) {
        click(row((ViewGroup) view(R.id.targetsRecyclerView), name));
    }

    /** Swipes the days-per-week picker to the count and taps Choose. */
    public void chooseDays(int days) {
        Dialog dialog = dialog();
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.numberInWeekViewPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (((DayItem) ((RecyclingPagerAdapter<?>) pager.getAdapter()).getItem(i)).getDaysPerWeek() == days) pager.setCurrentItem(i);
        }
        click(dialog.findViewById(R.id.chooseButton));
        closeHint();
    }

    /** Taps OK on the goal hint. */
    public void readHint() {
        click(view(R.id.okButton));
        closeHint();
    }

    /** The exercise list of the shown muscle-group tab. */
    public RecyclerView tab() {
        ViewPager pager = (ViewPager) view(R.id.muscleGroupTemplateViewPager);
        Fragment page = top().getChildFragmentManager().getFragments().get(pager.getCurrentItem());
        return (RecyclerView) page.getView().findViewById(R.id.recyclerView);
    }

    /** Ticks or unticks an exercise on the shown tab. */
    public void tick(String exercise) {
        click(row(tab(), exercise).findViewById(R.id.checkBox));
    }

    /** Taps the OK button of the exercise choice: the next tab, or on the last one, submit. */
    public void confirmTab() {
        click(view(R.id.okButton));
    }

    /** Confirms every muscle-group tab as it is preselected. */
    public void confirmExercises() {
        int tabs = ((ViewPager) view(R.id.muscleGroupTemplateViewPager)).getAdapter().getCount();
        for (int i = 0; i < tabs; i++) confirmTab();
    }

    /** The row of the starting results at the position, scrolled into view. */
    public View resultRow(int position) {
        ListView list = (ListView) view(R.id.exercisesListView);
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the weight of the result row and returns the weight dialog. */
    public MaterialDialog weightDialog(int position) {
        click(resultRow(position).findViewById(R.id.weightButtonView));
        return (MaterialDialog) dialog();
    }

    /** Enters a working weight (when not null) and reps (when above 0) in the result row. */
    public void enterResult(int position, String weight, int reps) {
        if (weight != null) {
            MaterialDialog dialog = weightDialog(position);
            dialog.getInputEditText().setText(weight);
            click(dialog.getActionButton(DialogAction.POSITIVE));
        }
        if (reps > 0) {
            click(resultRow(position).findViewById(R.id.countButtonView));
            MaterialDialog dialog = (MaterialDialog) dialog();
            ((NumberPicker) dialog.getCustomView()).setValue(reps);
            click(dialog.getActionButton(DialogAction.POSITIVE));
        }
    }

    /** The number of exercises that ask for a starting result. */
    public int resultRows() {
        return ((ListView) view(R.id.exercisesListView)).getAdapter().getCount() - 1;
    }

    /** Taps OK under the results; the program is made while the wait dialog shows for 3 s. */
    public void submitResults() {
        click(view(R.id.okButton));
        waitForTrainingScreen();
    }

    /**
     * Lets the wait dialog pass, after which the training screen opens. Its 3 s count starts once
     * the work behind it, on a background thread, is done, so this waits until the dialog closes.
     */
    public void waitForTrainingScreen() {
        Dialog wait = dialog();
        for (int i = 0; i < 100 && (!(top() instanceof WeekOfTrainingFragment) || wait != null && wait.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            host.settle();
        }
    }

    /** A signed-in new user builds a 2-day "First steps" program with full starting results. */
    public Program buildProgram() {
        return build(true);
    }

    /** As buildProgram, with only the first result entered: a test program with a start week. */
    public Program buildTestProgram() {
        return build(false);
    }

    private Program build(boolean allResults) {
        signInNewUser();
        choose("First steps");
        chooseDays(2);
        readHint();
        confirmExercises();
        for (int i = 0; i < (allResults ? resultRows() : 1); i++) enterResult(i, "60", 8);
        submitResults();
        return DbServiceManager.getInstance().getService(ProgramService.class).getCurrentProgram();
    }
}
