/*
 * Stand-in for Google Play services, which is a sign-in service and a game server that is not
 * rebuilt here: only the members this app calls. The sign-in intent is answered by whoever plays
 * the person signing in: a result whose "email" extra holds an address signs that account in and
 * makes it the last signed-in account; a result without one is a failed sign-in.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    private static GoogleSignInAccount lastSignedInAccount;

    /**
     * The context is ignored here. Only a sign-in made in this process counts, unlike Google's.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) {
            return new Task<>(null, new ApiException("sign-in failed or was cancelled"));
        }
        lastSignedInAccount = new GoogleSignInAccount(email);
        return new Task<>(lastSignedInAccount, null);
    }
}
