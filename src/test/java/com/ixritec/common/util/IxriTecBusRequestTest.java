package com.ixritec.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.TimeoutError;
import com.ixritec.common.BuildConfig;
import com.ixritec.common.api.AuthorizeResponse;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class IxriTecBusRequestTest {
  public static class Got {
    final List<AuthorizeResponse> list = new ArrayList<>();

    @Subscribe
    public void on(AuthorizeResponse response) {
      list.add(response);
    }
  }

  private static AuthorizeResponse await(Got got) throws Exception {
    for (int i = 0; i < 500 && got.list.isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return got.list.remove(0);
  }

  @Test
  public void answersAndErrorsArePostedTyped() throws Exception {
    Host.startBackend();
    Got got = new Got();
    IxriTecClient.subscribe(got);
    IxriTecUtil.auth(Collections.singletonMap("id_token", "gid-bus-request"));
    AuthorizeResponse ok = await(got);
    assertFalse(ok.isError());
    assertNotNull(ok.sessionId);

    IxriTecClient.busGet(BuildConfig.API_HOST + "/pubg-codes/account?id_token=bogus", null, AuthorizeResponse.class);
    AuthorizeResponse unauthorized = await(got);
    assertTrue(unauthorized.isError());
    assertEquals(401, unauthorized.networkError.networkResponse.statusCode);
    assertEquals("Session expired, please sign in again", unauthorized.exception.getMessage());

    HttpServer raw = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    raw.createContext("/", ex -> {
      byte[] body = "Device is banned".getBytes();
      ex.sendResponseHeaders(403, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    raw.start();
    IxriTecClient.busGet("http://127.0.0.1:" + raw.getAddress().getPort() + "/x", null, AuthorizeResponse.class);
    AuthorizeResponse forbidden = await(got);
    raw.stop(0);
    assertTrue(forbidden.isError());
    assertEquals("Device is banned", forbidden.exception.getMessage());

    ServerSocket closed = new ServerSocket(0);
    closed.close();
    IxriTecClient.busGet("http://127.0.0.1:" + closed.getLocalPort() + "/x", null, AuthorizeResponse.class);
    AuthorizeResponse offline = await(got);
    assertTrue(offline.isError());
    assertNotNull(offline.networkError);
    assertNull(offline.exception);
    assertNull(offline.sessionId);

    // A POST body is JSON, and a request's timeouts and retries are its own.
    IxriTecBusRequest<Void> post = IxriTecBusRequest.post(BuildConfig.API_HOST, null, AuthorizeResponse.class);
    assertEquals("application/json; charset=utf-8", post.getBodyContentType());
    post.getRetryPolicy().retry(new TimeoutError());
    assertEquals(15000, IxriTecBusRequest.get(BuildConfig.API_HOST, null, AuthorizeResponse.class).getTimeoutMs());
  }
}
