/*
 * Holds the user's profile. loadFromSettings builds it from stored preferences, updateFromResponse
 * merges a server reply into it, and saveToSettings writes it into an editor that the caller must
 * commit. Only the scalar fields go through preferences. The payment system, withdrawal and event
 * lists and the bonus config come only from responses. hasOffers and needUpdate are never set
 * here. A freshly loaded profile therefore has null lists and false flags.
 */
package com.ixritec.common.util;

import android.content.SharedPreferences;

import com.ixritec.common.api.profile.EventData;
import com.ixritec.common.api.profile.PaySystemData;
import com.ixritec.common.api.profile.UserResponse;
import com.ixritec.common.api.profile.WithdrawalData;
import com.ixritec.common.util.preferences.UserPreferences;

import java.io.Serializable;
import java.util.List;

/**
 * Изменяемые данные профиля пользователя.
 */
public class UserProfile implements Serializable {
    public List<PaySystemData> paySystemList;
    public List<WithdrawalData> withdrawalList;
    public List<EventData> eventList;
    public BonusConfig bonusConfig;

    /** ИД юзера */
    public String userId;

    /** Реферальный код */
    public String refCode;

    public Long balance;

    /** ИД выбранной платежной системы */
    public int psId;

    /** Отображаемые игровой профиль, зависит от ps */
    public String gameName;
    public String gameUid;
    public String balanceStr;
    public String gainedStr;
    public String gainedRefStr;
    public String minSumStr;

    public String userName;

    public String iconUrl;

    /** Доступны ли офферы. */
    public boolean hasOffers;

    /** Можно играть или нужно обновиться. */
    public boolean needUpdate;

    /**
     * Within this class, instances come only from loadFromSettings.
     */
    private UserProfile() {}

    /**
     * Загружает данные из настроек.
     */
    public static UserProfile loadFromSettings() {
        UserProfile result = new UserProfile();
        result.userId = UserPreferences.userId.getString();
        result.refCode = UserPreferences.userRefCode.getString();
        result.gameName = UserPreferences.gameName.getString();
        result.gameUid = UserPreferences.gameUid.getString();
        result.userName = UserPreferences.userName.getString();

        result.iconUrl = UserPreferences.iconUrl.getString();

        result.balanceStr = UserPreferences.balanceStr.getString();
        result.balance = UserPreferences.balance.getLong();
        result.gainedStr = UserPreferences.gained.getString();
        result.gainedRefStr = UserPreferences.gainedRef.getString();
        result.minSumStr = UserPreferences.minSum.getString();
        result.psId = UserPreferences.psId.getInt();
        return result;
    }

    /**
     * Сохраняет данные профиля в настройках, но пока не коммитит их.
     */
    public void saveToSettings(SharedPreferences.Editor editor) {
        // Writes the same twelve keys that loadFromSettings reads, so saving, committing and then
        // loading restores them. Nothing is stored until the caller commits or applies the editor.
        UserPreferences.userId.putString(editor, userId);
        UserPreferences.userRefCode.putString(editor, refCode);
        UserPreferences.gameName.putString(editor, gameName);
        UserPreferences.gameUid.putString(editor, gameUid);
        UserPreferences.minSum.putString(editor, minSumStr);
        UserPreferences.psId.putInt(editor, psId);
        UserPreferences.balanceStr.putString(editor, balanceStr);
        UserPreferences.balance.putLong(editor, balance);
        UserPreferences.gained.putString(editor, gainedStr);
        UserPreferences.gainedRef.putString(editor, gainedRefStr);
        UserPreferences.userName.putString(editor, userName);
        UserPreferences.iconUrl.putString(editor, iconUrl);
    }

    public void updateFromResponse(UserResponse<?> response) {
        // Optional response fields overwrite only when present, so a partial reply keeps earlier
        // values. The user block below is read without a check, so it must be non-null.
        if(response.gainedRef != null) {
            gainedRefStr = response.gainedRef;
        }
        if(response.gainedMoney != null) {
            gainedStr = response.gainedMoney;
        }
        // userId takes the numeric id as text, so id 42 gives "42". refCode takes the response
        // user's userId field.
        userId = String.valueOf(response.user.id);
        refCode = response.user.userId;
        balanceStr = response.user.balanceAsString;
        balance = response.user.balance;
        gameName = response.user.gameName;
        gameUid = response.user.gameUid;
        psId = response.user.paySystemId;
        if(response.minimalSum != null) {
            // Stored as the String.valueOf text, so 100 becomes "100".
            minSumStr = String.valueOf(response.minimalSum);
        }
        if(response.withdrawals != null){
            // The response's list is assigned by reference, not copied, so later changes to it
            // show here.
            withdrawalList = response.withdrawals;
        }

        if(response.events != null){
            eventList = response.events;
        }

        if(response.ps != null) {
            paySystemList = response.ps;
        }

        if(response.userName != null){
            userName = response.userName;
        }

        if(response.iconUrl != null){
            iconUrl = response.iconUrl;
        }

        if(response.bonusConfig != null){
            bonusConfig = response.bonusConfig;
        }
    }
}
