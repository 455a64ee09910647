/*
 * Gives EventBus a fixed map from each subscriber activity class to the handler methods it
 * declares, with each handler's event type and delivery options. A static initializer fills the
 * map once, when the class loads. After that, getSubscriberInfo only reads it, so EventBus can
 * find handlers by lookup.
 */
package com.ixritec.common.util;

import com.ixritec.common.api.AcceptTermsResponse;
import com.ixritec.common.api.AuthorizeResponse;
import com.ixritec.common.api.BonusCodeUseResponse;
import com.ixritec.common.api.CodeResponse;
import com.ixritec.common.api.Responses;
import com.ixritec.common.api.WithdrawalResponse;
import com.ixritec.common.api.profile.ChestInfoData;
import com.ixritec.common.api.profile.ChestResultData;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Индекс подписчиков EventBus. */
public class Index implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class, with one entry per class; a second putIndex for the same class
     * would replace the first.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();


        // Each SubscriberMethodInfo names a handler method and the event type it takes. MAIN asks
        // EventBus to deliver on the main thread. The true passed to SimpleSubscriberInfo asks it
        // to check superclasses for handlers too.
        putIndex(new SimpleSubscriberInfo(com.ixritec.common.gui.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onProfileResponse", Responses.UserAccountResponse.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginResponse", Responses.UserSignUpResponse.class, ThreadMode.MAIN),
        }));

        // No thread mode is given, so EventBus uses its POSTING default and onBonusResult runs on
        // whatever thread posted the event.
        putIndex(new SimpleSubscriberInfo(com.ixritec.common.gui.BonusCodeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBonusResult", BonusCodeUseResponse.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.ixritec.common.gui.EventsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onProfileResponse", Responses.UserAccountResponse.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginResponse", Responses.UserSignUpResponse.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserWithdrawals", WithdrawalResponse.class),
            new SubscriberMethodInfo("onUserProfile", UserProfile.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onCodeChanged", CodeResponse.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.ixritec.common.gui.AuthorizeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAuthResponse", AuthorizeResponse.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.ixritec.common.gui.LaunchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onProfileResponse", Responses.UserAccountResponse.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginResponse", Responses.UserSignUpResponse.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.ixritec.common.gui.LotteryActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInfoResult", ChestInfoData.class),
            new SubscriberMethodInfo("onPrizeResult", ChestResultData.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.ixritec.common.gui.SignupActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginResponse", Responses.UserSignUpResponse.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserProfile", UserProfile.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.ixritec.common.gui.UserTermsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAgreementResponse", AcceptTermsResponse.class, ThreadMode.MAIN),
        }));

    }

    /**
     * The key is the class reported by the info itself, so a lookup matches only that exact class.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes not listed here get null, meaning no indexed handlers.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
