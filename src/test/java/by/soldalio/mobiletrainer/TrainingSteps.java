package by.soldalio.mobiletrainer;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.fragment.TrainingDayFragment;
import by.soldalio.mobiletrainer.ui.TrainingResultAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.ObjIntConsumer;
import java.util.function.ToIntFunction;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user's steps on the training screen (the week and its day pages): rating exercises, marking
 * sets, entering the start week's test sets and finishing a week.
 */
public class TrainingSteps {

    private final AppHost host;
    private final ProgramSteps steps;

    public TrainingSteps(AppHost host) {
        this.host = host;
        this.steps = new ProgramSteps(host);
    }

    /** The pager of the week's pages (the overview, if any, then one page per day). */
    public ViewPager pager() {
        return (ViewPager) steps.view(R.id.trainingWeekViewPager);
    }

    /** The "Week N, day M" title. */
    public String title() {
        return ((TextView) steps.view(R.id.weekAndDayTextView)).getText().toString();
    }

    /** Swipes the week's pager to the page. */
    public void page(int page) {
        pager().setCurrentItem(page);
        host.settle();
    }

    private TrainingDayFragment day() {
        for (Fragment f : steps.top().getChildFragmentManager().getFragments()) {
            if (f instanceof TrainingDayFragment && f.isAdded() && f.getArguments().getInt("dayPosition") == pager().getCurrentItem()) {
                return (TrainingDayFragment) f;
            }
        }
        return null;
    }

    /** The exercise list of the day page shown. */
    public RecyclerView dayList() {
        return (RecyclerView) day().getView().findViewById(R.id.trainingExercisesRecyclerView);
    }

    /** The entry of the shown day's list at the position. */
    public ExerciseProgram item(int position) {
        return ((TrainingResultAdapter) dayList().getAdapter()).getItem(position);
    }

    /** The row of the shown day at the list position, scrolled into view. */
    public View row(int position) {
        RecyclerView list = dayList();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps Rate on the row and returns the rating dialog. */
    public MaterialDialog rateDialog(int position) {
        steps.click(row(position).findViewById(R.id.ratingBarButtonView));
        return (MaterialDialog) steps.dialog();
    }

    /** Picks the answer (R.id.easyRadioButton ...) in the shown rating dialog and taps OK. */
    public void answer(int answer) {
        MaterialDialog dialog = (MaterialDialog) steps.dialog();
        ((RadioGroup) dialog.getCustomView().findViewById(R.id.estimateGroup)).check(answer);
        steps.click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /** Rates the exercise of the row with the answer. */
    public void rate(int position, int answer) {
        rateDialog(position);
        answer(answer);
    }

    /** Enters the weight and reps of a start-week test set (the row with the two inputs). */
    public void enterTestSet(int position, String weight, int reps) {
        steps.click(row(position).findViewById(R.id.weightButtonView));
        MaterialDialog dialog = (MaterialDialog) steps.dialog();
        dialog.getInputEditText().setText(weight);
        steps.click(dialog.getActionButton(DialogAction.POSITIVE));
        steps.click(row(position).findViewById(R.id.countButtonView));
        dialog = (MaterialDialog) steps.dialog();
        ((NumberPicker) dialog.getCustomView()).setValue(reps);
        steps.click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /** Calls the action with the list position and entry of every rated row of every day. */
    private void eachRatedRow(ObjIntConsumer<ExerciseProgram> action) {
        for (int page = 0; page < pager().getAdapter().getCount(); page++) {
            page(page);
            if (day() == null) continue;
            for (int i = 0; i < dayList().getAdapter().getItemCount(); i++) {
                ExerciseProgram exercise = item(i);
                if (exercise.getType() == ExerciseProgram.Type.EXERCISE && exercise.getLastInGroup()) action.accept(exercise, i);
            }
        }
    }

    /** Rates every exercise of the week; answer gives the choice for each. */
    public void rateAll(ToIntFunction<ExerciseProgram> answer) {
        eachRatedRow((exercise, i) -> rate(i, answer.applyAsInt(exercise)));
    }

    /** Swipes to the last day and taps OK under it. */
    public void tapWeekOk() {
        page(pager().getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        steps.click(steps.view(R.id.okButton));
    }

    /** Lets the 2 s wait of a week change pass. */
    public void waitForWeek() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        host.settle();
    }

    /** Answers the prompts a week change may show (rate the app, share): Cancel, or back. */
    public void skipPrompts() {
        for (Dialog dialog : new java.util.ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing() && dialog instanceof MaterialDialog) {
                View cancel = ((MaterialDialog) dialog).getActionButton(DialogAction.NEGATIVE);
                if (cancel != null && cancel.isShown()) steps.click(cancel);
                else dialog.cancel();
            }
        }
        host.settle();
    }

    /** Rates every exercise middle, taps OK on the last day and lets the next week load. */
    public void finishWeek() {
        rateAll(e -> R.id.middleRadioButton);
        tapWeekOk();
        waitForWeek();
        skipPrompts();
    }

    /**
     * Does the start week: the weight and reps of each test set, every other exercise rated
     * middle; then OK, and the real program opens on a new training screen.
     */
    public void finishStartWeek(String weight, int reps) {
        steps.closeHint();
        eachRatedRow((exercise, i) -> {
            if (exercise.getResult() == ExerciseProgram.Result.ESTIMATION) enterTestSet(i, weight, reps);
            else rate(i, R.id.middleRadioButton);
        });
        tapWeekOk();
        steps.waitForTrainingScreen();
        steps.closeHint();
    }
}
