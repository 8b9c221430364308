/*
 * Stand-in for Google Play services, which is a sign-in service and a game server that is not
 * rebuilt here: only the members this app calls.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    /**
     * This returns the email even when it was not requested, unlike Google's.
     */
    public String getEmail() {
        return email;
    }
}
