/*
 * Three separate helpers: reading the cached order strings from the tallerel_orders preferences,
 * opening the customer-service contact as a view intent, and moving an activity to the front.
 */
package com.tallerel.sdk.internal.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tallerel.sdk.common.core.SdkCore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class OrderCacheUtil {

    public static List<String> getCachedOrders(Context context) {
        // Returns a new list that is empty when nothing is stored; its order follows the set's
        // iteration and is not stable.
        return new ArrayList<>(context.getSharedPreferences("tallerel_orders", 0)
                .getStringSet("orders", new HashSet<String>()));
    }

    /** Opens the customer-service contact. */
    public static void contactService(String contactId, String extra) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contactId));
        intent.putExtra("extra", extra);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SdkCore.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void bringToFront(Activity activity) {
        Intent intent = new Intent(activity, activity.getClass());
        // REORDER_TO_FRONT moves an existing instance of this activity class to the top instead of
        // creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
