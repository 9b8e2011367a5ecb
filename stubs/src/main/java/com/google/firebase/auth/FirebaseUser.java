// Stand-in for Firebase Auth's FirebaseUser (com.google.firebase.auth): a signed-in user (none ever exists here).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
