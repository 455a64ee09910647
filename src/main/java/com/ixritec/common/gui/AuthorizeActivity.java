/*
 * Runs Google sign-in and trades the resulting ID token, together with the Firebase instance
 * token, for an app session through IxriTecUtil.auth. The logout, auto and hasContentView extras
 * set by the static factories choose the flow. onStart connects the GoogleApiClient, and
 * onConnected then either revokes access and shows the sign-in screen, or tries a silent sign-in
 * that falls back to the interactive sign-in intent. The server answer arrives as an
 * AuthorizeResponse event while the activity is subscribed between onStart and onStop. Success
 * stores the session id and returns RESULT_OK; failure signs out and then either cancels or shows
 * an error dialog.
 */
package com.ixritec.common.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.ixritec.common.R;
import com.ixritec.common.api.AuthorizeResponse;
import com.ixritec.common.util.Callback;
import com.ixritec.common.util.IxriTecClient;
import com.ixritec.common.util.IxriTecUtil;
import com.ixritec.common.util.Util;
import com.ixritec.common.util.preferences.Preferences;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthorizeActivity extends Activity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public static final String TAG = AuthorizeActivity.class.getName();
    private static final int RC_SIGN_IN = 0;
    private static final int RC_AUTH = 2;

    /**
     * The view fields stay null until initUI runs, which happens in onCreate only when
     * hasContentView is true, or later from showSignedOutUI.
     */
    SignInButton signInButton = null;

    TextView captionText = null;

    View loadingPanel = null;

    View loginPanel = null;

    ImageView accountImage = null;

    TextView accountName = null;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Set by handleSignInResult; decides whether the sign-in button opens Google sign-in or sends
     * the tokens to the server.
     */
    private boolean loggedIn = false;
    /**
     * Stays null until the instance-id task started in onCreate succeeds; finishAuth sends
     * whatever value it holds at that moment.
     */
    private String fcmToken = null;

    /**
     * Taken from the logout extra and cleared in onConnected after revoking, so a later reconnect
     * does not revoke again.
     */
    private boolean doClearSession;
    private boolean doAutoLogin;
    private String googleIdToken = null;
    /**
     * True while a silent attempt is in flight, so that a failed result falls through to the
     * interactive dialog instead of ending the flow.
     */
    private boolean silentSignIn;
    GoogleSignInOptions googleSignInOption;
    GoogleSignInAccount googleAccount;
    /**
     * False means a transparent theme with no layout; showSignedOutUI inflates the layout later if
     * an error has to be shown.
     */
    private boolean hasContentView;

    /**
     * Sets logout on and auto off, so onConnected revokes Google access and shows the sign-in
     * screen instead of signing in.
     */
    public static Intent getLogoutIntent(Context from) {
        Intent intent = new Intent(from, AuthorizeActivity.class);
        intent.putExtra("startForResult", true);
        intent.putExtra("logout", true);
        intent.putExtra("auto", false);
        return intent;
    }

    /**
     * Requests a session refresh without a layout: silent sign-in and the token exchange run
     * behind a transparent theme, and the screen appears only on an error.
     */
    public static Intent getRefreshSessionIntent(Context from) {
        Intent intent = new Intent(from, AuthorizeActivity.class);
        intent.putExtra("hasContentView", false);
        intent.putExtra("auto", true);
        intent.putExtra("logout", false);
        return intent;
    }

    /**
     * Shows the layout; autoLogin decides whether onConnected tries a silent sign-in or waits for
     * the user to press the button.
     */
    public static Intent getMainAuthIntent(Context from, boolean autoLogin) {
        Intent intent = new Intent(from, AuthorizeActivity.class);
        intent.putExtra("auto", autoLogin);
        intent.putExtra("logout", false);
        return intent;
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            hasContentView = getIntent().getBooleanExtra("hasContentView", true);
            doClearSession = getIntent().getBooleanExtra("logout", false);
            doAutoLogin = getIntent().getBooleanExtra("auto", false);
        } else {
            hasContentView = true;
            doClearSession = false;
            doAutoLogin = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        if (hasContentView) {
            initUI();
        } else {
            // With no layout inflated, the transparent theme keeps the activity from showing a
            // blank screen during a background refresh.
            setTheme(R.style.AppTheme_Transparent);
        }
        // The options ask for an ID token, email and account id; the ID token later becomes the
        // id_token parameter in finishAuth.
        GoogleSignInOptions.Builder googleOptionBuilder =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        googleOptionBuilder.requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").requestEmail().requestId();
        googleSignInOption = googleOptionBuilder.build();

        // Build GoogleApiClient with access to basic profile
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOption)
                .build();
        // The listener is tied to this activity, so it is dropped when the activity stops and
        // fcmToken may never be set for that run.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(
                this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        fcmToken = instanceIdResult.getToken();
                    }
                });
    }

    private void initUI() {
        setContentView(R.layout.auth);
        setTheme(R.style.AppTheme);
        loginPanel = findViewById(R.id.loginPanel);
        loadingPanel = findViewById(R.id.loadingPanel);
        accountName = findViewById(R.id.accountName);

        accountImage = findViewById(R.id.accountImage);
        captionText = findViewById(R.id.authCaption);
        signInButton = findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignInClick();
            }
        });

        // Automatic login starts on the loading spinner; manual login starts on the panel with the
        // sign-in button.
        if (doAutoLogin) {
            loginPanel.setVisibility(View.GONE);
        } else {
            loadingPanel.setVisibility(View.GONE);
        }
    }

    private void trySilentSignIn() {
        // Marks the attempt as silent so that handleSignInResult opens the dialog when it fails.
        silentSignIn = true;
        OptionalPendingResult<GoogleSignInResult> opr =
                Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            if (!opr.isCanceled()) {
                // If the user has not previously signed in on this device or the sign-in has expired,
                // this asynchronous branch will attempt to sign in the user silently.  Cross-device
                // single sign-on will occur in this branch.
                opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                    @Override
                    public void onResult(GoogleSignInResult googleSignInResult) {
                        handleSignInResult(googleSignInResult);
                    }
                });
            } else {
                // A cancelled silent attempt goes straight to interactive sign-in.
                signInWithDialog();
            }
        }
    }

    private void signInWithDialog() {
        // Clearing the flag means a failed dialog result ends the flow instead of opening the
        // dialog again; the result comes back to onActivityResult under RC_SIGN_IN.
        silentSignIn = false;
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Before a successful Google sign-in the button opens the dialog; afterwards it sends the
     * tokens to the server.
     */
    void onSignInClick() {
        if (!loggedIn) {
            signInWithDialog();
        } else {
            finishAuth();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing here and unsubscribing in onStop limits onAuthResponse to the visible
        // period; the Google client is likewise connected here and disconnected in onStop.
        IxriTecClient.subscribe(this);
        googleConnect(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        IxriTecClient.unsubscribe(this);
        mGoogleApiClient.disconnect();
    }

    /**
     * loadingPanel is null when the activity was started without a layout, so callers can use this
     * in every mode.
     */
    private void setLoadingPanelVisibility(int visibility) {
        if (loadingPanel != null) {
            loadingPanel.setVisibility(visibility);
        }
    }


     @Override
    public void onConnectionFailed(ConnectionResult result) {

        setLoadingPanelVisibility(View.GONE);

        // The resolution result returns under RC_AUTH; onActivityResult connects again once it
        // succeeds.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(this, RC_AUTH);
            } catch (IntentSender.SendIntentException e) {
                Log.w("GoogleAuth", e);
                // The intent was canceled before it was sent.
                // Return to the default state and attempt to connect to get an updated ConnectionResult.

                googleConnect(true);
                return;
            }
        } else {
            Log.w("GoogleAuth", "Error:" + result.getErrorMessage());
            // Without a resolution, the Google Play services error dialog is shown; cancelling it
            // returns to the sign-in screen.
            showGoogleErrorDialog(result.getErrorCode());
        }
    }

    private void googleConnect(boolean isReconnect) {
        // The spinner is shown only in automatic mode, because manual mode waits on the login
        // panel.
        if (doAutoLogin) {
            setLoadingPanelVisibility(View.VISIBLE);
        }
        if (isReconnect) {
            mGoogleApiClient.reconnect();
        } else {
            mGoogleApiClient.connect();
        }
    }

    void onAccClick(View v) {
        revokeAccess();
    }

    private void logout() {

        // Google sign-out is requested only on a connected client, but loggedIn is cleared in
        // every case, so the button opens the sign-in dialog next time.
        if (!mGoogleApiClient.isConnecting() && mGoogleApiClient.isConnected()) {

            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status res) {
                        }
                    });
        }
        loggedIn = false;
    }

    private boolean revokeAccess() {
        // The revoke result is ignored; loggedIn is cleared at once without waiting for it.
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });
        loggedIn = false;
        return false;
    }

    /**
     * fcm_token and id_token may be null if their sources have not delivered. The server answer
     * comes back through onAuthResponse.
     */
    private void finishAuth() {
        Map<String, String> param = new HashMap<>();
        param.put("fcm_token", fcmToken);
        param.put("id_token", googleIdToken);
        IxriTecUtil.auth(param);
    }

    /**
     * MAIN thread mode lets the handler update views and finish the activity directly.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onAuthResponse(AuthorizeResponse resp) {
        if (resp.isError()) {
            IxriTecUtil.reportRequestErrorMetric("Auth Error", resp);
            // On error the Google session is also signed out, so a later attempt starts from
            // account selection.
            logout();
            // Automatic mode returns RESULT_CANCELED to the caller; manual mode stays open on the
            // sign-in screen with an error dialog.
            if (doAutoLogin) {
                setCancelResult();
                finish();
            } else {
                showSignedOutUI();
                showErrorDialog();
            }
        } else {
            IxriTecUtil.reportEventMetric("auth_success");
            IxriTecUtil.setMaintenanceMessageIsViewed(false);
            // The session id is stored before the result is set, so the caller can read it once it
            // gets RESULT_OK.
            Preferences.activeSessionId.putString(resp.sessionId);
            finishSuccess();
        }
    }

    private void showSignedOutUI() {
        // A refresh started without a layout inflates it here, so the user can see the error and
        // sign in manually.
        if (!hasContentView) {
            hasContentView = true;
            initUI();
        }
        loginPanel.setVisibility(View.VISIBLE);
        signInButton.setVisibility(View.VISIBLE);

        accountName.setVisibility(View.INVISIBLE);

        accountImage.setImageResource(R.drawable.account_splash);
        captionText.setText(R.string.authCaptionLogin);
        captionText.setVisibility(View.VISIBLE);

        setLoadingPanelVisibility(View.GONE);
    }

    private void showSignedInUI() {
        String email = googleAccount.getEmail();
        Uri coverImage = googleAccount.getPhotoUrl();
        String imgUrl = coverImage != null ? coverImage.toString() + "0" : null;

        // Automatic mode hides the button and caption and keeps the spinner while the account
        // image loads. Manual mode waits for a button press, which calls finishAuth because
        // loggedIn is now true.
        if (doAutoLogin) {
            signInButton.setVisibility(View.GONE);
            captionText.setVisibility(View.GONE);
        } else {
            signInButton.setVisibility(View.VISIBLE);
            setLoadingPanelVisibility(View.GONE);
            captionText.setText(R.string.authCaptionContinue);
        }

        accountName.setVisibility(View.VISIBLE);
        loginPanel.setVisibility(View.VISIBLE);

        accountName.setText(email);
        if (imgUrl != null) {
            // In automatic mode finishAuth runs after the image request ends, whether it succeeded
            // or failed, so a failed image load does not block the login.
            IxriTecClient.requestExternalImage(imgUrl, new Callback<Bitmap>() {

                @Override
                public void onFailed(Throwable th) {
                    if (doAutoLogin) {
                        finishAuth();
                    }
                }

                @Override
                public void onSuccess(Bitmap image) {
                    // Only a bitmap with a known config is rounded and shown; otherwise the
                    // default image stays.
                    if (image != null && image.getConfig() != null) {
                        accountImage.setImageBitmap(Util.createRoundedBitmap(image));
                    }
                    if (doAutoLogin) {
                        finishAuth();
                    }
                }
            });
        } else {
            // With no photo URL there is nothing to wait for, so automatic mode sends the tokens
            // at once.
            if (doAutoLogin) {
                finishAuth();
            }
        }
    }

    private void finishSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    private void setCancelResult() {
        // The auto extra lets the caller tell a cancelled background login from a cancelled manual
        // one.
        setResult(RESULT_CANCELED, new Intent().putExtra("auto", doAutoLogin));
    }

    private void showGoogleErrorDialog(int errorCode) {
        try {
            // Request code 0 is not handled in onActivityResult. Any exception while building or
            // showing the dialog is logged and the screen stays as it is.
            final Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, 0,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            showSignedOutUI();
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            Log.wtf(TAG, "Unable to show dialog", e);
        }
    }

    private void showErrorDialog() {
        String msg = getString(R.string.error_google_auth);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.error_google_auth_caption)).
                        setMessage(msg).setCancelable(true).
                        setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                showSignedOutUI();
                            }
                        }).
                        setNeutralButton(getString(R.string.menu_help_label),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        Intent supportIntent = new Intent(AuthorizeActivity.this,
                                                SupportActivity.class);
                                        startActivity(supportIntent);
                                    }
                                }).
                        setPositiveButton(getString(R.string.message_try_again),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        showSignedOutUI();
                                    }
                                });
        // Failures while creating or showing the dialog are swallowed, leaving the sign-in screen
        // visible without the message.
        try {
            AlertDialog alert = builder.create();

            alert.show();
        } catch (Exception ctxException) {
            // ignore
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set before the activity finishes, so the caller gets
        // RESULT_CANCELED with the auto flag.
        setCancelResult();
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode,
                                 Intent intent) {
        // RC_SIGN_IN answers the sign-in intent and RC_AUTH a connection resolution. A completed
        // resolution connects again; any other answer counts as a sign-in result.
        if (requestCode == RC_AUTH && responseCode == RESULT_OK) {
            googleConnect(false);
        } else if (requestCode == RC_SIGN_IN || requestCode == RC_AUTH) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            handleSignInResult(result);
        } else {
            super.onActivityResult(requestCode, responseCode, intent);
        }
    }

    /**
     * A null result counts as a failure. For example, a refresh intent (auto, no layout) whose
     * silent attempt succeeds goes straight to finishAuth. If that silent attempt fails, the
     * dialog opens, and a failed dialog then cancels and finishes.
     */
    private void handleSignInResult(GoogleSignInResult result) {

        loggedIn = result != null && result.isSuccess();
        if (loggedIn) {
            // Get account information
            googleAccount = result.getSignInAccount();
            googleIdToken = googleAccount.getIdToken();

            if (hasContentView){
                showSignedInUI();
            } else {
                finishAuth();
            }
        } else {
            if (silentSignIn) {
                signInWithDialog();
            } else {
                // In manual mode a failed dialog leaves the screen open so the user can press the
                // button again.
                if (doAutoLogin) {
                    setCancelResult();
                    finish();
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle connection) {
        // Logout takes precedence over automatic login; with neither set, the activity waits for
        // the sign-in button.
        if (doClearSession) {
            revokeAccess();
            doClearSession = false;
            showSignedOutUI();
        } else if (doAutoLogin) {
            trySilentSignIn();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }
}
