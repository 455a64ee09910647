// Stand-in for Fast Android Networking's HttpLoggingInterceptor: hands each call to OkHttp's own logging interceptor.
package com.androidnetworking.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {
  public enum Level { NONE, BASIC, HEADERS, BODY }

  private final okhttp3.logging.HttpLoggingInterceptor delegate = new okhttp3.logging.HttpLoggingInterceptor();
  private Level level = Level.NONE;

  public Level getLevel() {
    return level;
  }

  public HttpLoggingInterceptor setLevel(Level level) {
    this.level = level;
    delegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
    return this;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    return delegate.intercept(chain);
  }
}
