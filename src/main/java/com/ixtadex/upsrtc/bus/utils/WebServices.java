/*
 * Sends HTTP requests to the booking site through a single OkHttp client and wraps the outcome of
 * each call in an APIResponse. Both methods first check connectivity through Utils and, when it is
 * down, return a NETWORK_ERROR exception without making a request. Otherwise they run a blocking
 * call, read the body through Utils.getResponse and record the status code together with the body
 * text, the parsed JSON or a NetworkException. doPlainPostTransaction sends form POSTs or PUTs
 * with an optional cookie, and loadPlainRequest runs a GET and also returns the Set-Cookie header.
 */
package com.ixtadex.upsrtc.bus.utils;

import android.app.Activity;

import com.crashlytics.android.Crashlytics;
import com.ixtadex.upsrtc.bus.R;
import com.ixtadex.upsrtc.bus.datamodels.APIResponse;
import com.ixtadex.upsrtc.bus.exceptions.NetworkException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class WebServices {

    /**
     * Used for the connectivity check and for loading error strings from resources, so it must be
     * non-null.
     */
    private Activity activity;
    private final OkHttpClient client;

    public WebServices(Activity activity) {
        this.activity = activity;
        // One client per instance; its 30-second connect and read timeouts bound each blocking
        // call.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }


    /**
     * myObjects holds the URL at 0, a RequestBody at 1, the method name at 2 and, optionally, a
     * cookie string at 3. With returnJson the body must parse as a JSON object; otherwise the raw
     * text is returned in strObject.
     */
    public APIResponse doPlainPostTransaction(Object[] myObjects, boolean returnJson) {
        if (!Utils.checkNetworkConnection(activity)) {
            APIResponse apiResponse = new APIResponse();
            NetworkException networkException = new NetworkException(activity.getString(R.string.no_network_message));
            networkException.setErrorTypeCode(StaticValues.ErrorType.NETWORK_ERROR);
            apiResponse.setNetworkException(networkException);
            apiResponse.setJsonObject(null);
            return apiResponse;
        }

        APIResponse apiResponse = null;
        String url = myObjects[0].toString().trim();
        String strMethodRequest = (String) myObjects[2];
        // A null or empty method defaults to POST; element 2 must be a String or null, or the cast
        // throws.
        if (strMethodRequest == null || strMethodRequest.isEmpty()) {
            strMethodRequest = "POST";
        }

        final int REQUEST_PARAMS = 1;
        final int COOKIE_STR = 3;

        final Request.Builder requestBuilder = new Request.Builder()
                .url(url);
        requestBuilder.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        requestBuilder.addHeader("Content-type", "application/x-www-form-urlencoded");
        // The Cookie header is added, trimmed, only when the array has a fourth element.
        if (myObjects.length >= (COOKIE_STR + 1)) {
            String cookieString = myObjects[COOKIE_STR].toString();
            cookieString = cookieString.trim();
            requestBuilder.addHeader("Cookie", cookieString);

        }

        RequestBody requestBody = (RequestBody) myObjects[REQUEST_PARAMS];

        // Build
        Request request = null;
        if (strMethodRequest.equalsIgnoreCase("POST")) {
            request = requestBuilder.post(requestBody).build();
        } else if (strMethodRequest.equalsIgnoreCase("PUT")) {
            request = requestBuilder.put(requestBody).build();
        }

        apiResponse = new APIResponse();

        try {
            Response response = client.newCall(request).execute();
            // The body is read before the status check, so an unsuccessful response's text becomes
            // the exception message next to its status code. getResponse also closes the body
            // stream.
            String result = Utils.getResponse(response.body().byteStream());
            if (!response.isSuccessful()) {
                apiResponse.setNetworkException(new NetworkException(result));
                apiResponse.setStatusLine(response.code());
                apiResponse.setJsonObject(null);
                apiResponse.setStrObject(null);
            } else {
                if (returnJson) {
                    JSONObject jsonResponse = null;
                    try {
                        jsonResponse = new JSONObject(result);
                        apiResponse.setNetworkException(null);
                        apiResponse.setStatusLine(response.code());
                        apiResponse.setStrObject(null);
                        apiResponse.setJsonObject(jsonResponse);
                    } catch (Exception ex) {
                        Crashlytics.logException(ex);
                        // A body that is not valid JSON is logged and rethrown as IOException, so
                        // the outer handler reports the generic error message.
                        throw new IOException(ex.getMessage());
                    }
                } else {
                    apiResponse.setNetworkException(null);
                    apiResponse.setStatusLine(response.code());
                    apiResponse.setStrObject(result);
                    apiResponse.setJsonObject(null);
                }
            }

        } catch (Exception ex) {
            // Failures here, including timeouts and JSON errors, give the generic error message
            // with no error type code and the status line left unset.
            Crashlytics.logException(ex);
            NetworkException networkException = new NetworkException(activity.getResources().getString(R.string.error_message));
            apiResponse.setNetworkException(networkException);
            apiResponse.setJsonObject(null);
        }

        return apiResponse;
    }


    /**
     * Runs a GET on the given URL. On success the body text, status code and Set-Cookie header are
     * stored; only one Set-Cookie value is kept, and it is null when the server sends none.
     */
    public APIResponse loadPlainRequest(String command) {
        if (!Utils.checkNetworkConnection(activity)) {
            APIResponse apiResponse = new APIResponse();
            NetworkException networkException = new NetworkException(activity.getResources().getString(R.string.no_network_message));
            networkException.setErrorTypeCode(StaticValues.ErrorType.NETWORK_ERROR);
            apiResponse.setNetworkException(networkException);
            apiResponse.setStrObject(null);
            return apiResponse;
        }


        APIResponse apiResponse = new APIResponse();
        try {
            final Request.Builder requestBuilder = new Request.Builder()
                    .url(command);

            final Request request = requestBuilder.build();

            // execute() blocks the calling thread until the response arrives or a timeout fires.
            Response response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                // The message carries the OTHER_ERROR code as text. The error body is never read
                // here, only closed.
                apiResponse.setNetworkException(new NetworkException("Invalid Status : " + StaticValues.ErrorType.OTHER_ERROR));
                apiResponse.setStatusLine(response.code());
                apiResponse.setStrObject(null);
                response.close();
            } else {
                String result = Utils.getResponse(response.body().byteStream());
                apiResponse.setNetworkException(null);
                apiResponse.setStrObject(result);
                apiResponse.setStatusLine(response.code());
                apiResponse.setCookieStr(response.header("Set-Cookie", null));
            }


        } catch (Exception ex) {
            Crashlytics.logException(ex);
            // Failures in building the request, such as a malformed URL, and in I/O end here with
            // the same message as a bad status, but without a status code.
            apiResponse.setNetworkException(new NetworkException("Invalid Status : " + StaticValues.ErrorType.OTHER_ERROR));
            apiResponse.setStrObject(null);
        }

        return apiResponse;
    }


}
