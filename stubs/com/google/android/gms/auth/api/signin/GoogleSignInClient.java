/*
 * Stand-in for Google Play services, which is a sign-in service and a game server that is not
 * rebuilt here: only the members this app calls.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }
}
