/*
 * Shows a custom dialog offering Google sign-in for game services, and nothing is displayed until
 * setupAndShowDialog inflates the layout, wires both buttons and shows it. Cancel records in
 * "BingoSettings" and in UserSettings that the dialog was shown, then opens a confirmation whose
 * OK dismisses this dialog. Sign in launches the Google sign-in screen from the hosting Activity,
 * whose onActivityResult receives the outcome under Constants.GOOGLE_SIGN_IN.
 */
package com.obneza.bingo_paid_app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.obneza.bingo_paid_app.R;
import com.obneza.bingo_paid_app.model.BasicBingo;
import com.obneza.bingo_paid_app.model.Constants;
import com.obneza.bingo_paid_app.model.UserSettings;

public class GoogleSignInAlertDialog extends AlertDialog implements View.OnClickListener {

    private GoogleSignInClient mGoogleSignInClient;
    private Button btnCancel;
    private SignInButton btnSignIn;
    /**
     * Must be an Activity, because signIn casts it to start the sign-in screen for a result.
     */
    private Context mContext;

    protected GoogleSignInAlertDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setupAndShowDialog() {
        LayoutInflater factory = LayoutInflater.from(getContext());
        // Inflated with a null parent because setView places it inside the dialog's own window.
        View loginAlertDialogView = factory.inflate(R.layout.login_google_dialog, null);
        setView(loginAlertDialogView);
        //initialize buttons
        btnCancel = loginAlertDialogView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnSignIn = loginAlertDialogView.findViewById(R.id.btn_sign_in);
        btnSignIn.setOnClickListener(this);

        show();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; clicks from any other view have no effect.
        switch (view.getId()) {
            case R.id.btn_cancel:
                showCancelDialog();
                SharedPreferences pref = mContext.getSharedPreferences("BingoSettings",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // apply saves asynchronously, and UserSettings is updated in the same step so the
                // in-memory flag matches at once.
                editor.putBoolean("is_google_dialog_showed", true).apply();
                UserSettings.setIsGoogleLoginDialogShowed(true);
                break;
            case R.id.btn_sign_in:
                signIn();
                break;
        }
    }

    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getString(R.string.cancel_sign_in));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismisses the sign-in dialog itself; the confirmation closes on its own when its
                // button is pressed.
                dismiss();
            }
        });
        builder.show();
    }

    private void signIn() {
        // Games sign-in that also requests the user's e-mail address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions
                .DEFAULT_GAMES_SIGN_IN)
                .requestEmail()
                .build();
        // The client is built on the application object rather than on the dialog's context.
        mGoogleSignInClient = GoogleSignIn.getClient(BasicBingo.getApp(), gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // request code for the sign-in result
        ((Activity)mContext).startActivityForResult(signInIntent, Constants.GOOGLE_SIGN_IN);
    }

}
