/*
 * Stand-in for Google Play services, which is a sign-in service and a game server that is not
 * rebuilt here: only the members this app calls. Scores are kept per leaderboard id in this process;
 * a leaderboard's intent names it and carries its score, and needs a signed-in account.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    private static final Map<String, Long> scores = new HashMap<>();
    private final GoogleSignInAccount account;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    /**
     * This keeps only the last score per id, whereas Google's keeps the best.
     */
    public void submitScore(String leaderboardId, long score) {
        scores.put(leaderboardId, score);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        if (account == null) {
            return new Task<>(null, new ApiException("not signed in"));
        }
        Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                .putExtra("leaderboardId", leaderboardId)
                .putExtra("score", scores.get(leaderboardId));
        return new Task<>(intent, null);
    }
}
