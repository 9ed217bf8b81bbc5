// Stand-in for Firebase Realtime Database (not served here): a read of the children under a
// path, optionally those whose child `orderBy` equals a value, answered on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseDatabase database;
    final String[] path;
    final String orderBy;
    final Object equalTo;

    Query(FirebaseDatabase database, String[] path, String orderBy, Object equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    /**
     * Children keep their stored order here; real Firebase sorts them by this child's value.
     */
    public Query orderByChild(String key) {
        return new Query(database, path, key, null);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    /**
     * onCancelled is never called in this stub.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(read()));
    }

    DataSnapshot read() {
        Object node;
        synchronized (database) {
            node = DataSnapshot.copy(database.node(path, false));
        }
        if (orderBy != null && node instanceof Map) {
            Map<String, Object> matching = new LinkedHashMap<>();
            for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
                Object value = child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderBy) : null;
                if (equalTo == null || Objects.equals(equalTo, value)) {
                    matching.put(child.getKey(), child.getValue());
                }
            }
            node = matching;
        }
        return new DataSnapshot(path.length == 0 ? null : path[path.length - 1], node);
    }
}
