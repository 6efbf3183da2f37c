package by.soldalio.mobiletrainer;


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

    /** Rates every exercise "easy" and taps OK on the last day to ask for the next week. */
    public void finishWeek() {
        TrainingSteps training = new TrainingSteps(host);
        training.rateAll(e -> R.id.easyRadioButton);
        training.tapWeekOk();
        steps.waitForTrainingScreen();
    }
}
