/*
 * Static facade over one Volley queue and one event bus. init must run first, since every method
 * except hasInternetConnection uses them. Plain JSON requests report back through a Callback, and
 * image fetches through a Callback of Bitmap. Bus requests post their typed responses to objects
 * registered with subscribe. Sticky events can still be read with getSticky after they are posted.
 */
package com.ixritec.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.ixritec.common.api.IxriTecResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class IxriTecClient {
  private static RequestQueue volley;
  private static EventBus eventBus;
  public static final String TAG = IxriTecClient.class.getName();

  public static void init(Context context) {
    volley = Volley.newRequestQueue(context);
    // Uses a generated subscriber index. With eventInheritance(false), each event reaches only
    // subscribers of its exact class, not those of its supertypes.
    eventBus = EventBus.builder().addIndex(new Index()).eventInheritance(false).build();
  }

  public static void submit(Object event) {
    eventBus.post(event);
  }

  public static void submitSticky(Object event) {
    eventBus.postSticky(event);
  }

  public static void subscribe(Object subscriber) {
    eventBus.register(subscriber);
  }

  public static <T> T getSticky(Class<T> tClass) {
    return eventBus.getStickyEvent(tClass);
  }

  public static void unsubscribe(Object subscriber) {
    eventBus.unregister(subscriber);
  }

  public static void requestServer(final Context context, final String uri, final Callback<JSONObject> callback, final JSONObject body) {
    // The body decides the verb: null means GET and anything else means POST.
    int method = body == null ? Request.Method.GET : Request.Method.POST;
    Log.d(TAG, "Request to " + uri);
    volley.add(new IxriTecRequest(uri, method, body, callback));
  }

  public static void requestExternalImage(String url, final Callback<Bitmap> callback) {
    Response.Listener<Bitmap> listener = new Response.Listener<Bitmap>() {
      @Override
      public void onResponse(Bitmap bitmap) {
        callback.onSuccess(bitmap);
      }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.e(TAG, error.toString());
        callback.onFailed(error);
      }
    };
    // A maximum width and height of 0 keep the image at its full decoded size.
    volley.add(new ImageRequest(url, listener, 0, 0, Bitmap.Config.ARGB_8888, errorListener));
  }

  public static <REQ> void busPost(String url, REQ request, Class<? extends IxriTecResponse<REQ>> responseType) {
    // The response is not returned here; it arrives later as a bus event for registered
    // subscribers.
    volley.add(IxriTecBusRequest.post(url, request, responseType));
  }

  public static <REQ> void busGet(String url, REQ request, Class<? extends IxriTecResponse<REQ>> responseType) {
    volley.add(IxriTecBusRequest.get(url, request, responseType));
  }

  public static void stop() {
    // Stops the queue's dispatchers; no further requests run until init creates a new queue.
    volley.stop();
  }

  public static boolean hasInternetConnection(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // True only if an active network exists and reports itself available; this does not test
    // whether a server can be reached.
    return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable();
  }
}
