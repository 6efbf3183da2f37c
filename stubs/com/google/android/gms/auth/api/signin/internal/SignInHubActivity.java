// Stand-in for Google Sign-In / Play services auth (com.google.android.gms.auth.api), not the real library.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stands in for Google's account picker: returns at once with RESULT_OK and the account named by
 * the system properties signin.account.id, signin.account.name and signin.account.email.
 */
public class SignInHubActivity extends Activity {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_ID, System.getProperty("signin.account.id", "1001"))
                .putExtra(EXTRA_NAME, System.getProperty("signin.account.name", "Test User"))
                .putExtra(EXTRA_EMAIL, System.getProperty("signin.account.email", "test.user@example.com")));
        finish();
    }
}
