package by.soldalio.mobiletrainer;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test steps of the onboarding, for any test that needs a signed-in user: the tutorial, the
 * profile form and the sign-in dialog, gone through as a user does.
 */
public class Onboarding {

    /** A new user from the start: the profile 80 kg, 180 cm, 30 years, then Google sign-in. */
    public static void newUserSignsIn(AppHost host) {
        host.launch();
        toProfileForm(host);
        fillProfile(host, "80", "180", "30", true);
        signIn(host, R.id.btnGoogle);
    }

    /** Pages through the tutorial of a new user to the profile form. */
    public static void toProfileForm(AppHost host) {
        for (int i = 0; i < 4; i++) {
            host.current().findViewById(R.id.nextRippleView).performClick();
            host.settle();
        }
    }

    /** Fills in the profile form and taps OK. */
    public static void fillProfile(AppHost host, String weight, String height, String age, boolean agree) {
        Activity activity = host.current();
        ((EditText) activity.findViewById(R.id.weightText)).setText(weight);
        ((EditText) activity.findViewById(R.id.heightText)).setText(height);
        ((EditText) activity.findViewById(R.id.ageText)).setText(age);
        ((CheckBox) activity.findViewById(R.id.agreeCheckBox)).setChecked(agree);
        activity.findViewById(R.id.okButton).performClick();
        host.settle();
    }

    /**
     * Taps a provider's button (R.id.btnGoogle, btnFb or btnVk) in the open sign-in dialog; the
     * provider's screen answers with the account, and its result goes back to the app.
     */
    public static void signIn(AppHost host, int button) {
        host.settle();
        Activity activity = host.current();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity(); // the same start, answered here
        Activity provider;
        try {
            provider = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), request.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(activity).receiveResult(request.intent, shadowOf(provider).getResultCode(), shadowOf(provider).getResultIntent());
        host.settle();
    }

    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }
}
