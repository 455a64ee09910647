// Stand-in for the framework's AndroidHttpClient (gone from android-all 35): only what Volley's toolbox calls.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

/**
 * Volley asks for it only below SDK 9; from 9 on it uses HurlStack.
 */
public final class AndroidHttpClient extends DefaultHttpClient {
  public static AndroidHttpClient newInstance(String userAgent) {
    AndroidHttpClient client = new AndroidHttpClient();
    HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
    return client;
  }
}
