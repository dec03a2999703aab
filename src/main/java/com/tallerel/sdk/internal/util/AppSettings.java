/*
 * Persists two per-install values in the tallerel_settings preferences: the privacy flag and a
 * random device id. Every call fetches the preferences through SdkCore's context, so that context
 * must be set before any use.
 */
package com.tallerel.sdk.internal.util;

import android.content.SharedPreferences;

import com.tallerel.sdk.common.core.SdkCore;

import java.util.UUID;

public class AppSettings {

    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences sp() {
        return SdkCore.getContext().getSharedPreferences("tallerel_settings", 0);
    }

    public boolean isPrivacyAgreed() {
        return sp().getBoolean("privacy_agreed", false);
    }

    public void setPrivacyAgreed() {
        sp().edit().putBoolean("privacy_agreed", true).apply();
    }

    /** This install's device id, made once. */
    public String getDeviceId() {
        if (!sp().contains("device_id")) {
            // apply writes to disk later but updates the in-memory copy at once, so the read below
            // already sees the new id, and later calls keep returning it.
            sp().edit().putString("device_id", UUID.randomUUID().toString()).apply();
        }
        return sp().getString("device_id", null);
    }
}
