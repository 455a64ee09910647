package com.ixritec.common;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.pubcodes";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pubgCodes";
  public static final int VERSION_CODE = 63;
  public static final String VERSION_NAME = "1.0.63";
  public static final String APP_PATH = "pubg-codes";
  public static final String API_HOST = System.getProperty("api.host", "https://api.app-backend.example");
  public static final String GOOGLE_API_CLIENT_ID = "YOUR_GOOGLE_API_CLIENT_ID.apps.googleusercontent.com";
  public static final String WITHDRAWAL_URL = "https://www.midasbuy.com/my/redeem/pubgm";
  public static final Boolean showYoutubeLiveVideo = false;
  public static final boolean unityAdsTestMode = false;

  public static final String youtubeRequest = "";

  public static final String youtubeProdApiKey = "";

  public static final String youtubeDemoApiKey = "";

}
