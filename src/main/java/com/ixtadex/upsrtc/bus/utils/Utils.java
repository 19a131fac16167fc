/*
 * Static, stateless helpers for the network and screen code: a connectivity check, reading a
 * response stream into text, date formatting and parsing, word capitalisation, and a test of
 * whether a context is a live Activity. Several of them turn a failure into a fallback value
 * instead of throwing: false, null, the current date or the input itself.
 */
package com.ixtadex.upsrtc.bus.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * True only when an active network exists and reports itself both available and connected; any
     * exception, such as from a null context, yields false.
     */
    public static boolean checkNetworkConnection(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            isNetworkAvailable = connectivityManager.getActiveNetworkInfo() != null &&
                    connectivityManager.getActiveNetworkInfo().isAvailable()
                    && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception ex) {
            isNetworkAvailable = false;
        }
        return isNetworkAvailable;
    }


    /**
     * Reads the whole stream as text in the platform default charset. Every line, including the
     * last, ends with a newline, and the stream is closed after the read, even a failed one.
     */
    public static String getResponse(InputStream inputStream) throws IllegalStateException, IOException {
        BufferedReader bufferedReader;
        StringBuilder currentString;
        try {
            bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream));
            currentString = new StringBuilder();
        } catch (Exception ex) {
            // InputStreamReader throws on a null stream, so a null input returns null here without
            // reading or closing anything.
            return null;
        }
        // Read errors are propagated to the caller
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                currentString.append(line).append("\n");
            }
        } finally {
            inputStream.close();
        }
        return currentString.toString();
    }

    /**
     * Formats in the default locale; a null date gives null rather than an exception.
     */
    public static String formatDateByPatternAsString(String datePattern, Date date) {
        if(date == null) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern);
        return simpleDateFormat.format(date);
    }

    /**
     * Parses in the US locale and never returns a past date: a null or empty string, or a date
     * before now, yields the current time. For example, pattern dd/MM/yyyy with 01/01/2000 returns
     * new Date(). A parse failure returns null.
     */
    public static Date formatDateByPattern(String datePattern, String dateString) {
        if(dateString == null || dateString.contentEquals("")) {
            return new Date();
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.US);
            Date date = simpleDateFormat.parse(dateString);
            if (date.before(new Date())) {
                return new Date();
            }

            return date;
        } catch (Exception ex) {
            return null;
        }
    }

    public static String getTextWordsInCaps(String strSentence) {

        try {
            StringBuilder newSentence = new StringBuilder();

            String c;
            String cNext;
            // First letter upper case, the rest lower: "AGRA fort" becomes "Agra fort". An empty
            // or null input throws here, so the catch returns it unchanged.
            newSentence.append(String.valueOf(strSentence.charAt(0)).toUpperCase() + strSentence.subSequence(1, strSentence.length()).toString().toLowerCase());
            String capsSentence = newSentence.toString();

            for (int i = 0; i < capsSentence.length(); i++) {
                c = String.valueOf(capsSentence.charAt(i));

                // Capitalise the character following each space
                if (c.contains(" ") && i + 1 < capsSentence.length()) {
                    // The character after each space is upper-cased and the tail lower-cased
                    // again; for "Agra fort", i = 4 gives "Agra Fort". The loop rereads the length
                    // on each pass.
                    cNext = String.valueOf(capsSentence.charAt(i + 1)).toUpperCase();
                    capsSentence = capsSentence.subSequence(0, i + 1) + cNext + capsSentence.subSequence(i + 2, capsSentence.length()).toString().toLowerCase();
                }
            }

            return capsSentence;
        } catch (Exception ex) {
            return strSentence;
        }
    }

    /**
     * False for any non-Activity context; an Activity counts as running until it is finishing, and
     * on KitKat and later also until it is destroyed.
     */
    public static boolean isActivityRunning(Context context) {
        boolean isActivityRunning = true;
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                isActivityRunning = (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed());
            } else {
                isActivityRunning = !((Activity) context).isFinishing();
            }
        } else {
            isActivityRunning = false;
        }

        return isActivityRunning;
    }


}
