package com.lorvetor.sdk.third.helper;

import android.app.Activity;

import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;

/**
 * TapTap-only sign-in over the TapTap SDK.
 */
public class TapTapLoginHelper {

    private static final String TAG = "TapTapLoginHelper";
    private static final TapTapLoginHelper instance = new TapTapLoginHelper();
    private ILog log;

    public interface ILog {
        void debug(String tag, String msg);
    }

    public interface OnTapTapLoginListener {
        void onSuccess(AccessToken accessToken);

        void onCancel();

        void onError(AccountGlobalError error);
    }

    public static TapTapLoginHelper getInstance() {
        return instance;
    }

    public void setILog(ILog log) {
        this.log = log;
    }

    public void init(Activity activity, String clientId) {
        debug("init clientId=" + clientId);
        TapLoginHelper.init(activity, clientId);
    }

    public void login(Activity activity, final OnTapTapLoginListener listener) {
        debug("login");
        TapLoginHelper.startTapLogin(activity, new TapLoginHelper.LoginCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
                debug("login success");
                listener.onSuccess(token);
            }

            @Override
            public void onLoginCancel() {
                debug("login cancel");
                listener.onCancel();
            }

            @Override
            public void onLoginError(AccountGlobalError error) {
                debug("login error " + error.getMessage());
                listener.onError(error);
            }
        });
    }

    public void logout() {
        debug("logout");
        TapLoginHelper.logout();
    }

    private void debug(String msg) {
        if (log != null) {
            log.debug(TAG, msg);
        }
    }
}
