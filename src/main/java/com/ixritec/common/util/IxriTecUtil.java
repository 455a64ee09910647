package com.ixritec.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.ixritec.common.BuildConfig;
import com.ixritec.common.R;
import com.ixritec.common.api.AcceptTermsResponse;
import com.ixritec.common.api.AuthorizeResponse;
import com.ixritec.common.api.BonusCodeUseResponse;
import com.ixritec.common.api.IxriTecResponse;
import com.ixritec.common.api.Responses;
import com.ixritec.common.api.profile.ChestInfoData;
import com.ixritec.common.api.profile.ChestResultData;
import com.ixritec.common.api.profile.UserResponse;
import com.ixritec.common.util.preferences.Preferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Backend calls over Volley (answers are posted on the bus, see Index) and small helpers around
 * them. Paths and query names are those of network.Api.
 */
public class IxriTecUtil {
  public static final String TAG = IxriTecUtil.class.getName();

  /**
   * BuildConfig.API_HOST/APP_PATH/path with the params (nulls left out, like Retrofit) and, when a
   * session exists, id_token and lang, like Api's interceptor.
   */
  private static String url(String path, Map<String, String> params, boolean withSession) {
    Uri.Builder builder = Uri.parse(BuildConfig.API_HOST + "/" + BuildConfig.APP_PATH + "/" + path).buildUpon();
    for (Map.Entry<String, String> param : params.entrySet()) {
      if (param.getValue() != null) {
        builder.appendQueryParameter(param.getKey(), param.getValue());
      }
    }
    String token = Preferences.activeSessionId.getString();
    if (withSession && token != null && !token.trim().isEmpty()) {
      builder.appendQueryParameter("id_token", token);
      builder.appendQueryParameter("lang", Locale.getDefault().getLanguage());
    }
    return builder.build().toString();
  }

  private static String url(String path) {
    return url(path, Collections.<String, String>emptyMap(), true);
  }

  /**
   * Keys fcm_token and id_token (the Google id token); no session is sent.
   */
  public static void auth(Map<String, String> params) {
    IxriTecClient.busGet(url("authorize", params, false), null, AuthorizeResponse.class);
  }

  public static void signUp(Context context, Map<String, String> params) {
    IxriTecClient.busPost(url("signup", params, true),
        DeviceInfo.getDeviceInfo((Activity) context).toJson(), Responses.UserSignUpResponse.class);
  }

  public static void getProfile(Context context, boolean readNews, boolean getBlacklist) {
    Map<String, String> params = new HashMap<>();
    params.put("read_news", String.valueOf(readNews));
    params.put("get_blacklist", String.valueOf(getBlacklist));
    IxriTecClient.busGet(url("account", params, true), null, Responses.UserAccountResponse.class);
  }

  public static void bonusCode(String code) {
    IxriTecClient.busGet(url("bonus-code/use", Collections.singletonMap("code", code), true), null,
        BonusCodeUseResponse.class);
  }

  public static void getLotteryInfo() {
    IxriTecClient.busGet(url("chest/info"), null, ChestInfoData.class);
  }

  public static void lotteryAttempt() {
    IxriTecClient.busGet(url("chest/attempt"), null, ChestResultData.class);
  }

  public static void acceptAgreement() {
    IxriTecClient.busGet(url("agreement/accept"), null, AcceptTermsResponse.class);
  }

  /**
   * The server's message, else the generic network error text.
   */
  public static String getErrorMessage(Context context, IxriTecResponse<?> response) {
    if (response.exception != null && response.exception.getMessage() != null) {
      return response.exception.getMessage();
    }
    return context.getString(R.string.util_network_error);
  }

  public static void showError(Context context, String message) {
    new AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }

  public static void showErrorToast(Context context, IxriTecResponse<?> response) {
    Util.showToast(context, getErrorMessage(context, response), true);
  }

  /**
   * The blacklist of the last profile answer that carried one, else empty.
   */
  public static Set<String> getPackageBlacklist(Activity activity) {
    return UserResponse.packageBlacklist;
  }

  public static void saveHasFreeLotteryAttempt(boolean hasFreeLotteryAttempt) {
    Preferences.hasFreeLotteryAttempt.putBoolean(hasFreeLotteryAttempt);
  }

  public static void setMaintenanceMessageIsViewed(boolean viewed) {
    Preferences.maintenanceMessageViewed.putBoolean(viewed);
  }

  // No analytics service in this build: metrics go to the log (and the log file for support).
  public static void reportEventMetric(String name) {
    LogInFileTree.log(TAG, "event: " + name);
  }

  public static void reportRequestErrorMetric(String name, IxriTecResponse<?> response) {
    LogInFileTree.log(TAG, "request error: " + name + ": "
        + (response.exception != null ? response.exception.getMessage() : response.networkError));
  }
}
