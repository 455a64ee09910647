/*
 * Shows a fixed sequence of tutorial images in an ImageSwitcher that fades between them. Callbacks
 * from a TapListener attached to the switcher step forward or back through the images. The
 * activity is the switcher's ViewFactory, so makeView supplies the image views the switcher
 * alternates between. curIndex is the only state the two callbacks share.
 */
package com.ixritec.common.gui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.ixritec.common.R;
import com.ixritec.common.util.TapListener;

public class TutorialActivity extends Activity implements ViewSwitcher.ViewFactory {
    /**
     * Index into imageList of the image now shown; the wrap checks in both callbacks keep it
     * within 0 to imageList.length - 1.
     */
    private int curIndex = 0;
    private ImageSwitcher imageSwitcher;
    private Integer[] imageList = {
            R.drawable.tut1, R.drawable.tut2, R.drawable.tut3, R.drawable.tut4, R.drawable.tut5, R.drawable.tut6
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TutorialActivity.class.getName(), "onStart");

        setContentView(R.layout.tutorial);

        imageSwitcher = findViewById(R.id.tutView);
        // The factory must be set before setImageResource, because the switcher can only show an
        // image in child views that makeView has built.
        imageSwitcher.setFactory(this);
        imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in));
        imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_out));
        imageSwitcher.setImageResource(imageList[curIndex]);

        imageSwitcher.setOnTouchListener(new TapListener(new TapListener.TapCallback() {
            @Override
            public void onForwardSlide() {
                curIndex++;
                // Wraps to the first image: with six images, moving forward from index 5 gives 6,
                // which resets to 0.
                if (curIndex >= imageList.length) {
                    curIndex = 0;
                }
                imageSwitcher.setImageResource(imageList[curIndex]);
            }

            @Override
            public void onBackSlide() {
                curIndex--;
                // Wraps to the last image: with six images, moving back from index 0 gives -1,
                // which becomes 5.
                if (curIndex < 0) {
                    curIndex = imageList.length - 1;
                }
                imageSwitcher.setImageResource(imageList[curIndex]);
            }
        }));
    }

    @Override
    public View makeView() {
        // Each view fills the switcher, scales the image to fit without cropping, and shows black
        // around any area the image does not cover.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(Color.BLACK);
        return imageView;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
