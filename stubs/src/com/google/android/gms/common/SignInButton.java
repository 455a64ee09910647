// Stand-in for the Google Sign-In button view: a plain button with the words "Sign in".
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
  public SignInButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setText("Sign in");
  }
}
