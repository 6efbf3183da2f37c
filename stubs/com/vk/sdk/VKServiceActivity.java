// Stand-in for the VK SDK (com.vk.sdk), not the real library.
package com.vk.sdk;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

/**
 * Stands in for the VK authorization screen: as the Google stand-in, it returns at once with the
 * account named by the signin.account.* system properties.
 */
public class VKServiceActivity extends SignInHubActivity {
}
