// Stand-in for the Play services GoogleApiClient: only the members this app calls.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

/**
 * Always connects: onConnected comes on the next turn of the main looper. The failure listener is
 * never called.
 */
public class GoogleApiClient {
  public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
  }

  public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
  }

  public static class Builder {
    private final Context context;
    private ConnectionCallbacks callbacks;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
      // A second call replaces the earlier callbacks, where the library builder keeps each one
      // registered.
      this.callbacks = callbacks;
      return this;
    }

    public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
      return this;
    }

    /**
     * The API and its options are ignored, so the client gives no API-specific behaviour.
     */
    public Builder addApi(String api, GoogleSignInOptions options) {
      return this;
    }

    public GoogleApiClient build() {
      return new GoogleApiClient(context, callbacks);
    }
  }

  private final Context context;
  private final ConnectionCallbacks callbacks;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private boolean connecting;
  private boolean connected;
  private final Runnable onConnect = new Runnable() {
    @Override
    public void run() {
      connecting = false;
      connected = true;
      callbacks.onConnected(null);
    }
  };

  private GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
    this.context = context;
    this.callbacks = callbacks;
  }

  public Context getContext() {
    return context;
  }

  public void connect() {
    if (connecting || connected) {
      return;
    }
    connecting = true;
    handler.post(onConnect);
  }

  public void reconnect() {
    disconnect();
    connect();
  }

  public void disconnect() {
    handler.removeCallbacks(onConnect);
    connecting = false;
    connected = false;
  }

  public boolean isConnecting() {
    return connecting;
  }

  public boolean isConnected() {
    return connected;
  }
}
