/*
 * Runs the sign-in screen: it animates the form in, checks the typed email and password, and
 * passes them to a background login task. On success it verifies the stored token, records the
 * logged-in flags and replaces the whole task with the main page. A separate dialog sends a
 * password-reset request on a plain thread, and both network paths post their messages back to the
 * main thread as snackbars. The field email is set at each login press and read later when the
 * server answers "maximum", so the task result depends on that earlier click.
 */
package com.example.myvpn;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the login form, the forgot-password dialog and the two network requests
 * started from it.
 */
public class login extends AppCompatActivity {
    public EditText editTextTextEmailAddress;
    private static final long CLICK_DELAY = 3000; // 3 seconds (3000 milliseconds)
    private boolean isButtonClickable = true; // Flag to track button clickability
    /**
     * Screen height in dp, e.g. 2400 px at density 3.0 gives 800.
     */
    public float dpheight;
    private boolean isPasswordHidden = true; // Flag to track whether the password is hidden
    TextView textView2, textView3, textView6;
    private DatabaseHelper databaseHelper;
    /**
     * Email from the most recent login press, kept so the "maximum" branch of the login task can
     * hand it to the confirmation dialog.
     */
    String email;
    @Override
    protected void attachBaseContext(Context base) {
        // Apply the saved locale to the base context before it's used in the Activity
        super.attachBaseContext(LocaleHelper.applySavedLocale(base));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // White status bar with dark icons
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        // With the light status bar flag set, the system draws dark icons, which stay visible on
        // the white bar set just above.
        setLightStatusBarIconColor(true);

        // دریافت ارتفاع صفحه
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        dpheight = height / density;
        // Find the EditText by its ID
        editTextTextEmailAddress = findViewById(R.id.editTextTextEmailAddress);
        EditText editTextTextPassword = findViewById(R.id.editTextTextPassword);
        ImageView imageView = findViewById(R.id.imageView);
        textView2 = findViewById(R.id.textView2);
        Button button = findViewById(R.id.button);
        // Create animation (slide up from below)
        Animation slideInUp = new TranslateAnimation(0, 0, 400, 0);
        slideInUp.setDuration(1500);

        // Start animation on views
        editTextTextEmailAddress.startAnimation(slideInUp);
        editTextTextPassword.startAnimation(slideInUp);
        imageView.startAnimation(slideInUp);
        button.startAnimation(slideInUp);

        textView3 = findViewById(R.id.textView3);
        textView6 = findViewById(R.id.textView6);
        // انیمیشن برای textView2, textView3, textView6
        Animation slideInUpFar = new TranslateAnimation(0, 0, 550, 0);
        slideInUpFar.setDuration(1500);

        textView2.startAnimation(slideInUpFar);
        textView3.startAnimation(slideInUpFar);
        textView6.startAnimation(slideInUpFar);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getResources().getColor(R.color.def));
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.card_corner_radius)); // دریافت گوشه‌های گرد از منابع
        button.setBackground(gradientDrawable); // تعیین پس‌زمینه برای دکمه

        TextView textViewForgotPassword = findViewById(R.id.textView_forgot);
        textViewForgotPassword.setPaintFlags(textViewForgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewForgotPassword.startAnimation(slideInUpFar);

        // Click listener for "Forgot Password"
        textViewForgotPassword.setOnClickListener(v -> {
            // A new dialog is built on every tap; its views exist only inside this dialog, so they
            // are looked up through it rather than through the activity.
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_forgot_password);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            EditText editTextEmail = dialog.findViewById(R.id.editText_email);
            Button buttonSubmit = dialog.findViewById(R.id.button_submit);
            Button buttonCancel = dialog.findViewById(R.id.button_cancel);

            buttonSubmit.setOnClickListener(view -> {
                String email = editTextEmail.getText().toString().trim();

                // On an empty address the dialog stays open so the user can retry; only a
                // non-empty address reaches the request.
                if (email.isEmpty()) {
                    SnackbarUtil.showSnackbar(this, getString(R.string.email_empty_error), Color.GREEN, Color.BLACK);
                    return;
                }

                // API call for password reset
                resetpass(email); // ارسال ایمیل به درخواست
                // The dialog closes at once without waiting for the server; the outcome arrives
                // later as a snackbar on the activity.
                dialog.dismiss();
            });

            buttonCancel.setOnClickListener(view -> dialog.dismiss());

            dialog.show();
        });

        // Created before the login listener because the task's result handler reads the stored
        // token through this helper.
        databaseHelper = new DatabaseHelper(this);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check if the button is clickable
                if (isButtonClickable) {
                    // Disable the button press for 3 seconds
                    isButtonClickable = false;

                    // Enable the button again after CLICK_DELAY
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isButtonClickable = true;
                        }
                    }, CLICK_DELAY);

                    String email = editTextTextEmailAddress.getText().toString().trim();
                    String password = editTextTextPassword.getText().toString().trim();
                    // Saved before validation, so it holds whatever was typed at the last press
                    // even if the checks below reject it.
                    login.this.email = email;
                    if (email.isEmpty()) {
                        editTextTextEmailAddress.setError(getString(R.string.emai));
                        editTextTextEmailAddress.requestFocus();
                        return;
                    }
                    // Validate email contains "@" and "."
                    if (!email.contains("@") || !email.contains(".")) {
                        editTextTextEmailAddress.setError(getString(R.string.emai));
                        editTextTextEmailAddress.requestFocus();
                        return;
                    }
                    // Validate password length
                    if (password.length() < 8) {
                        editTextTextPassword.setError(getString(R.string.characters));
                        editTextTextPassword.requestFocus();
                        return;
                    } else {
                        SnackbarUtil.showPendingSnackbar(login.this, Color.argb(225, 200, 200, 200), Color.BLACK, R.raw.login);
                    }
                    // Credentials go to the task in this order; doInBackground reads params[0] as
                    // email and params[1] as password.
                    new LoginTask().execute(email, password);
                }
            }
        });

        ImageView imageViewPassword = findViewById(R.id.imageView_hidden);
        imageViewPassword.startAnimation(slideInUpFar);
        imageViewPassword.setOnClickListener(v -> {
            // The password starts hidden, so the first tap reveals it.
            if (isPasswordHidden) {
                imageViewPassword.setImageResource(R.drawable.eye); // تغییر تصویر
                // A text input type with no password variation shows the characters in plain form.
                editTextTextPassword.setInputType(InputType.TYPE_CLASS_TEXT); // غیرفعال کردن مخفی بودن متن
                isPasswordHidden = false; // تغییر وضعیت
            } else {
                imageViewPassword.setImageResource(R.drawable.hidden); // تغییر به حالت اولیه
                // Adding the password variation masks the text again; the flag and icon always
                // change together, so they stay in step.
                editTextTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); // فعال کردن مخفی بودن متن

                isPasswordHidden = true; // تنظیم مجدد وضعیت
            }
        });

        // Find the ImageView
        ImageView imageViewback = findViewById(R.id.imageView_back);
        // Set the click listener
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close the current activity and go back
                finish();
            }
        });
        // Checked once at creation; a connection lost later does not bring up this dialog.
        boolean isConnected = isNetworkAvailable();
        if (!isConnected) {
            ItemListDialogFragment dialogFragment = new ItemListDialogFragment();
            dialogFragment.show(getSupportFragmentManager(), "ItemListDialogFragment");
        }
    }

    /**
     * Runs the blocking login call off the main thread and handles its result string in
     * onPostExecute, which AsyncTask runs on the main thread.
     */
    private class LoginTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Call the loginUser method
            return NetworkUtils.loginUser(params[0], params[1], login.this);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Handle the result
            if (result.startsWith("Success")) {
                // Proceed with the main activity
                if (databaseHelper.getToken() != null && isNetworkAvailable()) {
                    NetworkUtils.verify(login.this, new NetworkUtils.VerifyCallback() {
                        @Override
                        public void onResult(String result, JSONObject json) {
                            Log.d("lkjhgfdsa", result);
                            // Posted to the UI thread so the preference writes and activity switch
                            // happen there whatever thread invokes the callback.
                            runOnUiThread(() -> {
                                // Update sharedPreferences to indicate login status
                                saveLoginStatus2(true);
                                SharedPreferences sp = getSharedPreferences("ok", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("myFlag", true);
                                editor.apply();

                                // Start Main_Page
                                Intent intent = new Intent(login.this, Main_Page.class);
                                // Clearing the task makes the main page the only activity, so Back
                                // from it does not return to this screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            });
                        }
                    });
                }
            } else if (result.startsWith("Error")) {
                SnackbarUtil.showSnackbar(login.this, result, Color.RED, Color.BLACK);
                Log.d("asdf",result);
            } else {
                SnackbarUtil.showSnackbar(login.this, getString(R.string.Emailorpasswordisnotcorrect), Color.RED, Color.BLACK);
            }
            // These exact strings also fall into the else branch above, so the generic message is
            // requested first and then this more specific one.
            if ("Token or username not found in the response".equals(result)) {
                SnackbarUtil.showSnackbar(login.this, getString(R.string.Therewasaproblem), Color.RED, Color.BLACK);
            }
            if ("maximum".equals(result)) {
                SnackbarUtil.showSnackbar(login.this, getString(R.string.Thereisanactiveuserwiththisprofile), Color.RED, Color.BLACK);
                // Receives the email saved at the last button press and the fixed name "login2" as
                // arguments.
                Email_Confirmation dialogFragment = new Email_Confirmation();
                Bundle args = new Bundle();
                args.putString("email", email);
                args.putString("name", "login2");
                dialogFragment.setArguments(args);
                dialogFragment.show(getSupportFragmentManager(), "Email_Confirmation");
            }
        }
    }


    // Method to save login status
    private void saveLoginStatus2(boolean isLoggedIn) {
        SharedPreferences sharedPreferences = getSharedPreferences("app_prefs2", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_logged_in2", isLoggedIn);
        editor.apply();
    }
    /**
     * Sends the email as a JSON POST on a new thread, reads the body, then shows a message on the
     * main thread chosen by the HTTP code.
     */
    public void resetpass(String email) {
        new Thread(() -> {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("https://vpn-backend.example/api/password/request");

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setDoOutput(true);

            JSONObject requestBody = new JSONObject();
            requestBody.put("email", email);

            // try-with-resources closes the output stream, which finishes the request body before
            // the response code is read.
            try (OutputStream os = urlConnection.getOutputStream()) {
                byte[] input = requestBody.toString().getBytes(StandardCharsets.UTF_8);
                os.write(input);
            }

                int responseCode = urlConnection.getResponseCode();

                // Codes 200–399 are read from the normal stream and all others from the error
                // stream, so error bodies are also collected.
                BufferedReader reader = (responseCode >= 200 && responseCode < 400)
                        ? new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))
                        : new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));

                StringBuilder response = new StringBuilder();
                String responseLine;
                while ((responseLine = reader.readLine()) != null) {
                    // Lines are joined without separators, so a multi-line body becomes one string
                    // before parsing.
                    response.append(responseLine);
                }
                reader.close();

                final String responseBody = response.toString();
                Log.d("API_RESPONSE_FULL", "Code: " + responseCode + " | Response: " + responseBody);

                // Only the code and body string are captured, so the disconnect in finally does
                // not affect this posted work; inside these lambdas this is still the activity.
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        // Parsing happens before the switch, so a body that is not a JSON object
                        // shows the parsing message even when the code is 200.
                        JSONObject responseJson = new JSONObject(responseBody);

                        switch (responseCode) {
                            case 200:
                                SnackbarUtil.showSnackbar(this, getString(R.string.send), Color.GREEN, Color.BLACK);
                                break;
                            case 401:
                                Log.w("API_ERROR", "Authentication failed: " + responseBody);
                                SnackbarUtil.showSnackbar(this, "Authentication failed", Color.RED, Color.BLACK);
                                break;
                            case 422:
                                Log.w("API_ERROR", "Validation error: " + responseBody);
                                // Expects "detail" to be a JSON array; if it is something else the
                                // resulting JSONException is handled by the catch below.
                                SnackbarUtil.showSnackbar(this, "Validation error: " +
                                        (responseJson.has("detail") ? responseJson.getJSONArray("detail").toString() : "Validation error occurred"),
                                        Color.RED, Color.BLACK);
                                break;
                            case 500:
                                Log.e("API_ERROR", "Server error: " + responseBody);
                                SnackbarUtil.showSnackbar(this, "Server error", Color.RED, Color.BLACK);
                                break;
                            default:
                                Log.e("API_ERROR", "Unknown error code " + responseCode + ": " + responseBody);
                                SnackbarUtil.showSnackbar(this, "Unknown error: code " + responseCode, Color.RED, Color.BLACK);
                        }
                    } catch (JSONException e) {
                        Log.e("API_ERROR", "JSON parsing error: " + e.getMessage() + " | Raw response: " + responseBody);
                        SnackbarUtil.showSnackbar(this, "Response parsing error", Color.RED, Color.BLACK);
                    }
                });

            } catch (Exception e) {
                // Covers URL, connection, write and read failures on the background thread; the
                // message is posted because snackbars must be shown on the main thread.
                Log.e("API_ERROR", "Network exception: " + e.getMessage(), e);
                new Handler(Looper.getMainLooper()).post(() ->
                        SnackbarUtil.showSnackbar(this, "Network problem", Color.RED, Color.BLACK));
            } finally {
                // Runs whether or not the request succeeded, releasing the connection after the
                // result was posted.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Reads the current visibility flags and changes only the light-status-bar bit, leaving the
     * other bits as they were.
     */
    public void setLightStatusBarIconColor(boolean isLight) {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // The flag exists from API 23; on older versions the flags are written back unchanged.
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
     * Reports true only when an active network exists and is connected; a missing
     * ConnectivityManager counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
        return false;
    }
}
