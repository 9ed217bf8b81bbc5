// Stand-in for Firebase Realtime Database (not served here): told the data read, or why not.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
