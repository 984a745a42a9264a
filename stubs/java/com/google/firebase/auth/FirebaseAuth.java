// Stand-in for Firebase Authentication, which is not served to this build: a sign-in service is
// not rebuilt here. It has only the members the app calls; nobody is ever signed in and every
// sign-in task fails plainly.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
  private static final FirebaseAuth INSTANCE = new FirebaseAuth();

  public static FirebaseAuth getInstance() {
    return INSTANCE;
  }

  public FirebaseUser getCurrentUser() {
    return null;
  }

  public Task<AuthResult> signInWithCustomToken(String token) {
    return Tasks.forException(
        new UnsupportedOperationException("Firebase Authentication is not available in this build"));
  }

  public void signOut() {}
}
