package by.soldalio.mobiletrainer;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

/**
 * A user's steps to the purchase screens and through the weeks of a program.
 */
public class PurchaseSteps {

    private final AppHost host;
    private final ProgramSteps steps;

    public PurchaseSteps(AppHost host, ProgramSteps steps) {
        this.host = host;
        this.steps = steps;
    }

    /** A signed-in new user picks the paid "Strength" program for the upper body, 3 days a week. */
    public void openProgramPurchase() {
        steps.signInNewUser();
        steps.choose("Strength");
        steps.readHint();
        steps.choose("Upper body");
        steps.chooseDays(3);
    }

    /** Taps the promo link, types the code and taps OK. */
    public void enterPromo(String code) {
        steps.click(steps.view(R.id.promo));
        MaterialDialog dialog = (MaterialDialog) steps.dialog();
        if (code != null) dialog.getInputEditText().setText(code);
        steps.click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /** The list of a day page of the shown week. */
    public RecyclerView day(int page) {
        ViewPager pager = (ViewPager) steps.view(R.id.trainingWeekViewPager);
        Fragment day = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        return (RecyclerView) day.getView().findViewById(R.id.trainingExercisesRecyclerView);
    }

    /** The row of the day list at the position, scrolled into view. */
    public View row(RecyclerView day, int position) {
        day.scrollToPosition(position);
        host.settle();
        return day.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Rates every set of every day "easy" and taps OK on the last day to ask for the next week. */
    public void finishWeek() {
        ViewPager pager = (ViewPager) steps.view(R.id.trainingWeekViewPager);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            RecyclerView day = day(page);
            for (int i = 0; i < day.getAdapter().getItemCount(); i++) {
                View rate = row(day, i).findViewById(R.id.ratingBarButtonView);
                if (!rate.isShown() || !rate.hasOnClickListeners()) continue;
                steps.click(rate);
                MaterialDialog dialog = (MaterialDialog) steps.dialog();
                ((RadioGroup) dialog.findViewById(R.id.estimateGroup)).check(R.id.easyRadioButton);
                steps.click(dialog.getActionButton(DialogAction.POSITIVE));
            }
        }
        steps.click(steps.view(R.id.okButton));
        steps.waitForTrainingScreen();
    }
}
