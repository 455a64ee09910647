/*
 * Shows the terms of use in a WebView and, unless opened with "hideButtons", lets the user accept
 * or decline them. Accepting disables the button and calls IxriTecUtil.acceptAgreement. The
 * outcome arrives as an AcceptTermsResponse in onAgreementResponse on the main thread, which
 * either finishes with RESULT_OK or shows the error and re-enables the button. Events reach the
 * activity only between the subscribe in onStart and the unsubscribe in onStop. MyWebViewClient
 * keeps link navigation inside the WebView and hands mailto links to a mail app.
 */
package com.ixritec.common.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.MailTo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixritec.common.R;
import com.ixritec.common.api.AcceptTermsResponse;
import com.ixritec.common.util.IxriTecClient;
import com.ixritec.common.util.IxriTecUtil;
import com.ixritec.common.util.Util;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserTermsActivity extends Activity {
    WebViewClient webViewClient;
    WebView webView;
    View acceptButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is decided without the sensor, so turning the device does not rotate the
        // screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        webViewClient = new MyWebViewClient(UserTermsActivity.this);
        setContentView(R.layout.agreement);
        webView = findViewById(R.id.webRoot);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://api.app-host.example/pubg-codes/agreement");

        final Intent intent = getIntent();
        final boolean hideButtons = intent.getBooleanExtra("hideButtons", false);
        // In read-only mode the method returns before acceptButton is assigned, so it stays null;
        // onStart checks for that.
        if (hideButtons) {
            final View buttonBlock = findViewById(R.id.button_block);
            buttonBlock.setVisibility(View.GONE);
            return;
        }

        acceptButton = findViewById(R.id.accept);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until a response arrives, so repeated taps cannot send
                // the request twice.
                acceptButton.setEnabled(false);
                IxriTecUtil.acceptAgreement();
            }
        });

        findViewById(R.id.decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining reports a metric and closes without setting a result, so the caller
                // sees the default canceled result.
                IxriTecUtil.reportEventMetric("Agreement Decline");
                UserTermsActivity.this.finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgreementResponse(final AcceptTermsResponse response) {
        // Re-enabled in both outcomes: on success the activity finishes anyway, and on error the
        // user can try again.
        acceptButton.setEnabled(true);
        if (!response.isError()) {
            IxriTecUtil.reportEventMetric("agreement_accept");
            // RESULT_OK tells the activity that started this one that the terms were accepted.
            setResult(RESULT_OK);
            UserTermsActivity.this.finish();
        } else {
            IxriTecUtil.reportRequestErrorMetric("Agreement Error", response);
            Util.showToast(this, IxriTecUtil.getErrorMessage(this, response), false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Must stay paired with the unsubscribe in onStop so a stopped screen gets no responses.
        // An answer missed while stopped is lost, so the button, if shown, is ready again.
        IxriTecClient.subscribe(this);
        if (acceptButton != null) {
            acceptButton.setEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        IxriTecClient.unsubscribe(this);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView history and leaves the screen only when there is no
        // earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();

        } else {
            super.onBackPressed();
        }
    }

    public static class MyWebViewClient extends WebViewClient {
        /**
         * Held weakly so the client does not keep a finished activity in memory.
         */
        private final WeakReference<Activity> activityRef;

        public MyWebViewClient(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * The method returns true in every branch, so the WebView never follows a link on its own.
         * Other links are loaded explicitly into the same view, which keeps navigation on this
         * screen.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto links are handed to a mail app
            if (url.startsWith("mailto:")) {
                Activity activity = activityRef.get();
                // If the activity is already gone, no mail intent is started, and the method still
                // returns true below.
                if (activity != null) {
                    MailTo mt = MailTo.parse(url);
                    activity.startActivity(newEmailIntent(activity, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc()));
                    view.reload();
                    return true;
                }

            } else {
                view.loadUrl(url);
            }

            return true;
        }

        /**
         * The message/rfc822 type limits the chooser to mail apps; EXTRA_EMAIL and EXTRA_CC must
         * be arrays, here with the one address each.
         */
        private Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // A missing cc is passed as null rather than as an array that holds null.
            intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
            intent.setType("message/rfc822");
            return intent;
        }
    }
}
