// Stand-in for Firebase Authentication (see FirebaseAuth): the signed-in user, of which there is
// never one.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {
  public abstract String getUid();

  public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
