/*
 * onCreate sets the theme, then builds content, title and ads through hooks subclasses override,
 * then starts consent: ConsentHelper is asked at once, and a country lookup is started whose
 * answer reaches an EuCountryListener on the main thread later. The theme depends on the screen's
 * place in getActivityClassNames. showConsentDialog asks once and stores the answer in the default
 * shared preferences.
 */
package com.mivorio.dev700274.app907830;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import java.util.Arrays;

/**
 * Base of the app's screens.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the theme is in place before any view is inflated.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setContentLayout();
        initViews();
        loadAds();
        ConsentHelper.showConsentIfNeeded(this);
        // The answer arrives only after onCreate has returned, so whatever it triggers happens
        // later.
        CountryCodeLookup.lookup(this, new ConsentHelper.EuCountryListener(this));
    }

    /**
     * Tints the icons of the menu the screen built, so that the black icons show on the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuIconTinter.tintMenuIcon(menu.getItem(i), ContextCompat.getColor(this, R.color.menu_icon));
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected abstract String getActivityTitle();

    protected void setContentLayout() {
    }

    public void loadAds() {
    }

    protected boolean isAdsEnabled() {
        return true;
    }

    public String[] getActivityClassNames() {
        return new String[0];
    }

    protected String getSubtitle() {
        return null;
    }

    protected boolean shouldShowRateDialog() {
        return false;
    }

    /**
     * Puts the screen's title and subtitle on the action bar.
     */
    protected void initViews() {
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(getSubtitle());
        }
    }

    /**
     * The app's screens are listed in order; every one after the first is a detail screen.
     */
    protected boolean isDetailActivity() {
        // Example: with names {A, B, C}, B gives index 1 and is a detail screen, A gives 0 and is
        // not, an unlisted class gives -1 and is not; the default empty list makes no screen a
        // detail screen.
        return Arrays.asList(getActivityClassNames()).indexOf(getClass().getName()) > 0;
    }

    public int getThemeResId() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    /**
     * Asks for ad consent once; the answer is kept under "consent_given".
     */
    public void showConsentDialog() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Any stored answer, yes or no, stops the dialog; a finishing activity gets none.
        if (preferences.contains("consent_given") || isFinishing()) {
            return;
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button stores true; the negative stores false, and both count
                // as answered.
                preferences.edit().putBoolean("consent_given", which == DialogInterface.BUTTON_POSITIVE).apply();
            }
        };
        // Not cancelable, so back or an outside tap cannot close it without an answer being
        // stored.
        new AlertDialog.Builder(this).setMessage(R.string.consent_message).setCancelable(false)
                .setPositiveButton(R.string.consent_accept, listener)
                .setNegativeButton(R.string.consent_decline, listener).create().show();
    }

    /**
     * Decides from the mode a screen passes whether its rate prompt is on; "none" turns it off.
     */
    static class ActivityHelper {

        /**
         * Any mode but the exact string none, null included, turns the prompt on; the context is
         * not read.
         */
        boolean shouldShow(Context context, String mode) {
            return !"none".equals(mode);
        }
    }
}
