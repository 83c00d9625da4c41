// Stand-in for the OneSignal push SDK (com.onesignal.OneSignal); no registry serves it. It keeps the
// device's subscription, its tags and the notifications posted, in memory; nothing leaves the device.
package com.onesignal;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OneSignal {
    private static boolean subscribed = true;
    private static final Map<String, String> tags = new HashMap<>();
    private static final List<JSONObject> sent = new ArrayList<>();

    private OneSignal() {
    }

    public static void setSubscription(boolean enable) {
        subscribed = enable;
    }

    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }

    public static void postNotification(JSONObject notification) {
        sent.add(notification);
    }

    public static boolean isSubscribed() {
        return subscribed;
    }

    public static Map<String, String> getTags() {
        return Collections.unmodifiableMap(tags);
    }

    public static List<JSONObject> getSentNotifications() {
        return Collections.unmodifiableList(sent);
    }
}
