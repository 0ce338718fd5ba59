// Stand-in for Firebase instance ids (firebase-iid is not served here): d() is the token of this
// install, made once and kept for the life of the process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String d() {
        if (token == null) {
            // Lost on restart, unlike Firebase's.
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
