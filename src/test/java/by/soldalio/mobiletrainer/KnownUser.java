package by.soldalio.mobiletrainer;

import android.os.Looper;

import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.User;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.UserService;

import com.google.firebase.auth.FirebaseAuth;

import static org.robolectric.Shadows.shadowOf;

/**
 * The state the profile form and sign-in leave behind (InputUserDataFragment clears inputData,
 * AuthManager.saveUserData stores the token, existData and the USER row), with the user signed in
 * to Firebase Auth. Launched from there, the app routes the user to SelectTemplateActivity.
 */
public final class KnownUser {

    private KnownUser() {
    }

    public static void signIn() {
        FirebaseAuth.getInstance().signInAnonymously();
        shadowOf(Looper.getMainLooper()).idle();
        String token = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Settings settings = Settings.getInstance();
        settings.setToken(token);
        settings.setExistData(true);
        settings.setInputData(false);
        settings.setSex(Template.Sex.MALE);
        settings.setExperienceInGym(1);
        settings.saveSettings();
        User user = new User();
        user.setToken(token);
        user.setSexStr(Template.Sex.MALE.name());
        DbServiceManager.getInstance().getService(UserService.class).save(user);
    }
}
