/*
 * Full-screen sign-in dialog that offers Google, VK and Facebook login. onCreateDialog first runs
 * createDialog, which builds the window, finds the buttons and reads the "cancel" argument. It
 * then runs setupListeners, which wires the buttons and builds a Google API client auto-managed by
 * the host activity; in the other order it would use unset buttons and the default cancelable
 * value. A click shows the progress bar, starts the chosen flow, then disconnects Google and
 * dismisses the dialog. onDestroy stops the auto-management and disconnects the client.
 */
package by.soldalio.mobiletrainer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.program.AuthManager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.smartfit.personaltrainer.R;
import com.vk.sdk.VKSdk;

public class AuthDialog extends DialogFragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private Dialog dialog;
    private Button googleButton;
    private Button vkButton;
    private Button facebookButton;
    private Button cancelButton;
    private ProgressBar progressBar;

    /**
     * Read from the "cancel" argument in createDialog; it decides whether back closes the dialog
     * and whether the cancel button is shown.
     */
    private boolean cancelable = false;

    private GoogleApiClient googleApiClient;
    private void setupListeners(){
        googleButton.setOnClickListener(this);
        vkButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        cancelButton.setVisibility(cancelable ?  View.VISIBLE :View.GONE);
        cancelButton.setOnClickListener(this);
        initGoogleClient(this);
    }

    /**
     * Only a connected client is released, and stopAutoManage needs the host as a
     * FragmentActivity, so getContext must return one.
     */
    private void disconnectGoogle() {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                googleApiClient.stopAutoManage((FragmentActivity) getContext());
                googleApiClient.disconnect();
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(getContext(), R.string.data_update_error_title, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for an ID token for the web client id, plus email and profile. Connection failures go
     * to connectionListener, which setupListeners passes as this dialog, so they end in the toast
     * of onConnectionFailed.
     */
    public void initGoogleClient(GoogleApiClient.OnConnectionFailedListener connectionListener) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build();

        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), connectionListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    protected void createDialog(){
        // Back press is ignored unless cancelable is set, but touching outside still cancels,
        // because setCanceledOnTouchOutside is true in every case.
        dialog = new Dialog(getActivity(),
                android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                if (cancelable) {
                    dismiss();
                }
            }
        };
        FirebaseAuth.getInstance();
        cancelable = getArguments().getBoolean("cancel", false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View loginView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_auth, null);
        dialog.getWindow().setContentView(loginView);
        googleButton= (Button) loginView.findViewById(R.id.btnGoogle);
        vkButton= (Button) loginView.findViewById(R.id.btnVk);
        facebookButton= (Button) loginView.findViewById(R.id.btnFb);
        cancelButton= (Button) loginView.findViewById(R.id.btnCancel);
        progressBar = (ProgressBar) loginView.findViewById(R.id.progressBar);

        if (I18n.getLanguageApp().equals("en")) {
            vkButton.setVisibility(View.GONE);
        }

        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
    }



    /**
     * Shows the error toast when offline, so each login path only has to stop on false.
     */
    protected boolean checkConnection() {
        boolean res = true;
        if (!isNetworkAvailable()) {
            res = false;
            Toast.makeText(getContext(), R.string.data_update_error_title, Toast.LENGTH_SHORT).show();
        }
        return res;
    }

    /**
     * Checks only that an active network exists: a null NetworkInfo means none, while a network
     * that is present but not connected still counts.
     */
    protected boolean isNetworkAvailable(){
        ConnectivityManager cm = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null) {
            return false;
        }
        return true;
    }


    protected void loginVk() {
        if (checkConnection()) {
            String[] scope = new String[]{"email"};
            // Requests only the email scope, and the dialog closes right after the VK flow starts.
            VKSdk.login(getActivity(), scope);
            dismiss();
        }
    }

    public void loginGoogle() {
        if (checkConnection()) {
            // A connected client drops its remembered account, so the account chooser appears
            // again; otherwise it starts connecting before the sign-in intent is built.
            if(googleApiClient.isConnected()) {
                googleApiClient.clearDefaultAccountAndReconnect();
            } else {
                googleApiClient.connect();
            }

            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            // The sign-in result comes back through onActivityResult with request code 64206.
            startActivityForResult(signInIntent, 64206);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, cancel included, shows the progress bar and then reaches disconnectGoogle
        // and dismiss below.
        progressBar.setVisibility(View.VISIBLE);
        switch (v.getId()){
            case R.id.btnGoogle:{
                loginGoogle();
                break;
            }
            case R.id.btnVk:{
                loginVk();
                break;
            }
            case R.id.btnFb:{
                AuthManager.signInWithFacebook(getActivity());
                break;
            }
            case R.id.btnCancel:{
                dismiss();
                break;
            }
        }

        disconnectGoogle();
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        createDialog();
        setupListeners();
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with enableAutoManage in initGoogleClient, so the activity stops managing this
        // client once the dialog is destroyed.
        googleApiClient.stopAutoManage(getActivity());
        googleApiClient.disconnect();
    }
}
