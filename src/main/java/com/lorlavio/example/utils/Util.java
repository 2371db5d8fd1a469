/*
 * Static helpers shared across screens: a progress dialog, colored snackbars, toasts and OK
 * dialogs, screen transitions, checks that decide whether a test may be taken on this device, a
 * fire-and-forget report upload, and date helpers. The only state shared between calls is one
 * progress dialog and the last snackbar, both static. Toasts and the alert dialogs use
 * Env.currentActivity, so that field has to point to a live activity when they are called. The
 * date helpers all use Locale.ENGLISH, so month names and parsing do not follow the device's
 * language.
 */
package com.lorlavio.example.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.lorlavio.example.R;
import com.lorlavio.example.api_package.APIClient;
import com.lorlavio.example.api_package.APIInterface;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.dao.GenericData;
import com.lorlavio.example.views.BaseView.Env;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Util {
    /** Screen recording and remote control apps that must not run beside a test. */
    static final List<String> BLOCKED_APPS = Arrays.asList("com.hecorat.screenrecorder.free", "com.kimcy929.screenrecorder",
            "com.duapps.recorder", "com.teamviewer.quicksupport.market", "com.anydesk.anydeskandroid");
    /**
     * Only one progress dialog exists app-wide; showing a new one closes the old one first.
     */
    private static ProgressDialog progressDialog;

    /**
     * False when the service is missing, when there is no active network, or when that network is
     * not connected.
     */
    public static boolean hasInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showProDialog(Activity activity) {
        showProMessageDialog(activity, "Please wait...");
    }

    public static void showProMessageDialog(Activity activity, String message) {
        // Without this, a second call would leave the first dialog on screen with nothing left to
        // dismiss it.
        dismissProDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        // Back cannot close it, so every show needs a matching dismissProDialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so calling this again, or with no dialog,
        // does nothing.
        progressDialog = null;
    }

    public static void showErrorSnackBar(View view, String message, Activity activity) {
        showSnackBar(view, message, Color.rgb(0xC6, 0x28, 0x28));
    }

    public static void showSuccessSnackBar(View view, String message, Activity activity) {
        showSnackBar(view, message, Color.rgb(0x2E, 0x7D, 0x32));
    }

    /**
     * Material's SnackbarManager holds a snackbar only weakly until it is on screen, so the last
     * one is kept here: otherwise a garbage collection in between can drop it unseen.
     */
    private static Snackbar snackbar;

    /**
     * Each call replaces the kept snackbar, so only the latest one is held.
     */
    private static void showSnackBar(View view, String message, int color) {
        snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        // The error and success helpers differ only in this background color.
        snackbar.getView().setBackgroundColor(color);
        snackbar.show();
    }

    public static void showToast(String message) {
        // Shows a short toast on whatever activity Env.currentActivity holds at the time.
        Toast.makeText(Env.currentActivity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showNoInternetToast() {
        showToast(Env.currentActivity.getString(R.string.no_internet));
    }

    public static void startAct(Activity activity) {
        // Must be called right after startActivity: the new screen slides in from the left while
        // the old one fades out.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public static void endAct(Activity activity) {
        // The reverse of startAct, meant right after finish: the screen underneath fades in while
        // the closing one slides out to the right.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window works, as only its window token is used.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showOKDialog(String message) {
        new AlertDialog.Builder(Env.currentActivity).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static boolean isDeveloperOption() {
        // Reads the global developer options setting; an absent setting counts as 0, which means
        // off.
        return Settings.Global.getInt(Env.currentActivity.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    /** Tests may not be taken on this device as it is: the screen closes. */
    public static void showPermissionDenied() {
        final Activity activity = Env.currentActivity;
        // Not cancelable, so the only way out is OK, which finishes the activity that was current
        // when the dialog was built.
        new AlertDialog.Builder(activity)
                .setTitle("Permission denied")
                .setMessage("Turn off developer options and use a real device to continue.")
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> activity.finish())
                .show();
    }

    /** The first blocked app installed on the device, or "" when there is none. */
    public static String appInstalledOrNot() {
        PackageManager packageManager = Env.currentActivity.getPackageManager();
        // Checked in list order, so with several installed only the first one in BLOCKED_APPS is
        // reported.
        for (String packageName : BLOCKED_APPS) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // which is how absence is detected.
                packageManager.getPackageInfo(packageName, 0);
                return packageName;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return "";
    }

    /** Asks to uninstall the app and opens its settings page. */
    public static void showOKSettingIntentDialog(String packageName) {
        final Activity activity = Env.currentActivity;
        new AlertDialog.Builder(activity)
                .setTitle("Uninstall required")
                .setMessage("Please uninstall " + packageName + " to continue.")
                .setCancelable(false)
                .setPositiveButton("Settings", (dialog, which) -> {
                    // Opens the system settings page of that package, then finishes the current
                    // screen so it cannot go on while that app is still installed.
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
                    activity.finish();
                })
                .show();
    }

    public static boolean isEmulatorDetect() {
        // True as soon as any one build property matches an emulator pattern; false only when none
        // does.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) || Build.PRODUCT.startsWith("sdk");
    }

    /** Tells the backend how long a material was viewed; the answer is not needed. */
    public static void updateReport(String userType, int type, long seconds, String materialId) {
        // Enqueued so the request runs off the calling thread; both callbacks are empty, so
        // success and failure alike are dropped. userType and type are passed through as given.
        APIClient.getClient().create(APIInterface.class).updateReport(Config.getJwtToken(), userType, type, seconds, materialId)
                .enqueue(new Callback<GenericData>() {
                    @Override
                    public void onResponse(Call<GenericData> call, Response<GenericData> response) {
                    }

                    @Override
                    public void onFailure(Call<GenericData> call, Throwable t) {
                    }
                });
    }

    /** The English name of a month, 0 being January. */
    public static String getMonthYear(int monthOfYear) {
        // The index follows Calendar.MONTH, e.g. 2 gives March.
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[monthOfYear];
    }

    /** The month's number, 1 being January; 0 for an unknown name. */
    public static int getMonthNumber(String monthName) {
        // indexOf gives -1 for no match, so the + 1 turns that into 0. The match is exact and case
        // sensitive, so March gives 3 but march gives 0.
        return Arrays.asList(new DateFormatSymbols(Locale.ENGLISH).getMonths()).indexOf(monthName) + 1;
    }

    public static long convertDateTimeToMilliSeconds(String date, String pattern) {
        try {
            // A new formatter is made on each call, so no formatter is shared between threads; the
            // device's time zone is used.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date).getTime();
        } catch (ParseException e) {
            // 0 also means the epoch, so a caller cannot tell a failed parse from that instant.
            return 0;
        }
    }

    public static String getCurrentDate(String pattern) {
        // Formatted in the device's time zone.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /** Opens a date picker and writes the picked date into the view as dd/MM/yyyy. */
    public static void showDatePicker(TextView textView) {
        // The picker opens on today's date.
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(textView.getContext(), (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // The picker's month is zero-based like Calendar's, so it is passed straight through;
            // the time of day stays as now, but only the date is written.
            picked.set(year, month, dayOfMonth);
            textView.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(picked.getTime()));
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** The date rewritten from one pattern to another, or "" when it does not parse. */
    public static String parseDateFormat(String date, String inPattern, String outPattern) {
        try {
            // E.g. inPattern dd/MM/yyyy and outPattern MMMM yyyy turn a day-month-year text into
            // the English month name and year.
            return new SimpleDateFormat(outPattern, Locale.ENGLISH).format(new SimpleDateFormat(inPattern, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    public static String changeDateFormatLocal(String inPattern, String outPattern, String date) {
        // Same as parseDateFormat with the arguments reordered: patterns first and date last,
        // which is easy to mix up when switching between the two.
        return parseDateFormat(date, inPattern, outPattern);
    }
}
