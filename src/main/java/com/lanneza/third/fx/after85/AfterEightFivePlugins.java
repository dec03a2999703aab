/*
 * Bridges the game-facing AbstractPlatformInterface plugin contract to the XwSDK channel SDK,
 * forwarding init, login, pay, role reporting, logout, exit and Activity lifecycle events, mostly
 * by posting the XwSDK call onto the main looper. Callbacks handed in by the host are kept in
 * fields and answered later from XwSDK listeners, so setLoginCallback must run before a login
 * result arrives, and setLogoutCallback before an SDK-side logout can be forwarded. mActivity
 * holds the Activity last seen by init, login, initUserInfo or onActivityResult, and logout and
 * the login meta-data reads use it. roleInfo is filled by reportedData and reused by exitApp.
 */
package com.lanneza.third.fx.after85;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.icu.text.NumberFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.hzwx.fx.sdk.core.entity.FxAuthInfo;
import com.hzwx.fx.sdk.core.entity.FxInitConfig;
import com.hzwx.fx.sdk.core.entity.FxPayResult;
import com.hzwx.fx.sdk.core.entity.FxResult;
import com.hzwx.fx.sdk.core.entity.PlatformPayParams;
import com.hzwx.fx.sdk.core.entity.Report;
import com.hzwx.fx.sdk.core.entity.RoleMessage;
import com.hzwx.fx.sdk.core.listener.InitCallback;
import com.hzwx.fx.sdk.core.listener.LoginCallback;
import com.hzwx.fx.sdk.core.listener.LogoutCallback;
import com.hzwx.fx.sdk.core.listener.PayResultListener;
import com.hzwx.fx.sdk.core.plugin.AbstractPlatformInterface;
import com.hzwx.fx.sdk.core.utils.AppUtil;
import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.OnLoginListener;
import com.lorvetor.sdk.api.OnLogoutListener;
import com.lorvetor.sdk.api.OnPayListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.api.XwSDK;

import java.text.ParseException;

public class AfterEightFivePlugins extends AbstractPlatformInterface
{
	private static final String TAG = "sy-third-85";
	/**
	 * Last role reported through reportedData, overwritten in place on each report; it stays null
	 * until the first report, and exitApp passes whatever it holds to exitSdk.
	 */
	private RoleInfo roleInfo;
	/**
	 * Most recent Activity passed to init, login, initUserInfo or onActivityResult; reportedData
	 * sends nothing while it is null.
	 */
	private Activity mActivity;
	private InitCallback initCallback;
	private LoginCallback loginCallback;
	private LogoutCallback logoutCallback;
	/**
	 * Read once from meta-data in init and attached as ext info to every successful login.
	 */
	private String tallerelAppId;
	/**
	 * Listener of the latest pay call; a second pay started before the first finishes replaces it,
	 * so the listeners of both payments report to the newer one.
	 */
	private PayResultListener payCallback;
	/**
	 * Separator placed between user id and token when login builds the uid.
	 */
	private String linkChar = "__bwh__";

	@Override
	public void initApplication(Application context)
	{
		Log.w(TAG, "initApplication: ");
	}

	/**
	 * Stores the host callback and Activity, reads the app id meta-data, and reports init as
	 * finished at once without waiting on XwSDK, then registers the SDK logout listener.
	 */
	@Override
	public void init(final Activity context, FxInitConfig config, InitCallback callBack)
	{
		Log.w(TAG, "init: ");
		// 保存平台对接的回调
		initCallback = callBack;
		mActivity = context;
		this.tallerelAppId = AppUtil.getMetaData(context, "tallerel_appid", "1163");
		// 初始化回调
		callBack.initFinish();

		// Logouts started from the SDK side are forwarded only if setLogoutCallback has stored a
		// callback by then; otherwise they are dropped.
		XwSDK.setOnSdkLogoutListener(new OnLogoutListener()
		{
			@Override
			public void onLogout(Bundle bundle)
			{
				if (logoutCallback != null)
				{
					logoutCallback.logout();
				}
			}
		});
	}

	@Override
	public void setLoginCallback(final LoginCallback loginCallback)
	{
		Log.w(TAG, "setLoginCallback: ");
		this.loginCallback = loginCallback;

	}


	/**
	 * Runs on the main looper; a session XwSDK still reports as logged in is logged out first, so
	 * any existing session is ended before XwSDK.login is called.
	 */
	@Override
	public void login(final Activity activity)
	{
		Log.w(TAG, "login ");
		this.mActivity = activity;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{

				if (XwSDK.isLogin())
				{
					XwSDK.logout(activity);
				}
				XwSDK.login(activity, new OnLoginListener()
				{
					@Override
					public void onLoginSuccess(Bundle data)
					{
						String userId = data.getString("key_user_id");
						String token = data.getString("key_token");
						// Example: user id "42" and token "abc" give the uid "42__bwh__abc".
						String uid = userId + linkChar + token;

						FxAuthInfo authInfo = new FxAuthInfo(uid, userId, token);

						// App key, channel, game id and game secret come from manifest meta-data
						// through mActivity, with the empty string passed as fallback.
						authInfo.setAppKey(AppUtil.getMetaData(mActivity, "YW_APPKEY", ""));
						authInfo.setExtInfo(tallerelAppId);
						authInfo.setChannel(AppUtil.getMetaData(mActivity, "WX_FX_CHANNEL_ID", ""));
						authInfo.setGameId(AppUtil.getMetaData(mActivity, "WX_FX_GAME_ID", ""));
						authInfo.setGameSecret(AppUtil.getMetaData(mActivity, "WX_FX_GAME_SECRET", ""));

						// loginCallback is called without a null check, so setLoginCallback must
						// have run first.
						loginCallback.loginResult(FxResult.SUCCESS, authInfo, "登录成功", false);
					}

					@Override
					public void onLoginFailed(String reason)
					{
						Log.e(TAG, "onLoginFailed: " + reason);
						loginCallback.loginResult(FxResult.FAILURE, null, "登录错误", false);
					}
				});
			}
		});
	}

	@Override
	public void initUserInfo(Activity context, String roleId, String roleName, String gameServer)
	{
		Log.w(TAG, "initUserInfo: ");
		this.mActivity = context;
	}

	/**
	 * Checks inputs and login state, rejects amounts that are not whole yuan, converts fen to yuan
	 * and hands the order to XwSDK.pay on the main looper; each rejection reports FAILURE
	 * synchronously to payResultListener.
	 */
	@Override
	public void pay(final Activity activity, PlatformPayParams payParams, PayResultListener payResultListener)
	{
		Log.w(TAG, "pay: " + AppUtil.toJson(payParams));
		if (activity == null || payParams == null)
		{
			Log.d(TAG, "pay>>>>activity or payMap is null");
			payResultListener.finish(FxPayResult.FAILURE, "支付参数错误");
			return;
		}
		if (!XwSDK.isLogin())
		{
			Toast.makeText(activity, "登录状态异常", Toast.LENGTH_SHORT).show();
			payResultListener.finish(FxPayResult.FAILURE, "登录状态异常");
			return;
		}
		// The channel SDK takes whole yuan only.
		if (payParams.getTotalFee() % 100 != 0)
		{
			// Example: 650 fen leaves remainder 50 and is rejected here; 600 passes, and so does
			// 0, which becomes a price of 0.
			payResultListener.finish(FxPayResult.FAILURE, "支付金额须为整元");
			return;
		}
		// Stored in the field so the asynchronous listener below can report to it.
		payCallback = payResultListener;
		String amount = String.valueOf(payParams.getTotalFee());
		String finalPrice = fenToYuan(amount); //默认人民币 单位为分，转换成元
		PayInfo payInfo = new PayInfo();
		// Because the fee is a multiple of 100, fenToYuan yields a string with no fraction and no
		// grouping separators (600 gives "6", 100000 gives "1000"), which Integer.parseInt
		// accepts.
		payInfo.setPrice(Integer.parseInt(finalPrice));
		payInfo.setOrderId(payParams.getCpTradeNo());
		payInfo.setServerId(payParams.getServerId());
		payInfo.setServerName(payParams.getServerName());
		payInfo.setRoleId(payParams.getAppRoleId());
		payInfo.setRoleName(payParams.getAppRoleName());
		payInfo.setRoleLevel(payParams.getAppRoleLevel());
		// Ext carries the tp value when it is set, and otherwise falls back to the CP trade
		// number.
		payInfo.setExt(TextUtils.isEmpty(payParams.getTp())?payParams.getCpTradeNo():payParams.getTp());

		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				// Success, failure and cancel each map to the matching FxPayResult on payCallback;
				// the failure reason is appended to the message.
				XwSDK.pay(activity, payInfo, new OnPayListener()
				{
					@Override
					public void onPaySuccess(Bundle data)
					{
						String orderId = data.getString("key_order_id");
						Log.d(TAG, "支付成功，orderid=" + orderId);
						payCallback.finish(FxPayResult.SUCCESS, "支付成功");
					}

					@Override
					public void onPayFailed(String reason)
					{
						Log.e(TAG, "支付失败");
						payCallback.finish(FxPayResult.FAILURE, "支付失败" + reason);
					}

					@Override
					public void onPayCancel()
					{
						Log.e(TAG, "支付取消");
						payCallback.finish(FxPayResult.CANCEL, "支付取消");
					}
				});

			}
		});


	}

	/**
	 * 上报游戏数据
	 */
	@Override
	public void reportedData(Report reportType, RoleMessage role)
	{
		Log.v(TAG, "reportedData: " + reportType + ": " + AppUtil.toJson(role));
		// Nothing is sent until an Activity has been seen, and nothing is sent when role is null.
		if (mActivity == null || role == null)
		{
			return;
		}
		// One RoleInfo is reused across reports, with all five fields overwritten each time;
		// exitApp later passes this same object.
		if (roleInfo == null)
		{
			roleInfo = new RoleInfo();
		}
		roleInfo.setRoleId(role.getRoleId());
		roleInfo.setRoleName(role.getRoleName());
		roleInfo.setRoleLevel(String.valueOf(role.getLevel()));
		roleInfo.setServerId(role.getServerId());
		roleInfo.setServerName(role.getServerName());

		// Report types other than these three only refresh roleInfo and send nothing to XwSDK.
		switch (reportType)
		{
			case UPGRADE_LEVEL:
				// 角色升级上报
				Log.i(TAG, "UPGRADE_LEVEL: " + AppUtil.toJson(roleInfo));
				XwSDK.onRoleInfoChange(roleInfo);
				break;
			case ENTER_GAME:
				// 角色登录上报游戏数据
				Log.i(TAG, "ENTER_GAME: " + AppUtil.toJson(roleInfo));
				XwSDK.onEnterGame(roleInfo);
				break;
			case CREATE_ROLE:
				// 角色创建上报
				Log.i(TAG, "CREATE_ROLE: " + AppUtil.toJson(roleInfo));
				XwSDK.onRoleCreate(roleInfo);
				break;
		}

	}


	/**
	 * Starts the SDK exit flow with the last reported role; the process is ended through
	 * AppUtil.exitApp only once XwSDK calls onSdkExit.
	 */
	@Override
	public void exitApp(final Activity activity)
	{
		Log.w(TAG, "exitApp: ");
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				XwSDK.exitSdk(activity, roleInfo, new OnExitListener()
				{
					@Override
					public void onSdkExit()
					{
						AppUtil.exitApp(activity);

					}
				});
			}
		});
	}

	/**
	 * Keeps the callback in this class as well as in the base class, because the SDK logout
	 * listener registered in init reads this field.
	 */
	@Override
	public void setLogoutCallback(LogoutCallback callBack)
	{
		super.setLogoutCallback(callBack);
		Log.w(TAG, "setLogoutCallback: ");
		logoutCallback = callBack;
	}

	/**
	 * Logs out on the main looper using mActivity, the last Activity recorded, rather than an
	 * Activity passed by the caller.
	 */
	@Override
	public void logout(boolean killProcess)
	{
		Log.w(TAG, "logout: ");
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				XwSDK.logout(mActivity);
			}
		});
	}

	/**
	 * Switching account here only logs the current user out of XwSDK, on the main looper.
	 */
	@Override
	public void switchingAccount(final Activity activity)
	{
		super.switchingAccount(activity);
		Log.w(TAG, "switchingAccount: ");
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				XwSDK.logout(activity);
			}
		});
	}

///-----------Activity 生命周期--------------////

	@Override
	public void onCreate(final Activity activity, Bundle savedInstanceState)
	{
		// The lifecycle forwarders below post their XwSDK call to the main looper, so the call
		// runs after the current message finishes rather than inside the host's callback;
		// onActivityResult and onBackPressed call XwSDK directly instead.
		Log.w(TAG, "onCreate: ");
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				XwSDK.onCreate(activity);
			}
		});
	}

	@Override
	public void onStart(final Activity activity)
	{
		Log.w(TAG, "onStart: ");
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				XwSDK.onStart(activity);
			}
		});
	}

	@Override
	public void onResume(final Activity activity)
	{
		Log.w(TAG, "onResume: ");
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				XwSDK.onResume(activity);
			}
		});
	}

	@Override
	public void onPause(final Activity activity)
	{
		Log.w(TAG, "onPause: ");
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				XwSDK.onPause(activity);
			}
		});
	}

	@Override
	public void onStop(final Activity activity)
	{
		super.onStop(activity);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				XwSDK.onStop(activity);
			}
		});
	}

	@Override
	public void onRestart(final Activity context)
	{
		super.onRestart(context);
		Log.w(TAG, "onRestart: ");

		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				XwSDK.onRestart(context);
			}
		});
	}

	@Override
	public void onNewIntent(final Activity activity, Intent intent)
	{
		super.onNewIntent(activity, intent);
		Log.w(TAG, "onNewIntent: ");
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				XwSDK.onNewIntent(activity, intent);
			}
		});
	}

	@Override
	public void onConfigurationChanged(final Activity activity, Configuration newConfig)
	{
		Log.w(TAG, "onConfigurationChanged: ");
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
			}
		});
	}

	@Override
	public void onWindowFocusChanged(final Activity activity, boolean hasFocus)
	{
		super.onWindowFocusChanged(activity, hasFocus);
		Log.w(TAG, "onWindowFocusChanged: ");
	}

	@Override
	public void onDestroy(final Activity activity)
	{
		Log.w(TAG, "onDestroy: ");
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				XwSDK.onDestroy(activity);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		Log.w(TAG, "onRequestPermissionsResult: ");
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
			}
		});
	}

	@Override
	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(context, requestCode, resultCode, data);
		Log.w(TAG, "onActivityResult: ");
		// Also refreshes mActivity so that a later logout or login meta-data read uses this
		// Activity.
		mActivity = context;
		XwSDK.onActivityResult(context, requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState)
	{
		super.onSaveInstanceState(activity, outState);
		Log.w(TAG, "onSaveInstanceState: ");
	}
	@Override
	public void onBackPressed(Activity activity)
	{
		super.onBackPressed(activity);
		Log.w(TAG, "onBackPressed: ");
		XwSDK.onBackPressed(activity);
	}

	/**
	 * 将分为单位的价格转换为元
	 */
	private String fenToYuan(String cent)
	{
		// Parses the fen string with the default-locale formatter, divides by 100 and re-formats
		// with at most two decimals and no grouping: "250" gives "2.5" and "100000" gives "1000".
		NumberFormat instance = NumberFormat.getInstance();
		double amountDouble = 0;
		try
		{
			amountDouble = instance.parse(cent).doubleValue();
			amountDouble = amountDouble / 100;
			instance.setGroupingUsed(false);
			instance.setMaximumFractionDigits(2);
			cent = instance.format(amountDouble);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		// On a parse failure the input string comes back unchanged, still in fen.
		return cent;
	}

	/**
	 * Resolves the app label from its string resource id; any failure, such as labelRes being 0
	 * when the label is not a resource, prints the trace and returns null.
	 */
	public static String getAppName(Context context)
	{
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

}
