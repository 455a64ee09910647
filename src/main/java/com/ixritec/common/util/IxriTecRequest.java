/*
 * Volley request that exchanges JSON with the server and reports to a Callback. A non-null body is
 * sent as JSON text. A reply is gunzipped when marked gzip, then parsed, and goes to onSuccess
 * only when the status is 200 and the object has no "error" key. Other replies and 403 errors
 * become a ForbiddenException carrying the server's error text. Every failure reaches onFailed
 * through the error listener set in the constructor.
 */
package com.ixritec.common.util;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

class IxriTecRequest extends Request<JSONObject> {
  public static final String TAG = IxriTecRequest.class.getName();
  private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=utf-8";
  private static final String ENCODING_CONTENT_HEADER = "Content-Encoding";

  private final Callback<JSONObject> callback;
  private final JSONObject body;

  public IxriTecRequest(String uri, int method, Callback<JSONObject> callback) {
    this(uri, method, null, callback);
  }

  public IxriTecRequest(String uri, int method, JSONObject body, final Callback<JSONObject> callback) {
    // Failures go to the callback through Volley's error listener, while successes use
    // deliverResponse below.
    super(method, uri, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        callback.onFailed(error);
      }
    });
    // A 40 s timeout with zero retries, so a slow call fails after a single attempt.
    setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    this.callback = callback;
    this.body = body;
  }

  @Override
  public String getBodyContentType() {
    // The content type follows whether a body is present, which matches IxriTecClient choosing GET
    // for a null body.
    if (body == null) {
      return super.getBodyContentType();
    }
    return PROTOCOL_CONTENT_TYPE;
  }

  @Override
  public byte[] getBody() {
    try {
      if (body == null) {
        return null;
      }
      byte[] result = body.toString().getBytes();
      // Logs the full outgoing JSON at info level before returning it.
      Log.i(TAG, new String(result, "utf-8"));
      return result;
    }
    catch (Exception e) {
      Log.e(TAG, e.toString());
    }
    return null;
  }

  /**
   * Returns null for text that is not a JSON object, and callers must handle that null.
   */
  private JSONObject parseJsonString(String jsonString) {
    JSONObject json = null;
    try {
      json = new JSONObject(jsonString);
    }
    catch (Exception e) {
      Log.e(TAG, e.getMessage());
    }
    return json;
  }

  @Override
  protected VolleyError parseNetworkError(VolleyError volleyError) {
    // With no HTTP response, e.g. a timeout or no connection, the error passes through unchanged.
    if (volleyError.networkResponse == null) {
      Log.e(TAG, volleyError.toString());
      return volleyError;
    }
    if (volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
      // For 403, the "error" field of a JSON body becomes the message, e.g. {"error":"banned"}
      // gives "banned". A missing field gives "", and a body that is not JSON is used verbatim.
      JSONObject error = parseJsonString(decode(volleyError.networkResponse.data));
      if (error != null) {
        return new ForbiddenException(error.optString("error"));
      }
      else {
        return new ForbiddenException(new String(volleyError.networkResponse.data, Charset.forName("utf-8")));
      }
    }
    // Other statuses that carry a response pass through unchanged to onFailed.
    return volleyError;
  }

  @Override
  protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
    JSONObject result;
    if ("gzip".equals(response.headers.get(ENCODING_CONTENT_HEADER))) {
      result = parseJsonString(decompress(response.data));
    }
    else {
      result = parseJsonString(decode(response.data));
    }
    // Success needs both status 200 and no "error" key. A 200 carrying {"error":"x"}, or any other
    // status, ends in a ForbiddenException with message "x", or "" when the key is absent.
    if (response.statusCode == HttpURLConnection.HTTP_OK && !result.has("error")) {
      return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }
    else {
      String error = result.optString("error");
      return Response.error(new ForbiddenException(error));
    }
  }

  @Override
  protected void deliverResponse(JSONObject jsonObject) {
    // Logs the response text before handing it to the callback.
    Log.d(TAG, "received " + (jsonObject != null ? jsonObject.toString() : null));
    callback.onSuccess(jsonObject);
  }

  /**
   * Same behaviour as IxriTecBusRequest.decompress: lines are joined without terminators, and
   * partial text is returned on an IOException.
   */
  public static String decompress(byte[] compressed) {
    final StringBuilder outStr = new StringBuilder();
    try (ByteArrayInputStream bais = new ByteArrayInputStream(compressed);
         GZIPInputStream gis = new GZIPInputStream(bais);
         BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gis, "UTF-8"))) {
      String line;
      while ((line = bufferedReader.readLine()) != null) {
        outStr.append(line);
      }
    }
    catch (IOException e) {
      Log.e(TAG, e.getMessage());
    }
    return outStr.toString();
  }

  public static String decode(byte[] data) {
    // Always UTF-8, regardless of any charset the response headers declare.
    return new String(data, Charset.forName("utf-8"));
  }
}
