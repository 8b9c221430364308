/*
 * Stand-in for Google Play services, which is a sign-in service and a game server that is not
 * rebuilt here: only the members this app calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
