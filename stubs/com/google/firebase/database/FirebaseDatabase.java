// Stand-in for Firebase Realtime Database (not served here): a small in-memory database that
// ships the app's remote data, the MegatronApps row of this app, and keeps what is written to it
// for as long as the process lives.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final Map<String, Object> root = new LinkedHashMap<>();

    private FirebaseDatabase() {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("appName", "BluetoothBatteryWidget");
        row.put("dataId", 1L);
        row.put("showBanner", true);
        row.put("showInterstitial", true);
        row.put("showNative", true);
        row.put("interstitialCount", 3L);
        row.put("installCount", 0L);
        Map<String, Object> apps = new LinkedHashMap<>();
        apps.put("1", row);
        root.put("MegatronApps", apps);
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The node at the path, or null; with create, missing nodes on the way are made. */
    Object node(String[] path, boolean create) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            Map<String, Object> map = (Map<String, Object>) node;
            if (create && !(map.get(key) instanceof Map)) {
                map.put(key, new LinkedHashMap<String, Object>());
            }
            node = map.get(key);
        }
        return node;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }
}
