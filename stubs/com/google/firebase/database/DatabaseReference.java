// Stand-in for Firebase Realtime Database (not served here): a path in the in-memory database;
// updateChildren writes the given fields under it at once and answers with a completed Task.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String[] path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String key) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = key;
        return new DatabaseReference(database, childPath);
    }

    /**
     * A null value is stored, not deleted, and a key with slashes stays one child; real Firebase
     * deletes the child and follows the path.
     */
    public Task<Void> updateChildren(Map<String, Object> update) {
        synchronized (database) {
            Map<String, Object> node = (Map<String, Object>) database.node(path, true);
            for (Map.Entry<String, Object> entry : update.entrySet()) {
                node.put(entry.getKey(), entry.getValue() instanceof Integer ? ((Integer) entry.getValue()).longValue() : entry.getValue());
            }
        }
        return Tasks.forResult(null);
    }
}
