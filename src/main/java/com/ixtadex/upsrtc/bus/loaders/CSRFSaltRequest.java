/*
 * Loads the page at requestUrl, extracts the csrfPreventionSalt value assigned in its script text,
 * and joins it with the response cookies into one string delivered through receiveData. A loading
 * dialog, built in the constructor only when the activity is running, is shown in onPreExecute and
 * dismissed in onPostExecute before the callback. The result is null when the status is not 200 or
 * the salt cannot be found.
 */
package com.ixtadex.upsrtc.bus.loaders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.ixtadex.upsrtc.bus.R;
import com.ixtadex.upsrtc.bus.datamodels.APIResponse;
import com.ixtadex.upsrtc.bus.utils.Utils;
import com.ixtadex.upsrtc.bus.utils.WebServices;

public abstract class CSRFSaltRequest extends AsyncTask<Object,Object,String> implements ServiceCallBackReceiver {
    @SuppressLint("StaticFieldLeak")
    private Activity activity;
    private Dialog dialog;
    private String requestUrl;

    public CSRFSaltRequest(Activity activity, String requestUrl) {
        this.activity = activity;
        this.requestUrl = requestUrl;
        // The dialog exists only when isActivityRunning returns true; otherwise it stays null.
        if (Utils.isActivityRunning(this.activity)) {
            dialog = new Dialog(this.activity,R.style.Theme_CustomPanel);
            dialog.setContentView(R.layout.loading_dialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        String saltWithCookie = null;
        WebServices webServices = new WebServices(activity);
        APIResponse apiResponse = webServices.loadPlainRequest(requestUrl);
        // Only a 200 response is parsed; anything else leaves saltWithCookie null.
        if (apiResponse != null && apiResponse.getStatusLine() == 200) {
            String strObject = apiResponse.getStrObject();
            // The value ends at the first quote-semicolon pair after the name.
            int saltStart = strObject.indexOf("csrfPreventionSalt");
            int saltEnd = strObject.indexOf("\";", saltStart);
            if(saltStart >= 0 && saltEnd >= 0){
                // For script text csrfPreventionSalt = "abc"; the substring is csrfPreventionSalt
                // = "abc, quote removal gives csrfPreventionSalt = abc, and splitting on = then
                // trimming gives abc.
                String csrfPreventionSaltValue = strObject.substring(saltStart, saltEnd);
                csrfPreventionSaltValue = csrfPreventionSaltValue.replaceAll("\"","");
                // Only the piece after the first = is kept, so a value that itself contains = is
                // cut there.
                String[] csrfPreventionSaltParam = csrfPreventionSaltValue.split("=");
                if(csrfPreventionSaltParam.length >= 2){
                    // result is "<salt>, <cookies>"
                    saltWithCookie = csrfPreventionSaltParam[1].trim() + ", " + apiResponse.getCookieStr();
                }
            }

        }
        return saltWithCookie;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Dismiss failures are logged instead of thrown, so receiveData is always reached.
        try {
            if (Utils.isActivityRunning(activity) && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }catch(Exception e){
            Crashlytics.logException(e);
        }
        receiveData(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (Utils.isActivityRunning(activity) && (dialog != null && !dialog.isShowing())) {
            dialog.show();
        }
    }
}
