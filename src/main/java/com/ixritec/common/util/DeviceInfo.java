/*
 * Gathers a snapshot of the device (display size, build properties, GL ES version, telephony
 * details, debugger state, app version code and language) and serialises it to JSON. getDeviceInfo
 * fills a fresh instance from an Activity, then checks the installed applications against a
 * package blacklist and sets eDetected on any match. toJson writes each string field through get,
 * which turns null into the text "null", so those keys are present even when a value is missing.
 * toString returns that JSON text.
 */
package com.ixritec.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
  /**
   * Numbers and booleans are kept as strings so toJson can emit them all the same way through get.
   */
  private String displayHeight;
  private String displayWidth;
  private String sdkVersion;
  private String product;
  private String lang;
  private String manufacturer;
  private String model;
  private String device;
  private String deviceSoftwareVersion;
  private String isDebuggerConnected;
  private String networkOperatorName;
  private String brand;
  private String hardware;
  private String bootloader;
  private String board;
  private String cpuAbi;
  private String glEsVersion;
  private String signatures;
  private String fingerprint;
  private String hasGsmModule;
  private int versionCode;
  private String simCountryCode;
  private String networkCountryCode;
  /**
   * Public; within this class only getDeviceInfo sets it. It starts false and becomes true once an
   * installed package is found on the blacklist.
   */
  public boolean eDetected;
  private List<String> ps;

  private DeviceInfo() {}

  public JSONObject toJson() {
    try {
      JSONObject json = new JSONObject();
      json.put("height", get(displayHeight));
      json.put("width", get(displayWidth));
      json.put("sdk", get(sdkVersion));
      json.put("product", get(product));
      json.put("lang", get(lang));
      json.put("manufacturer", get(manufacturer));
      json.put("model", get(model));
      json.put("device", get(device));
      json.put("deviceSoftwareVersion", get(deviceSoftwareVersion));
      json.put("isDebuggerConnected", get(isDebuggerConnected));
      json.put("networkOperatorName", get(networkOperatorName));
      json.put("brand", get(brand));
      json.put("hardware", get(hardware));
      json.put("bootloader", get(bootloader));
      json.put("board", get(board));
      json.put("cpuAbi", get(cpuAbi));
      json.put("glEsVersion", get(glEsVersion));
      json.put("signatures", get(signatures));
      json.put("fingerprint", get(fingerprint));
      json.put("hasGsmModule", get(hasGsmModule));
      json.put("sim_country_code", get(simCountryCode));
      json.put("network_country_code", get(networkCountryCode));
      // eDetected and versionCode bypass get, so they keep their boolean and int JSON types.
      json.put("eDetected", eDetected);
      json.put("clientVersion", versionCode);
      json.put("signatures", get(signatures));
      // The "ps" key is added only when the list is set; otherwise it is absent from the output.
      if (ps != null) {
        json.put("ps", new JSONArray(ps));
      }
      return json;
    }
    catch (JSONException e) {
      // On a JSONException the error is logged and an empty object is returned in place of the
      // partly filled one.
      Log.e(DeviceInfo.class.getName(), "", e);
    }
    return new JSONObject();
  }

  /**
   * Needs a live Activity: display size comes from its window manager, and the activity, package
   * and telephony services are all looked up through it.
   */
  public static DeviceInfo getDeviceInfo(Activity activity) {
    DeviceInfo result = new DeviceInfo();
    Display display = activity.getWindowManager().getDefaultDisplay();
    // Without a default display, height and width stay null and so appear as "null" in the JSON.
    if (display != null) {
      result.displayHeight = String.valueOf(display.getHeight());
      result.displayWidth = String.valueOf(display.getWidth());
    }
    ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
    final PackageManager pm = activity.getPackageManager();
    result.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
    result.device = Build.DEVICE;
    result.product = Build.PRODUCT;
    result.manufacturer = Build.MANUFACTURER;
    result.model = Build.MODEL;
    result.brand = Build.BRAND;
    result.fingerprint = Build.FINGERPRINT;
    result.board = Build.BOARD;
    result.glEsVersion = activityManager.getDeviceConfigurationInfo().getGlEsVersion();
    result.bootloader = Build.BOOTLOADER;
    // Both ABIs are joined by one space, e.g. "armeabi-v7a" and "armeabi" give "armeabi-v7a
    // armeabi".
    result.cpuAbi = Build.CPU_ABI + " " + Build.CPU_ABI2;
    result.hardware = Build.HARDWARE;
    TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    // Stored as the text "true" or "false" from the package manager's telephony feature check.
    result.hasGsmModule = String.valueOf(pm.hasSystemFeature("android.hardware.telephony"));
    result.networkOperatorName = telephonyManager.getNetworkOperatorName();
    result.simCountryCode = telephonyManager.getSimCountryIso();
    result.networkCountryCode = telephonyManager.getNetworkCountryIso();
    result.isDebuggerConnected = String.valueOf(Debug.isDebuggerConnected());
    result.versionCode = Util.getVersionCode(activity);
    result.lang  = getLang();
    List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
    Set<String> blacklistedPackages = IxriTecUtil.getPackageBlacklist(activity);
    // flag the device if any installed package is on the blacklist
    for (ApplicationInfo packageInfo : packages) {
      // The loop does not stop at the first match, so every package is checked; the flag ends up
      // the same either way.
      if (blacklistedPackages.contains(packageInfo.packageName)) {
        result.eDetected = true;
      }
    }
    return result;
  }

  /**
   * Keeps only the first two letters of the default language code, e.g. a three-letter code "fil"
   * becomes "fi"; codes of two letters or fewer pass through unchanged.
   */
  private static String getLang() {
    String locale = Locale.getDefault().getLanguage();
    if(locale.length() > 2) {
      return locale.substring(0, 2);
    }
    return locale;
  }

  public String toString() {
    // Builds the JSON anew on every call.
    return toJson().toString();
  }

  private String get(String value) {
    // Used for the string fields, so they never appear as JSON null.
    return value == null ? "null" : value;
  }
}
