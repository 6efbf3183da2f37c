/*
 * Signs the user in through Facebook, VK or Google, moves the session into Firebase
 * Authentication, and then reconciles that account with the data stored on the device.
 * handleActivityResult registers a Firebase auth-state listener that hands the current Firebase
 * user to handleFirebaseUser and then to checkToken, which finds or creates the account's record
 * in the "users" database node. checkUser compares the account's token with the one kept in
 * Settings and either reports that the account already exists, asks before replacing local data,
 * or goes straight to saveUserData, which ends in loadData and syncData. The suppressAuthEvents
 * flag mutes listener and lookup results while VK profile loading or a new record write is in
 * progress. userHandled stops checkUser from acting again until handleActivityResult clears it.
 */
package by.soldalio.mobiletrainer.program;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import by.soldalio.mobiletrainer.activity.drawer.BaseActivity;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.User;
import by.soldalio.mobiletrainer.dialog.UserDataDialog;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.model.firebase.FirebaseUser;
import by.soldalio.mobiletrainer.sync.BaseSync;
import by.soldalio.mobiletrainer.sync.FirebaseProgramSync;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ProgramParameterService;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.UserService;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.smartfit.personaltrainer.R;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.model.VKList;

import java.util.Arrays;
import java.util.List;

public class AuthManager {
    private FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    private FirebaseAuth.AuthStateListener authStateListener;
    /**
     * Static so the static Facebook callbacks can report errors; setAuthListener replaces it and
     * reset clears it.
     */
    private static AuthListener authListener;
    /**
     * While true, checkUser does nothing; handleActivityResult clears it, and saveUserData and
     * reset set it.
     */
    private boolean userHandled;
    /**
     * Realtime Database node holding one record per account, written under the account token (see
     * onTokenChecked).
     */
    private com.google.firebase.database.DatabaseReference usersRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("users");
    /**
     * Assigned in handleActivityResult; checkUser and saveUserData need it to be set before they
     * run.
     */
    private UserService userDao;
    /**
     * Host screen from handleActivityResult; checkUser casts it to BaseActivity to show the
     * dialog, and the sync helpers pass it to FirebaseProgramSync.
     */
    private Activity activity;
    private DbServiceManager serviceFactory = DbServiceManager.getInstance();
    private User currentUser;
    /**
     * While true, auth-state changes and token lookup results are ignored; handleVkResult and
     * onTokenChecked set it, and a VK anonymous sign-in or a same-token match clears it.
     */
    private boolean suppressAuthEvents = false;
    /**
     * Static Facebook callback manager; a non-null value makes handleActivityResult route the
     * result to Facebook, after which it is cleared.
     */
    private static CallbackManager callbackManager;
    /**
     * Confirmation dialog currently shown, or null; while non-null, checkUser opens no second
     * dialog.
     */
    private UserDataDialog inputDialog = null;
    private Settings preferences = Settings.getInstance();

    public static void clearCallbackManager() {
        callbackManager = null;
    }

    public static void setCallbackManager(CallbackManager callbackManager) {
        AuthManager.callbackManager = callbackManager;
    }

    /**
     * Does nothing unless FirebaseProgramSync reports availability; the login outcome comes back
     * as an activity result that handleActivityResult forwards to the callback manager created
     * here.
     */
    public static void signInWithFacebook(Activity activity) {
        if (!FirebaseProgramSync.isAvailable(activity)) return;
        callbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        // Logs out of Facebook first so the login runs again instead of reusing a previous
        // session.
        loginManager.logOut();
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Success only starts the Firebase sign-in; the rest of the flow follows from the
                // auth-state listener.
                signInWithFacebookToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                if (authListener != null) {
                    authListener.showError(R.string.auth_error_auth, false);
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (authListener != null) {
                    authListener.showError(R.string.auth_error_auth, false);
                }
            }
        });
        setCallbackManager(callbackManager);
        // Requests email and public profile, which handleFirebaseUser later reads as mail and
        // name.
        loginManager.logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
    }

    /**
     * Exchanges the Facebook access token for a Firebase credential and signs in after clearing
     * any current Firebase user; failures are not reported here.
     */
    public static void signInWithFacebookToken(AccessToken token) {
        com.google.firebase.auth.AuthCredential credential = com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken());
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().signInWithCredential(credential);
    }

    /**
     * Missing display name, email or photo become empty strings, and the Firebase uid is used as
     * the token. The lookup runs only when name or email is non-empty, so a user with neither is
     * dropped here; a null user is only logged. The VK path skips this method and calls checkToken
     * itself.
     */
    private void handleFirebaseUser(com.google.firebase.auth.FirebaseUser user) {
        if (user != null) {
            String name = "";
            if (user.getDisplayName() != null) {
                name = user.getDisplayName();
            }
            String token = user.getUid();
            String mail = "";
            if (user.getEmail() != null) {
                mail = user.getEmail();
            }
            String avatar = "";
            if (user.getPhotoUrl() != null) {
                avatar = user.getPhotoUrl().toString();
            }
            if (!name.isEmpty() || !mail.isEmpty()) {
                checkToken(token, name,  mail,  avatar);
            }
        } else {
            Log.e("auth", "authSocial:signed_out");
        }
    }
    protected static void setAuthListener(AuthListener listener) {
        authListener = listener;
    }

    /**
     * Runs one query on the users node for records whose token child equals the given token.
     */
    private void checkToken(final String token, final String name, final String mail, final String avatar) {
        // Results are ignored while suppressAuthEvents is set. A failed lookup reports an
        // authentication error to the listener.
        usersRef.orderByChild("token").equalTo(token).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                if (!suppressAuthEvents) {
                    onTokenChecked(dataSnapshot, token, name, mail, avatar);
                }
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                if (authListener != null) {
                    authListener.showError(R.string.auth_error_auth, false);
                }
            }
        });
    }

    /**
     * Takes the last matching record as currentUser. When currentUser is still null after the
     * loop, it builds a local User and a FirebaseUser from the same profile, writes the latter
     * under users/token, and runs checkUser once the write completes.
     */
    private void onTokenChecked(com.google.firebase.database.DataSnapshot dataSnapshot, final String token, final String name, final String mail, final String avatar) {
        for (com.google.firebase.database.DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
            currentUser = postSnapshot.getValue(User.class);
        }
        if (currentUser != null) {
            checkUser(currentUser);
        } else {
            currentUser = new User();
            currentUser.setToken(token);
            currentUser.setName(name);
            currentUser.setEmail(mail);
            currentUser.setIcon(avatar);
            FirebaseUser user =  new FirebaseUser();
            user.setToken(token);
            user.setName(name);
            user.setEmail(mail);
            user.setIcon(avatar);
            // Mutes auth and lookup events while the new record is written, so another
            // notification cannot start a second lookup.
            suppressAuthEvents = true;
            usersRef.child(token).setValue(user). addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>
                    () {
                @Override
                public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
                    // onComplete fires on failure as well as success, so checkUser runs either
                    // way; on failure the listener below also reports a network error with finish
                    // set.
                    checkUser(currentUser);
                }
            }).addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    authListener.showError(R.string.network_connect_error, true);
                }
            });
        }
    }

    /**
     * When a stored token and at least one local user both exist, a matching token reports that
     * the account already exists, and a different token (for example stored "a", signed in "b")
     * opens the confirmation dialog, where OK runs saveUserData and Cancel reports an unfinished
     * sign-in. If a dialog is already open or there is no activity, it only marks the sign-in
     * handled. With no stored token or no local users, saveUserData runs at once.
     */
    private void checkUser(User currentUser) {
        if (!userHandled) {
            List<User> usersList = userDao.readAll();
           if (preferences.getToken() != null && usersList != null && !usersList.isEmpty()) {
                    if (preferences.getToken().equals(currentUser.getToken())) {
                        Log.d("tessst", "token");
                        authListener.showError(R.string.auth_error_auth_exist, false);
                        userHandled = true;
                        suppressAuthEvents = false;
                    } else {
                        Log.d("tessst", "setting");
                        // Another account's data is stored locally: ask before replacing it
                        if (inputDialog == null && activity != null) {
                            inputDialog = new UserDataDialog();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("cancel", true);
                            inputDialog.setArguments(bundle);
                            // The cast needs the host activity to be a BaseActivity.
                            inputDialog.show(((BaseActivity) activity).getSupportFragmentManager(),
                                    "InputUserDataDialog ");
                            final User finalCurrentUser = currentUser;
                            inputDialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.okButton:
                                            inputDialog.dismiss();
                                            inputDialog = null;
                                            saveUserData(finalCurrentUser);
                                            break;
                                        case R.id.cancelButton:
                                            inputDialog.dismiss();
                                            inputDialog = null;
                                            authListener.showError(R.string.auth_error_auth_not_finished, false);
                                            break;
                                    }
                                }
                            });

                        } else {
                            userHandled = true;
                        }

                    }
                } else {
                    Log.d("tessst", "saveUser");
                    saveUserData(currentUser);
                }
        }
    }

    /**
     * Resets local state for the new account: current programs are marked FAIL with an empty
     * stream id, purchases and local users are deleted, hints are reset, and the token is stored
     * with existData set. The user then takes age, height, weight, sex and experience from
     * Settings before it is saved. A program held by DbServiceManager is saved and pushed, and
     * loadData completes the flow.
     */
    private void saveUserData(User currentUser) {
        // Set first so any auth event arriving during the reset finds checkUser already handled.
        userHandled = true;

        ProgramService programService = serviceFactory.getService(ProgramService.class);
        List<Program> programs = programService.readCurrent();
        for (Program program : programs) {
            program.setStatus(Program.Status.FAIL);
            program.setStreamId("");
            programService.save(program);
        }
        serviceFactory.getService(BuyService.class).deleteAll();

        userDao.deleteAll();
        preferences.resetHints();
        preferences.setToken(currentUser.getToken());
        preferences.setExistData(true);
        preferences.saveSettings();
        currentUser.setAge(preferences.getAge());
        currentUser.setHeight(preferences.getHeight());
        currentUser.setWeight(preferences.getWeight());
        currentUser.setSexStr(preferences.getSex().toString());
        currentUser.setExperience(preferences.getExperienceInGym());
        userDao.save(currentUser);
        inputDialog = null;
        if (serviceFactory.getProgram() != null) {
            saveProgramAndSync();
        }
        loadData();
    }

    /**
     * Signs in to Firebase anonymously and identifies the account by the VK user id rather than
     * the Firebase uid, with a name made from first and last name, the VK email and the largest
     * photo.
     */
    private void signInWithVk(final VKAccessToken token, final VKApiUser user, final Activity activity) {
        firebaseAuth.signOut();
        Log.d("tessst", "signOut");
        firebaseAuth.signInAnonymously().addOnSuccessListener(activity, new com.google.android.gms.tasks.OnSuccessListener
                <com.google.firebase.auth.AuthResult>() {
            @Override
            public void onSuccess(com.google.firebase.auth.AuthResult authResult) {
                // Unmutes events before checkToken, because onTokenChecked is skipped while the
                // flag is set.
                suppressAuthEvents = false;
                checkToken(token.userId, user.first_name + " " + user.last_name , token.email, user.photo_max_orig);

            }
        }).addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                authListener.showError(R.string.auth_error_auth, false);
            }
        });
        Log.d("tessst", "signInAnonymously");
    }

    /**
     * Exchanges the Google ID token for a Firebase credential; success continues through the
     * auth-state listener, and only failure is reported here, with finish set.
     */
    protected void signInWithGoogle(GoogleSignInAccount acct) {
        if (firebaseAuth == null) {
            firebaseAuth = FirebaseAuth.getInstance();
        }
        com.google.firebase.auth.AuthCredential credential = com.google.firebase.auth.GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signOut();
        firebaseAuth.signInWithCredential(credential).
                addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        authListener.showError(R.string.auth_error_auth, true);
                    }
                });
    }


    protected void onVkAuthenticated(final VKAccessToken token, final VKApiUser user, final Activity activity) {
        Log.e("auth", "authVk");
        signInWithVk(token, user, activity);
    }

    /**
     * The VK SDK returns false when the result is not a VK login, which lets handleActivityResult
     * try the other providers.
     */
    public boolean  handleVkResult( int requestCode, int resultCode, Intent data, final  Activity activity) {
        Log.e("auth", "authVk");
        return  VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(final VKAccessToken token) {
                Log.e("auth", "onResult");
                // Muted while the VK profile loads; signInWithVk clears it after the anonymous
                // sign-in, and a failed profile request clears it below.
                suppressAuthEvents = true;
                // Asks for the current user with the photo_max_orig field for the avatar; the
                // first entry of the returned list is used.
                VKRequest request = VKApi.users().get(VKParameters.from("fields", "photo_max_orig"));
                request.executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        VKApiUser user = ((VKList<VKApiUser>)response.parsedModel).get(0);
                        onVkAuthenticated(token, user, activity);
                    }

                    @Override
                    public void onError(VKError error) {
                        suppressAuthEvents = false;
                        if (authListener != null) {
                            authListener.showError(R.string.auth_error_auth, false);
                        }
                    }
                });
            }
            @Override
            public void onError(VKError error) {
                Log.d("auth_error", "4");
                authListener.showError(R.string.auth_error_auth, false);
            }
        });
    }

    /**
     * Entry point for every provider's activity result. It clears the handled flag, stores the
     * activity and listener, and swaps any previous auth-state listener for a new one, so only one
     * stays registered. Firebase calls a newly added listener with the current state, so a user
     * who is already signed in is checked at once. The result is offered to VK, then to Facebook
     * when a callback manager is pending, then to Google; a null intent in the last case is
     * reported. Returns whether the result was taken.
     */
    public boolean handleActivityResult(final Activity activity, int requestCode, int resultCode, Intent data, final AuthListener listener) {
        userHandled = false;
        this.activity = activity;
        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
        initAuthListener();
        userDao = serviceFactory.getService(UserService.class);
        AuthManager.setAuthListener(listener);
        firebaseAuth.addAuthStateListener(authStateListener );
        // Try VK first, then Facebook, then Google sign-in results
        boolean result;
        if (handleVkResult(requestCode, resultCode, data, activity)) {
            result = true;
        } else  if (callbackManager != null) {
            // A cancelled Facebook login returns false and leaves the callback manager set.
            if (resultCode == Activity.RESULT_CANCELED) {
                result = false;
            } else {
                callbackManager.onActivityResult(requestCode, resultCode, data);
                // Cleared so the next result is not routed to Facebook.
                AuthManager.clearCallbackManager();
                result = true;
            }
        } else if (data == null) {
            authListener.showError(R.string.auth_error_auth, false);
            result = false;
        } else {
            result = handleGoogleResult(data);
        }
        return result;
    }

    /**
     * Only a successful Google result starts the Firebase sign-in; a failed one returns false
     * without reporting an error.
     */
    public boolean handleGoogleResult(Intent data) {
        boolean result;
        com.google.android.gms.auth.api.signin.GoogleSignInResult signInResult = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (signInResult.isSuccess()) {
            firebaseAuth.signOut();
            Log.d("tessst", "signOut");
            signInWithGoogle(signInResult.getSignInAccount());
            Log.d("tessst", "GoogleSignInAccount");
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Detaches the manager from the screen: marks the flow handled so late events do nothing in
     * checkUser, drops activity, listener, dialog and user, and unregisters the auth-state
     * listener.
     */
    public void reset() {
        userHandled = true;
        activity = null;
        AuthManager.setAuthListener(null);
        inputDialog = null;
        currentUser = null;
        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
        authStateListener = null;
    }

    /**
     * Creates, but does not register, a listener that passes the current Firebase user to
     * handleFirebaseUser unless events are muted; handleActivityResult registers it.
     */
    public void initAuthListener() {
        authStateListener = new
                                    FirebaseAuth.AuthStateListener() {

            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                if (!suppressAuthEvents) {
                    handleFirebaseUser(firebaseAuth.getCurrentUser());
                }
            }
        };
    }

    /**
     * Saves the program and its parameters held by DbServiceManager, then pushes the program info
     * with no completion callback.
     */
    protected void saveProgramAndSync() {
        Program program = serviceFactory.getProgram();
        ProgramService programService = serviceFactory.getService(ProgramService.class);
        programService.save(program);
        serviceFactory.getService(ProgramParameterService.class).
                save(serviceFactory.getProgramParameter());
        FirebaseProgramSync sync  = new FirebaseProgramSync(activity);
        sync.pushProgramInfo(program, (com.google.android.gms.tasks.OnCompleteListener) null);
    }

    /**
     * Pushes the held program, then ends the flow through onFinished on success or reports a sync
     * error with finish set on failure.
     */
    protected void syncData() {
        final Program program = serviceFactory.getProgram();
        FirebaseProgramSync sync  = new FirebaseProgramSync(activity);
        sync.pushProgramInfo(program, new BaseSync.SyncCallback(){

            @Override
            public void onSuccess() {
                if (authListener != null) {
                    authListener.onFinished();
                }

            }

            @Override
            public void onFailure() {
                if (authListener != null) {
                    authListener.showError(R.string.sync_error, true);
                }
            }
        });
    }

    /**
     * Last step after saveUserData: loads purchases, then calls syncData when a program is held
     * and onFinished otherwise; on failure it reports a load error and still calls onFinished.
     */
    protected void loadData() {
        FirebaseProgramSync sync  = new FirebaseProgramSync(activity);
        sync.startBuy(new BaseSync.SyncCallback() {

            @Override
            public void onSuccess() {
                if (serviceFactory.getProgram() != null) {
                    syncData();
                } else if (authListener != null) {
                    authListener.onFinished();
                }
            }

            @Override
            public void onFailure() {
                if (authListener != null) {
                    authListener.showError(R.string.load_data_error, false);
                    authListener.onFinished();
                }
            }
        });
    }

    /**
     * Screen callbacks: onFinished ends the flow, and showError takes a string resource id and a
     * finish flag.
     */
    public interface AuthListener {
        void onFinished();
        void showError(int res, boolean finish);
    }

}
