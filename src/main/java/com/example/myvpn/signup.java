/*
 * Sign-up screen activity that slides its form in, checks the name, email and password on a
 * throttled button tap, then runs an AsyncTask that passes those fields to
 * NetworkUtils.saveUserData. The task's reply string picks either a snackbar or an
 * email-confirmation bottom sheet. A separate invitation dialog posts a referral code as JSON on a
 * background thread and handles the reply on the main thread. Only a code the server marks valid
 * is stored in referral_code1, which the sign-up task reads, so the code must be confirmed before
 * the sign-up tap for it to be sent. The dialog and loading fields are shared by the dialog
 * handler, the network error path and handleServerResponse, which use them to re-enable submit and
 * dismiss the indicator.
 */
package com.example.myvpn;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class signup extends AppCompatActivity {
    EditText editTextTextEmailAddress2;
    /**
     * Copied from the inputs on each tap that passes the throttle, and read later by onPostExecute
     * to fill the confirmation sheet's arguments.
     */
    String email;
    String name;
    /**
     * Screen height in dp, set once in onCreate.
     */
    public float dpheight;
    /**
     * Holds the most recent invitation dialog; each tap on inv builds a new one and overwrites
     * this field.
     */
    Dialog dialog;
    ImageView inv;
    /**
     * Progress indicator shown while a referral check is in flight; both the reply handler and the
     * network error path dismiss it.
     */
    loading loading;
    /**
     * Stays null until the server reports a referral code valid; SignUpTask passes whatever it
     * holds at the moment it runs.
     */
    String referral_code1;
    /**
     * Pending snackbar shown while sign-up runs; within this class only the verify branch of
     * onPostExecute dismisses it.
     */
    Snackbar snackbar;

    private boolean isPasswordHidden = true;
    /**
     * Gate for the sign-up button: a tap clears it, and a delayed post restores it after
     * CLICK_DELAY milliseconds (3000, so three seconds).
     */
    private boolean isButtonClickable = true;
    private static final long CLICK_DELAY = 3000;
    private DatabaseHelper databaseHelper;

    /**
     * Exact, case-sensitive matches only, so "Password" is not caught; "qwerty" and "zxcvbnm" are
     * shorter than 8 and are already rejected by the length check in the click handler.
     */
    private static final String[] COMMON_PASSWORDS = {
            "11111111", "12345678", "password", "1234567890",
            "zxcvbnm", "lkjhgfdsa", "asdfghjkl", "87654321",
            "mnbvcxzz", "qwerty"
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        // A white status bar needs the light-status-bar flag so the system icons are drawn dark
        // and stay visible.
        setLightStatusBarIconColor(true);
        inv = findViewById(R.id.inv);
        ImageView inv2 = findViewById(R.id.inv2);

        inv2.setOnClickListener(v -> SnackbarUtil.showSnackbar(signup.this, getString(R.string.comingsoon), Color.GREEN, Color.BLACK));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Converts pixels to dp, e.g. 2400 px at density 3.0 gives 800.
        dpheight = displayMetrics.heightPixels / displayMetrics.density;





        Button button = findViewById(R.id.button);
        EditText editTextName=findViewById(R.id.editTextText);
        editTextTextEmailAddress2 = findViewById(R.id.editTextTextEmailAddress2);

        ImageView eye=findViewById(R.id.imageView2);
        EditText editTextTextPassword2 = findViewById(R.id.editTextTextPassword2);
        TextView textView5 = findViewById(R.id.textView5);
        TextView textView7 = findViewById(R.id.textView7);
        TextView textView8 = findViewById(R.id.textView8);

        TextView textView9 = findViewById(R.id.textView9);
        // Starts each view 440 px below its final place and moves it up over one second; the one
        // animation instance is shared by all these views.
        TranslateAnimation slideInUp = new TranslateAnimation(0, 0, 440, 0);
        slideInUp.setDuration(1000);
        button.startAnimation(slideInUp);
        editTextTextPassword2.startAnimation(slideInUp);
        editTextTextEmailAddress2.startAnimation(slideInUp);
        editTextName.startAnimation(slideInUp);

        eye.startAnimation(slideInUp);
        inv.startAnimation(slideInUp);


        // The text views take 1500 ms, so they arrive after the inputs and button.
        TranslateAnimation slowSlideInUp = new TranslateAnimation(0, 0, 440, 0);
        slowSlideInUp.setDuration(1500);
        textView5.startAnimation(slowSlideInUp);
        textView7.startAnimation(slowSlideInUp);
        textView8.startAnimation(slowSlideInUp);
        textView9.startAnimation(slowSlideInUp);





        GradientDrawable border = new GradientDrawable();
        float cornerRadius = getResources().getDimension(R.dimen.card_corner_radius);
        border.setCornerRadius(cornerRadius);

        // Converts 2 dp to pixels for the outline, e.g. 6 px at density 3.0.
        int borderWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        border.setStroke(borderWidth, getResources().getColor(R.color.def));


        button.setBackground(border);

        databaseHelper = new DatabaseHelper(this);
        button.setOnClickListener(v -> {

            if (isButtonClickable) {
                isButtonClickable = false;

                // The re-enable is scheduled before validation, so even a tap that fails
                // validation blocks further taps for three seconds.
                new Handler(Looper.getMainLooper()).postDelayed(() -> isButtonClickable = true, CLICK_DELAY);


                name = editTextName.getText().toString().trim();
                email = editTextTextEmailAddress2.getText().toString().trim();
                String password = editTextTextPassword2.getText().toString().trim();
                // Only shows a no-connection dialog; validation and the request still go ahead.
                checkInternetConnection();

                // The name is trimmed first, so " a " counts as one character and is rejected.
                if (name.length() < 2) {
                    editTextName.setError(getString(R.string.the));
                    editTextName.requestFocus();
                    return;
                }

                if (email.isEmpty()) {
                    editTextTextEmailAddress2.setError(getString(R.string.emai));
                    editTextTextEmailAddress2.requestFocus();
                    return;
                }
                // A loose check that only needs an "@" and a "." anywhere, so "a.b@c" passes.
                if (!email.contains("@") || !email.contains(".")) {
                    editTextTextEmailAddress2.setError(getString(R.string.emai));
                    editTextTextEmailAddress2.requestFocus();
                    return;
                }

                // Measured after trim, so leading or trailing spaces don't count toward the 8
                // characters; unlike the other fields, the failure at 169 sets no focus.
                if (password.length() < 8) {
                    editTextTextPassword2.setError(getString(R.string.characters));
                    editTextTextPassword2.requestFocus();
                    return;
                }
                if (!isPasswordValid(password)) {
                    editTextTextPassword2.setError(getString(R.string.Chooseastrongerpassword));
                    return;
                }
                // Stored in a field so onPostExecute can dismiss it once the server replies.
                snackbar=SnackbarUtil.showPendingSnackbar(this, Color.argb(225, 200, 200, 200), Color.BLACK, R.raw.loading);

                SignUpTask signUpTask = new SignUpTask();
                // Argument order email, name, password matches the indices read in doInBackground;
                // a new task is needed per tap because an AsyncTask runs once.
                signUpTask.execute(email, name, password);
            }
        });
        inv.setOnClickListener(v -> {
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_invitation);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextInputEditText editTextEmail = dialog.findViewById(R.id.editText_email);
            Button buttonSubmit = dialog.findViewById(R.id.button_submit);
            Button buttonCancel = dialog.findViewById(R.id.button_cancel);


            buttonCancel.setOnClickListener(v1 -> dialog.dismiss());


            buttonSubmit.setOnClickListener(v1 -> {
                // requireNonNull throws if the field returns no Editable; otherwise surrounding
                // spaces are trimmed before the empty check.
                String referralCode = Objects.requireNonNull(editTextEmail.getText()).toString().trim();
                if (referralCode.isEmpty()) {
                    editTextEmail.setError(getString(R.string.Pleaseenteravalidcode));
                    return;
                }
                // غیرفعال کردن دکمه ثبت در زمان ارسال
                buttonSubmit.setEnabled(false);

                // Shown before the request starts; handleServerResponse's finally block or the
                // network error path dismisses it.
                loading = new loading();
                loading.show(getSupportFragmentManager(), "loading");


                // Here this is the activity, since the lambda has no this of its own.
                sendReferralCodeToServer(this, referralCode);
            });

            dialog.show();
        });




        ImageView imageViewPassword = findViewById(R.id.imageView_hidden);
        imageViewPassword.setOnClickListener(v -> {
            // The password starts hidden; the first tap shows it as plain text and the next tap hides
            // it again.
            if (isPasswordHidden) {
                imageViewPassword.setImageResource(R.drawable.eye);
                // Dropping the password variation makes the field show its text in plain form.
                editTextTextPassword2.setInputType(InputType.TYPE_CLASS_TEXT);
                isPasswordHidden = false;
            } else {
                imageViewPassword.setImageResource(R.drawable.hidden);
                editTextTextPassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                isPasswordHidden = true;
            }
        });
        imageViewPassword.startAnimation(slideInUp);

        ImageView imageViewback = findViewById(R.id.imageView_back);
        imageViewback.setOnClickListener(v -> {
            finish();
        });

        // Checks the connection once when the screen opens, in addition to the check on each
        // sign-up tap.
        checkInternetConnection();
    }

    /**
     * Returns false for an empty string, an exact common password, or a password that is one digit
     * or one letter repeated throughout; otherwise it requires at least 6 characters.
     */
    private boolean isPasswordValid(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }

        for (String weakPassword : COMMON_PASSWORDS) {
            if (password.equals(weakPassword)) {
                return false;
            }
        }

        // Pattern.matches must cover the whole string: one character plus five or more copies of
        // it, so "aaaaaa" and "777777777" fail, while "aaaaaab" passes; \p{L} accepts a letter
        // from any script.
        if (Pattern.matches("(\\d)\\1{5,}", password) || Pattern.matches("(\\p{L})\\1{5,}", password)) {
            return false;
        }

        return password.length() >= 6;
    }

    /**
     * doInBackground runs off the main thread and reads referral_code1 at that moment;
     * onPostExecute runs back on the main thread and may touch views.
     */
    private class SignUpTask extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... strings) {
            String email = strings[0];
            String name = strings[1];
            String password = strings[2];
            Log.d("SignUpTask", "Referral Code: " + referral_code1);
            return NetworkUtils.saveUserData(email, name, password, signup.this, referral_code1);
        }



        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("SignUpTask", "Result: " + result);

            // A null result ends here with no message shown.
            if (result == null) {
                return;
            }

            // Compares against the exact strings returned by saveUserData; any other string
            // matches no case and shows nothing.
            switch (result) {
                case "Token not found in the response":
                    SnackbarUtil.showSnackbar(signup.this, getString(R.string.Therewasaproblemwiththeserver), Color.RED, Color.BLACK);
                    break;

                case "email or user":
                    SnackbarUtil.showSnackbar(signup.this, getString(R.string.UsernameorEmailisalreadyused), Color.RED, Color.BLACK);
                    break;

                case "java.net.UnknownHostException e":
                    SnackbarUtil.showSnackbar(signup.this, getString(R.string.Checkinternetaccess), Color.RED, Color.BLACK);
                    break;

                case "verify your account":
                // Both verify replies open the confirmation sheet with the email and name captured
                // by the last accepted tap.
                case "verify":

                    Email_Confirmation bottomSheetFragment = new Email_Confirmation();

                    Bundle args = new Bundle();
                    args.putString("email", email);
                    args.putString("name", name);
                    bottomSheetFragment.setArguments(args);
                    bottomSheetFragment.show(getSupportFragmentManager(), "Email_Confirmation");

                    snackbar.dismiss();

                    break;
            }
        }
    }




    private void checkInternetConnection() {
        if (!isNetworkAvailable()) {
            showInternetConnectionFragment();
        }
    }

    /**
     * True only when an active network exists and reports itself connected; a missing
     * ConnectivityManager counts as offline.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } else {
            return false;
        }
    }





    private void showInternetConnectionFragment() {
        new ItemListDialogFragment().show(getSupportFragmentManager(), "ItemListDialogFragment");
    }
    /**
     * Passing true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark icons on a light bar; that flag
     * exists only from API 23, and below that the flags are written back unchanged.
     */
    public void setLightStatusBarIconColor(boolean isLight) {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLight) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }

        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Each call starts a new thread that POSTs {"referral_code": code}, reads the whole reply, and
     * posts the result to the main looper, because handleServerResponse and the error path both
     * change views.
     */
    public void sendReferralCodeToServer(Context context, String referralCode) {
        new Thread(() -> {
            HttpURLConnection connection = null;

            try {
                Log.d("sendReferralCode", "Sending referral code: " + referralCode);

                URL url = new URL("https://referral-api.example/api/referrals/check-referral");
                connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("POST");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);

                String jsonPayload = new JSONObject().put("referral_code", referralCode).toString();

                try (OutputStream os = connection.getOutputStream()) {
                    os.write(jsonPayload.getBytes(StandardCharsets.UTF_8));
                }

                int responseCode = connection.getResponseCode();
                BufferedReader br;

                // Codes 200–399 are read from the input stream and the rest from the error stream,
                // so a 422 body still reaches the handler.
                if (responseCode >= 200 && responseCode < 400) {
                    br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                } else {
                    br = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                }

                StringBuilder responseBuilder = new StringBuilder();
                String line;
                // Lines are joined with no separators, which is enough for a JSON body.
                while ((line = br.readLine()) != null) {
                    responseBuilder.append(line);
                }
                br.close();

                String responseString = responseBuilder.toString();
                Log.d("sendReferralCode", "Response Code: " + responseCode + " | Response: " + responseString);

                new Handler(Looper.getMainLooper()).post(() -> handleServerResponse(responseCode, responseString, referralCode));

            } catch (Exception e) {
                Log.e("sendReferralCode", "Network exception: " + e.getMessage(), e);
                // Any exception, whether from the URL, I/O or building the JSON, shows an error,
                // re-enables submit and dismisses the indicator on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    showError("مشکل شبکه: " + e.getMessage());
                    if (dialog != null && dialog.isShowing()) {
                        dialog.findViewById(R.id.button_submit).setEnabled(true);
                    }
                    if (loading != null) {
                        loading.dismiss();
                    }
                });
            } finally {
                // Runs after the reply has already been read and posted, so disconnecting doesn't
                // affect the handler.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }





    /**
     * Only a 200 reply is read for valid and message; other codes from 201 to 399 fall to the
     * generic error branch. A missing key throws JSONException and ends in the catch. The finally
     * block dismisses the indicator on every path.
     */
    private void handleServerResponse(int responseCode, String response, String referralCode) {
        try {
            if (responseCode == 200) {
                JSONObject json = new JSONObject(response);
                boolean isValid = json.getBoolean("valid");
                String message = json.getString("message");

                if (isValid) {
                    // From here on, each sign-up attempt sends this code.
                    referral_code1 = referralCode;
                    Log.d("handleServerResponse", "Referral code saved: " + referral_code1);
                    changeImageAndBackgroundWithAdvancedAnimation(R.drawable.ok, R.drawable.custom_shadow2);
                    // Changes the invitation icon to the confirmed look and makes it unclickable,
                    // so the confirmed code cannot be replaced.
                    inv.setClickable(false);


                    if (dialog != null) dialog.dismiss();

                    SnackbarUtil.showSnackbar(signup.this, "کد ارجاع با موفقیت تأیید شد", Color.GREEN, Color.BLACK);

                } else {
                    showError("کد ارجاع نامعتبر: " + message);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.findViewById(R.id.button_submit).setEnabled(true);
                    }
                }

            } else if (responseCode == 422) {
                Log.w("sendReferralCode", "Validation error: " + response);
                JSONObject json = new JSONObject(response);

                // Uses the server's detail text when the key is present, otherwise a generic
                // validation message.
                String detail = json.has("detail") ? json.getString("detail") : "خطای اعتبارسنجی";
                showError("خطای اعتبارسنجی: " + detail);

                if (dialog != null && dialog.isShowing()) {
                    dialog.findViewById(R.id.button_submit).setEnabled(true);
                }

            } else {
                Log.e("sendReferralCode", "Error code " + responseCode + ": " + response);
                showError("خطای سرور: کد " + responseCode);
                if (dialog != null && dialog.isShowing()) {
                    dialog.findViewById(R.id.button_submit).setEnabled(true);
                }
            }
        } catch (JSONException e) {
            Log.e("sendReferralCode", "JSON parsing error: " + e.getMessage());
            showError("خطا در پردازش پاسخ سرور");
            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(R.id.button_submit).setEnabled(true);
            }
        } finally {
            if (loading != null) {
                loading.dismiss();
            }
        }
    }

    private void showError(String message) {
        SnackbarUtil.showSnackbar(signup.this, message, Color.RED, Color.WHITE);
    }
    /**
     * Fades the view out and shrinks it to 95% around its centre over 400 ms. The end callback
     * swaps the image and background, skipping either when the id is 0, then runs the reverse
     * fade-in.
     */
    public void changeImageAndBackgroundWithAdvancedAnimation(int newImageResId, int newBackgroundResId) {
        AnimationSet fadeOutAnim = new AnimationSet(true);
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        ScaleAnimation scaleDown = new ScaleAnimation(
                1f, 0.95f, 1f, 0.95f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        fadeOutAnim.addAnimation(fadeOut);
        fadeOutAnim.addAnimation(scaleDown);
        fadeOutAnim.setDuration(400);
        // Keeps the view invisible after the fade-out; otherwise it would flash back at full size
        // and opacity before the resources are swapped.
        fadeOutAnim.setFillAfter(true);

        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (newImageResId != 0) {
                    inv.setImageResource(newImageResId);
                }
                if (newBackgroundResId != 0) {
                    inv.setBackgroundResource(newBackgroundResId);
                }

                AnimationSet fadeInAnim = new AnimationSet(true);
                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                ScaleAnimation scaleUp = new ScaleAnimation(
                        0.95f, 1f, 0.95f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                );
                fadeInAnim.addAnimation(fadeIn);
                fadeInAnim.addAnimation(scaleUp);
                fadeInAnim.setDuration(400);
                // Starting the fade-in replaces the finished fade-out, so its fill-after state no
                // longer applies.
                inv.startAnimation(fadeInAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        inv.startAnimation(fadeOutAnim);

        // Sets 6 dp of padding on every side right away, before the fade-out ends, e.g. 18 px at
        // density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        inv.setPadding(padding, padding, padding, padding);
    }

}
