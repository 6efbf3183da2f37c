// Stand-in for Google Play services common (com.google.android.gms.common), not the real library.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Connects at once and never fails. An auto-managed client (enableAutoManage) is connected when
 * built, as it would be while its activity runs.
 */
public class GoogleApiClient {
    private final Context context;
    private boolean connected;

    private GoogleApiClient(Context context, boolean connected) {
        this.context = context;
        this.connected = connected;
    }

    public Context getContext() {
        return context;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    /** No default account is kept, so this only reconnects. */
    public void clearDefaultAccountAndReconnect() {
        connected = true;
    }

    public void stopAutoManage(FragmentActivity activity) {
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private boolean autoManage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManage = true;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, autoManage);
        }
    }
}
