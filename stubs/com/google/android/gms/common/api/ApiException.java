/*
 * Stand-in for Google Play services, which is a sign-in service and a game server that is not
 * rebuilt here: only the members this app calls.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
