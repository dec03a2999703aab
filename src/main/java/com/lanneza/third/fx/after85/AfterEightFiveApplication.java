/*
 * Application subclass that lets the XwApplication base run its attachBaseContext and onCreate
 * work first, then writes a warning-level log line after each.
 */
package com.lanneza.third.fx.after85;

import android.content.Context;
import android.util.Log;

import com.lorvetor.sdk.api.XwApplication;

public class AfterEightFiveApplication extends XwApplication
{

	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		Log.w("sy-third-85", "Application attachBaseContext: ");
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.w("sy-third-85", " Application onCreate: ");
	}


}
