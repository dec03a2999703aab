/*
 * A process-wide in-memory list of order strings: init empties it and addPendingOrder appends,
 * keeping duplicates and insertion order.
 */
package com.tallerel.sdk.internal.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Orders whose result is still pending, restored at start. */
public class ConfigStore {

    private static final List<String> pendingOrders = new ArrayList<>();

    public static void init(Context context) {
        pendingOrders.clear();
    }

    public static void addPendingOrder(String order) {
        pendingOrders.add(order);
    }
}
