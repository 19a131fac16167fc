/*
 * Shows a screen with the app name, then closes itself after a short wait. onCreate starts a
 * loader whose background work sleeps 1.5 seconds, and when that completes Callback.onLoadFinished
 * finishes the activity. The base context is wrapped by Calligraphy so its font handling applies
 * to this screen.
 */
package com.ixtadex.upsrtc.bus.promotion;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.ixtadex.upsrtc.bus.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class InterstitialAdExitActivity extends FragmentActivity {
    // Waits briefly in the background before the activity closes itself
    static class CustomAsyncTaskLoader extends AsyncTaskLoader {
        CustomAsyncTaskLoader(@NonNull Context context) {
            super(context);
        }

        @Nullable
        @Override
        public Object loadInBackground() {
            try {
                // If the sleep is interrupted, the exception is logged and null is still returned,
                // so the activity closes early.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                Crashlytics.logException(e);
            }
            return null;
        }
    }

    class Callback implements LoaderManager.LoaderCallbacks {
        @NonNull
        @Override
        public Loader onCreateLoader(int id, @Nullable Bundle args) {
            return new CustomAsyncTaskLoader(InterstitialAdExitActivity.this);
        }

        @Override
        public void onLoadFinished(@NonNull Loader loader, Object data) {
            InterstitialAdExitActivity.this.finish();
        }

        @Override
        public void onLoaderReset(@NonNull Loader loader) {

        }
    }

    private LoaderManager.LoaderCallbacks callback = new Callback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_ad_exit);
        TextView txvAppName = findViewById(R.id.txvAppName);
        txvAppName.setText(getString(R.string.app_name));
        // AsyncTaskLoader does not start loading by itself, so forceLoad is needed. restartLoader
        // replaces any existing loader with id 1, so a recreated activity starts a fresh wait.
        getSupportLoaderManager().restartLoader(1, null, callback).forceLoad();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
