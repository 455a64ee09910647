package com.ixritec.common.gui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.ActionBar;

import com.ixritec.common.R;
import com.ixritec.common.gui.base.BaseActivity;
import com.ixritec.common.api.IxriTecResponse;
import com.ixritec.common.api.profile.ChestInfoData;
import com.ixritec.common.api.profile.ChestPrizeData;
import com.ixritec.common.api.profile.ChestResultData;
import com.ixritec.common.providers.OfferProvider;
import com.ixritec.common.providers.OfferProviderManager;
import com.ixritec.common.providers.UnityAdsController;
import com.ixritec.common.util.IxriTecClient;
import com.ixritec.common.util.IxriTecUtil;
import com.ixritec.common.util.UnityAdsListener;
import com.ixritec.common.util.Util;
import com.ixritec.common.util.preferences.Preferences;
import com.ixritec.common.util.preferences.UserPreferences;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class LotteryActivity extends BaseActivity {
    /**
     * Animation durations are in milliseconds.
     */
    private static final long DEFAULT_DURATION = 300;

    private static HashMap<String, Integer> prizeTypes = new HashMap<>();
    private static HashMap<String, Integer> prizeTypesTitles;
    private static final String NO_PRIZE = "NO_PRIZE";
    private static final String SMALL_PRIZE = "SMALL_PRIZE";
    private static final String MEDIUM_PRIZE = "MEDIUM_PRIZE";
    private static final String BIG_PRIZE = "BIG_PRIZE";
    private static final String JACKPOT = "JACKPOT";

    static {
        prizeTypes.put(NO_PRIZE, R.drawable.chest_empty);
        prizeTypes.put(SMALL_PRIZE, R.drawable.chest_some_money);
        prizeTypes.put(MEDIUM_PRIZE, R.drawable.chest_some_money);
        prizeTypes.put(BIG_PRIZE, R.drawable.chest_some_money);
        prizeTypes.put(JACKPOT, R.drawable.chest_jack_pot);

        prizeTypesTitles = new HashMap<>();
        prizeTypesTitles.put(NO_PRIZE, R.string.dont_be_sad);
        prizeTypesTitles.put(SMALL_PRIZE, R.string.congratulations);
        prizeTypesTitles.put(MEDIUM_PRIZE, R.string.congratulations);
        prizeTypesTitles.put(BIG_PRIZE, R.string.congratulations);
        prizeTypesTitles.put(JACKPOT, R.string.congratulations);
    }

    TextSwitcher mainTitle;
    TextView prizeTextView;
    View sadSmileView;
    View prizeTextViewLayout;
    View mainContainer;
    View chestProgressBar;
    View progressBar;
    TextView jackpotChanceTextView;
    TextView jackpotSumTextView;
    TextView cantOpenTodayTextViewBelowChest;
    TextView openPriceTextView;
    TextView cantOpenTodayTextView;
    ViewSwitcher chestSwitcher;
    ViewSwitcher infoSwitcher;
    ImageView chestImageView;
    View openNewChestButton;
    TextView balanceTextView;

    private Animation chestInAnimation;
    private Animation chestOutAnimation;
    private Animation titleInAnimation;
    private Animation infoInAnimation;
    private Animation infoOutAnimation;
    private Animation titleOutAnimation;
    private Animation chestChangeAnimation;
    private ScaleAnimation chestScaleAnimation;
    private ScaleAnimation chestErrorAnimation;
    private AnimationSet prizeTitleAnimation;

    private boolean animationEnd = false;
    private boolean loadingEnd = false;

    private ChestInfoData chestInfoData;
    private ChestPrizeData lotteryPrizeData;

    /**
     * Each call inflates a new chest_title view, as the switcher needs two separate children.
     */
    private ViewSwitcher.ViewFactory viewFactory = new ViewSwitcher.ViewFactory(){
        public View makeView() {
            return LayoutInflater.from(getApplicationContext()).inflate(R.layout.chest_title, null);
        }
    };

    private void startOpenAnimation() {
        chestSwitcher.showNext();
        prizeTextViewLayout.startAnimation(prizeTitleAnimation);
        prizeTextViewLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onInfoResult(ChestInfoData result) {
        // The spinner is hidden before the error check so it stops on failure too.
        progressBar.setVisibility(View.GONE);
        if (checkError(result)) {
            return;
        }
        this.chestInfoData = result;
        if (chestInfoData.canAttempt) {
            invalidateInfoViews();
            // Same hundredths scale as formatMoney, so the title shows whole units only.
            String infoTitle = String.format(getResources().getString(R.string.open_chest_and_get_money), (result.jackpotPayment / 100));
            mainTitle.setText(infoTitle);

            mainContainer.setVisibility(View.VISIBLE);
        } else {
            cantOpenTodayTextView.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onPrizeResult(ChestResultData result) {
        chestProgressBar.setVisibility(View.GONE);
        if (checkError(result)) {
            chestSwitcher.setClickable(true);
            chestSwitcher.setOnClickListener(onChestClickListener);
            // The listener is removed before cancelling so a cancelled scale-up cannot count as a
            // finished animation and open the chest after a failed attempt; finishOpenChest
            // attaches it again. A scale-up that already ended is forgotten too.
            animationEnd = false;
            chestScaleAnimation.setAnimationListener(null);
            chestScaleAnimation.cancel();
            chestSwitcher.startAnimation(chestErrorAnimation);
            return;
        }
        chestInfoData = result.lotteryInfoData;
        lotteryPrizeData = result.prizeData;

        UserPreferences.balance.putLong(result.userBalance);
        balanceTextView.setText(formatMoney(result.userBalance));
        IxriTecUtil.getProfile(this, true, false);

        // A prize name missing from the table still gets the generic money chest picture.
        Integer resourceId = prizeTypes.get(lotteryPrizeData.name);
        if (resourceId == null) {
            resourceId = R.drawable.chest_some_money;
        }
        chestImageView.setImageResource(resourceId);
        if (lotteryPrizeData.payment == 0) {
            prizeTextView.setVisibility(View.GONE);
            sadSmileView.setVisibility(View.VISIBLE);
        } else {
            prizeTextView.setText("+" + formatMoney(lotteryPrizeData.payment));
            prizeTextView.setVisibility(View.VISIBLE);
            sadSmileView.setVisibility(View.GONE);
        }

        loadingEnd = true;
        // The free-attempt flag follows the price of the next attempt: any expense above zero
        // clears it.
        if (chestInfoData.expense > 0) {
            Preferences.hasFreeLotteryAttempt.putBoolean(false);
        } else {
            Preferences.hasFreeLotteryAttempt.putBoolean(true);
        }

        // The open animation needs both the server result and the end of the scale-up animation;
        // whichever arrives second starts it, and both flags are cleared so the next attempt
        // begins from a fresh handshake.
        if (animationEnd) {
            loadingEnd = false;
            animationEnd = false;
            startOpenAnimation();
        }
    }

    private SimpleAnimationListener chestUpListener = new SimpleAnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // Mirror of the handshake in onPrizeResult: if the result is not in yet, show the
            // chest spinner and let onPrizeResult start the open animation.
            animationEnd = true;
            if (loadingEnd) {
                loadingEnd = false;
                animationEnd = false;
                startOpenAnimation();
            } else {
                chestProgressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    // Rises to 1 at the midpoint and falls back to 0 at the end.
    public class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // Example: 0.25 gives 0.5, 0.5 gives 1, 0.75 gives 0.5, so the animated value goes out
            // and comes back within one run.
            if (input > 0.5) {
                return (1 - input) * 2.0f;
            }
            return input * 2.0f;
        }
    }

    private void initAnimations() {
        chestInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        chestInAnimation.setDuration(DEFAULT_DURATION);

        chestOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        chestOutAnimation.setDuration(DEFAULT_DURATION);

        titleInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        titleInAnimation.setDuration(DEFAULT_DURATION);

        titleOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        titleOutAnimation.setDuration(DEFAULT_DURATION);

        infoInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        infoInAnimation.setDuration(DEFAULT_DURATION);

        infoOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        titleOutAnimation.setDuration(DEFAULT_DURATION);

        chestChangeAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_hide);
        chestChangeAnimation.setDuration(DEFAULT_DURATION);
        chestChangeAnimation.setFillAfter(true);
        // With fillAfter the chest stays at the final value, which with this interpolator is the
        // starting scale again.
        chestChangeAnimation.setInterpolator(new ReverseInterpolator());

        chestScaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.scale_up);
        chestScaleAnimation.setDuration(DEFAULT_DURATION);
        chestScaleAnimation.setInterpolator(new ReverseInterpolator());
        chestScaleAnimation.setAnimationListener(chestUpListener);

        chestErrorAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.scale_down);
        chestErrorAnimation.setDuration(DEFAULT_DURATION);
        // fillAfter keeps the error shake at its end state after a failed attempt.
        chestErrorAnimation.setFillAfter(true);

        prizeTitleAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.prize_title_anim);
        prizeTitleAnimation.setDuration(DEFAULT_DURATION);

        prizeTitleAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Winning titles take the payment in whole units as a format argument; the
                // no-prize title has none. Like the picture, a prize name missing from the table
                // gets the generic winning title, and a null name the no-prize one.
                if (lotteryPrizeData.name != null && !lotteryPrizeData.name.equals(NO_PRIZE)) {
                    Integer titleId = prizeTypesTitles.get(lotteryPrizeData.name);
                    if (titleId == null) {
                        titleId = R.string.congratulations;
                    }
                    String infoTitle = String.format(getResources().getString(titleId), (lotteryPrizeData.payment / 100));
                    mainTitle.setText(infoTitle);
                } else {
                    mainTitle.setText(getString(prizeTypesTitles.get(NO_PRIZE)));
                }
                // canAttempt here comes from the info returned with the prize, so it decides
                // whether another chest can be opened.
                if (chestInfoData.canAttempt) {
                    infoSwitcher.showNext();
                    openNewChestButton.setClickable(true);
                    chestSwitcher.setClickable(true);
                    chestSwitcher.setOnClickListener(onOpenNewChestClickListener);
                } else {
                    cantOpenTodayTextViewBelowChest.setVisibility(View.VISIBLE);
                    infoSwitcher.setVisibility(View.GONE);
                }
            }
        });
    }

    private UnityAdsController unityAdsController = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unityAdsController = (UnityAdsController) OfferProviderManager.getInstance().getProviderController(OfferProvider.UNITYADS);
        if (unityAdsController != null && !unityAdsController.disabled) {
            UnityAds.addListener(unityAdsListener);
        }

        setContentView(R.layout.activity_chest);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_chest_label);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        UnityAds.addListener(unityAdsListener);

        // Views must be bound before listeners and animations are attached to them.
        bindViews();
        initClickListeners();
        initAnimations();

        chestSwitcher.setInAnimation(chestInAnimation);
        chestSwitcher.setOutAnimation(chestOutAnimation);

        mainTitle.setInAnimation(titleInAnimation);
        mainTitle.setOutAnimation(titleOutAnimation);

        // The TextSwitcher builds its two text views from this factory before any setText call.
        mainTitle.setFactory(viewFactory);

        balanceTextView.setText(formatMoney(UserPreferences.balance.getLong()));
    }

    private void bindViews() {
        mainTitle = findViewById(R.id.main_title);
        prizeTextView = findViewById(R.id.prize_text_view);
        sadSmileView = findViewById(R.id.sad_image_view);
        prizeTextViewLayout = findViewById(R.id.prize_text_view_layout);
        mainContainer = findViewById(R.id.main_container);
        chestProgressBar = findViewById(R.id.chest_progress_bar);
        progressBar = findViewById(R.id.progress_bar);
        jackpotChanceTextView = findViewById(R.id.jackpot_chance_text_view);
        jackpotSumTextView = findViewById(R.id.jackpot_sum_text_view);
        cantOpenTodayTextViewBelowChest = findViewById(R.id.cant_open_today_text_below_chest);
        openPriceTextView = findViewById(R.id.open_price_text_view);
        cantOpenTodayTextView = findViewById(R.id.cant_open_today_text);
        chestSwitcher = findViewById(R.id.chest_switcher);
        infoSwitcher = findViewById(R.id.info_switcher);
        chestImageView = findViewById(R.id.chest_with_prize_view);
        openNewChestButton = findViewById(R.id.open_new_chest_button);
        balanceTextView = findViewById(R.id.balance_text_view);
    }

    private void initClickListeners() {
        openNewChestButton.setOnClickListener(onOpenNewChestClickListener);
        findViewById(R.id.help_button).setOnClickListener(onHelpClickListener);
        chestSwitcher.setOnClickListener(onChestClickListener);
    }

    private View.OnClickListener onOpenNewChestClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            openNewChestButton.setClickable(false);
            // Plays the hide-and-return scale while the switcher flips back to the closed chest.
            chestSwitcher.startAnimation(chestChangeAnimation);
            chestSwitcher.showNext();
            // Refreshes price and jackpot figures from the chestInfoData stored by the last prize
            // result.
            invalidateInfoViews();
            infoSwitcher.showNext();
            mainTitle.setText("");
            prizeTextViewLayout.setVisibility(View.INVISIBLE);

            chestSwitcher.setClickable(true);
            chestSwitcher.setOnClickListener(onChestClickListener);
        }
    };

    private View.OnClickListener onHelpClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Util.showToast(LotteryActivity.this, getString(R.string.every_day_open));
        }
    };

    private View.OnClickListener onChestClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Clicks are blocked at once to stop a double tap from starting two attempts; each
            // early return below restores them.
            chestSwitcher.setClickable(false);

            // Checked against the locally stored balance, which onPrizeResult keeps in step with
            // the server.
            if (UserPreferences.balance.getLong() < chestInfoData.expense) {
                Util.showToast(LotteryActivity.this, R.string.no_balance_for_open);
                chestSwitcher.setClickable(true);
                return;
            }
            if (!IxriTecClient.hasInternetConnection(LotteryActivity.this)) {
                Util.showToast(LotteryActivity.this, R.string.not_connect_message);
                chestSwitcher.setClickable(true);
                return;
            }

            // With no usable ad controller or no video ready the chest opens straight away;
            // otherwise it opens only from the ad listener.
            if (unityAdsController == null || unityAdsController.disabled || !unityAdsController.isVideoAvailable()) {
                finishOpenChest();
            } else {
                unityAdsController.showVideo(LotteryActivity.this);
            }
        }
    };


    private IUnityAdsListener unityAdsListener = new UnityAdsListener() {
        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // Only a fully watched video opens the chest; any other finish state leaves it as it
            // is.
            if (finishState == UnityAds.FinishState.COMPLETED) {
                finishOpenChest();
            }
        }

    };

    /**
     * Sends the attempt and starts the scale-up together; the result and the animation end can
     * arrive in either order.
     */
    private void finishOpenChest() {
        chestSwitcher.setClickable(false);
        IxriTecUtil.lotteryAttempt();
        // Re-attached on every attempt because the error path in onPrizeResult clears it.
        chestScaleAnimation.setAnimationListener(chestUpListener);
        chestSwitcher.startAnimation(chestScaleAnimation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unityAdsController != null && !unityAdsController.disabled) {
            UnityAds.removeListener(unityAdsListener);
        }
    }


    @Override
    public void onStart() {
        // Subscribing before requesting info makes sure the reply is delivered to onInfoResult;
        // events stop after onStop.
        super.onStart();
        IxriTecClient.subscribe(this);
        IxriTecUtil.getLotteryInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        IxriTecClient.unsubscribe(this);
    }

    private void invalidateInfoViews() {
        openPriceTextView.setText(formatMoney(chestInfoData.expense));

        // jackpotWinRate is a fraction shown as a percent cut, not rounded, to two decimals:
        // 0.123456 gives 1234, then 12.34.
        float winRate = ((float) (int) (chestInfoData.jackpotWinRate * 10000.0)) / 100;

        jackpotChanceTextView.setText(winRate + "%");

        jackpotSumTextView.setText(formatMoney(chestInfoData.jackpotPayment));
    }

    /**
     * Amounts are kept in hundredths and the remainder is dropped: 12345 shows as 123 followed by
     * the short currency name.
     */
    private String formatMoney(long amount) {
        return String.valueOf(amount / 100) + " " + getString(R.string.currency_short);
    }

    /**
     * Returns true and shows the error toast when the response is an error, so callers only need
     * to return.
     */
    private boolean checkError(IxriTecResponse response) {
        if (response.isError()) {
            IxriTecUtil.showErrorToast(this, response);
            return true;
        }
        return false;
    }

    /**
     * Leaves only onAnimationEnd to subclasses.
     */
    public abstract class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationRepeat(final Animation animation) {
        }
        @Override
        public void onAnimationStart(final Animation animation) {
        }
    }

}
