/*
 * Volley request that delivers its result over the event bus rather than through listeners. A
 * request holds an optional payload, serialised to JSON for POST, and a response class. The reply
 * body (gunzipped when Content-Encoding is gzip) is mapped by Jackson into that class, and the
 * payload is attached to it. A failure becomes an ErrorResponse that wraps an instance of the same
 * class with networkError set. Success and ErrorResponse both go to IxriTecClient.submit, so
 * subscribers handle one response type either way.
 */
package com.ixritec.common.util;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.ixritec.common.api.IxriTecException;
import com.ixritec.common.api.IxriTecResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

class IxriTecBusRequest<REQ> extends Request<IxriTecResponse<REQ>> {
  /**
   * The payload; it is copied into every parsed or error response so subscribers receive it
   * alongside the result.
   */
  private final REQ request;

  /**
   * Carries a complete response object through Volley's error path so deliverError can post it on
   * the bus.
   */
  static class ErrorResponse extends VolleyError {
    IxriTecResponse response;

    ErrorResponse(IxriTecResponse response) {
      this.response = response;
    }
  }

  public static final String TAG = IxriTecBusRequest.class.getName();
  private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=utf-8";
  private static final String ENCODING_CONTENT_HEADER = "Content-Encoding";
  /**
   * Shared by all instances and configured once in the static block below.
   */
  private static final ObjectMapper jsonMapper = new ObjectMapper();
  /**
   * First timeout is 15 s with multiplier 2, so a retry waits 15 + 15×2 = 45 s. Each request gets
   * its own policy, since a policy counts that request's retries and grows its timeout.
   */
  private static RetryPolicy newRetryPolicy() {
    return new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 2.0F);
  }

  static {
    // Extra fields in replies are ignored instead of failing the parse, and payloads with no
    // properties serialise as {} instead of throwing.
    jsonMapper.configure(SerializationFeature.INDENT_OUTPUT, true);
    jsonMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
  }

  /**
   * Must have an accessible no-argument constructor, because newErrorResponse creates it
   * reflectively.
   */
  private Class<? extends IxriTecResponse<REQ>> responseType;

  public static IxriTecBusRequest<Void> get(String url, Class<? extends IxriTecResponse<Void>> responseClass) {
    // GET without a payload, so every response it produces carries a null request.
    return new IxriTecBusRequest<Void>(url, Method.GET, responseClass);
  }

  public static <REQ> IxriTecBusRequest<REQ> get(String url, REQ request, Class<? extends IxriTecResponse<REQ>> responseType) {
    return new IxriTecBusRequest<REQ>(url, Method.GET, request, responseType);
  }

  public static <REQ> IxriTecBusRequest<REQ> post(String url, REQ request, Class<? extends IxriTecResponse<REQ>> responseType) {
    return new IxriTecBusRequest<REQ>(url, Method.POST, request, responseType);
  }

  private IxriTecBusRequest(String url, int method, Class<? extends IxriTecResponse<REQ>> responseType) {
    // No listener is passed; errors are routed by the deliverError override instead.
    super(method, url, null);
    setRetryPolicy(newRetryPolicy());
    this.responseType = responseType;
    this.request = null;
  }

  private IxriTecBusRequest(String url, int method, REQ request, Class<? extends IxriTecResponse<REQ>> responseType) {
    super(method, url, null);
    setRetryPolicy(newRetryPolicy());
    this.responseType = responseType;
    this.request = request;
  }

  @Override
  public String getBodyContentType() {
    // Only POST declares a JSON body type; other methods fall back to Volley's default.
    if (getMethod() == Method.POST) {
      return PROTOCOL_CONTENT_TYPE;
    }
    return super.getBodyContentType();
  }

  @Override
  public byte[] getBody() {
    byte[] body = null;
    try {
      if (getMethod() == Method.POST && request != null) {
        // A JSONObject payload is sent as its own text, and any other payload is serialised by
        // Jackson. A serialisation failure is logged and leaves the body null.
        body = request instanceof JSONObject ? request.toString().getBytes() : jsonMapper.writeValueAsBytes(request);
      }
    }
    catch (Exception e) {
      Log.e(TAG, e.toString());
    }
    return body;
  }

  /**
   * Returns null on any decode or mapping failure, and callers treat that as a parse error.
   */
  private IxriTecResponse<REQ> parseData(byte[] data, boolean gzip) {
    try {
      String json = gzip ? decompress(data) : decode(data);
      IxriTecResponse<REQ> response = jsonMapper.readValue(json, responseType);
      response.request = request;
      return response;
    }
    catch (Exception e) {
      Log.e(TAG, e.getMessage());
    }
    return null;
  }

  private ErrorResponse newErrorResponse(VolleyError networkError) {
    try {
      // A fresh instance built with the no-argument constructor; any failure here is rethrown
      // unchecked.
      IxriTecResponse<REQ> response = responseType.newInstance();
      response.request = request;
      response.networkError = networkError;
      // For 403 and 401 the raw body text becomes the message of the response's exception.
      if (networkError.networkResponse != null && (networkError.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN || networkError.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED)) {
        String message = new String(networkError.networkResponse.data);
        response.exception = new IxriTecException(message);
      }
      return new ErrorResponse(response);
    }
    catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  protected VolleyError parseNetworkError(VolleyError networkError) {
    // No HTTP response at all, e.g. a timeout, gives a bare error response. A parsable error body
    // yields that response with networkError attached. An unparsable body is wrapped in a
    // ParseError, which keeps the network response, so the 403/401 check in newErrorResponse still
    // sees the status.
    if (networkError.networkResponse == null) {
      return newErrorResponse(networkError);
    }
    // Error bodies are always decoded as plain UTF-8, never gunzipped.
    IxriTecResponse<REQ> response = parseData(networkError.networkResponse.data, false);
    if (response != null) {
      response.networkError = networkError;
      return new ErrorResponse(response);
    }
    else {
      return newErrorResponse(new ParseError(networkError.networkResponse));
    }
  }

  @Override
  protected Response<IxriTecResponse<REQ>> parseNetworkResponse(NetworkResponse networkResponse) {
    // Only an exact "gzip" header value triggers decompression.
    boolean gzip = "gzip".equals(networkResponse.headers.get(ENCODING_CONTENT_HEADER));
    IxriTecResponse<REQ> response = parseData(networkResponse.data, gzip);
    if (response != null) {
      return Response.success(response, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }
    else {
      // An unparsable success body becomes an ErrorResponse, which then reaches the bus through
      // deliverError.
      return Response.error(newErrorResponse(new ParseError(networkResponse)));
    }
  }

  @Override
  public void deliverError(VolleyError error) {
    // Only ErrorResponse errors reach the bus; any other VolleyError is ignored.
    if (error instanceof ErrorResponse) {
      IxriTecClient.submit(((ErrorResponse)error).response);
    }
  }

  @Override
  protected void deliverResponse(IxriTecResponse<REQ> response) {
    IxriTecClient.submit(response);
  }

  public static String decode(byte[] data) {
    return new String(data, Charset.forName("utf-8"));
  }

  /**
   * Lines are joined without their terminators, so multi-line text loses its newlines. On an
   * IOException the text read so far is returned.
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
}
