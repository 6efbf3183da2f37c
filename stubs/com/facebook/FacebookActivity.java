// Stand-in for the Facebook SDK (com.facebook), not the real library.
package com.facebook;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

/**
 * Stands in for the Facebook login screen: as the Google stand-in, it returns at once with the
 * account named by the signin.account.* system properties.
 */
public class FacebookActivity extends SignInHubActivity {
}
