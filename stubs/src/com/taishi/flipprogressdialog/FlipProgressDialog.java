// Stand-in for the FlipProgressDialog library's dialog: only the members this app calls.
package com.taishi.flipprogressdialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the first image of its list, still: the flip settings are taken and not animated.
 */
public class FlipProgressDialog extends DialogFragment {
  private List<Integer> imageList = new ArrayList<>();
  private boolean canceledOnTouchOutside = true;
  private float dimAmount = 0.5f;
  private int imageSize = 100;
  private int imageMargin = 0;

  public void setImageList(List<Integer> imageList) {
    this.imageList = imageList;
  }

  public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
    this.canceledOnTouchOutside = canceledOnTouchOutside;
  }

  public void setDimAmount(float dimAmount) {
    this.dimAmount = dimAmount;
  }

  public void setImageSize(int imageSize) {
    this.imageSize = imageSize;
  }

  public void setImageMargin(int imageMargin) {
    this.imageMargin = imageMargin;
  }

  /**
   * Border stroke and corner radius are ignored here, where the library draws the border and
   * rounds the corners.
   */
  public void setBorderStroke(int borderStroke) {
  }

  public void setCornerRadius(int cornerRadius) {
  }

  public void setOrientation(String orientation) {
  }

  public void setDuration(int duration) {
  }

  public void setStartAngle(float startAngle) {
  }

  public void setEndAngle(float endAngle) {
  }

  public void setMinAlpha(float minAlpha) {
  }

  public void setMaxAlpha(float maxAlpha) {
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    float density = getResources().getDisplayMetrics().density;
    int margin = (int) (imageMargin * density);
    int side = (int) (imageSize * density) + 2 * margin;
    ImageView image = new ImageView(getActivity());
    image.setPadding(margin, margin, margin, margin);
    if (!imageList.isEmpty()) {
      image.setImageResource(imageList.get(0));
    }
    Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(image, new ViewGroup.LayoutParams(side, side));
    dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    dialog.getWindow().setDimAmount(dimAmount);
    return dialog;
  }
}
