/*
 * On creation, starts two shop API requests, one for the language settings and one for the
 * exchange rates, and gives each its own subscriber holding this activity. The done flags and
 * switchActivity are public for those subscribers to use; switchActivity opens the main screen and
 * finishes this one, so Back does not return to it.
 */
package com.nineyi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nineyi.retrofit.NineYiApiClient;

import app.locale.LocaleSwitchHelper;
import app.startup.WelcomeCurrencySubscriber;
import app.startup.WelcomeLanguageSubscriber;

/**
 * Launcher: loads the shop's language and currency settings and the exchange rates, then goes on
 * to the main screen.
 */
public class WelcomePageActivity extends Activity {

    public boolean isLanguageApiDone;
    public boolean isCurrencyApiDone;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleSwitchHelper.applyLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NineYiApiClient.getAvailableLanguage().subscribe(new WelcomeLanguageSubscriber(this));
        NineYiApiClient.getCurrencyExchangeRates().subscribe(new WelcomeCurrencySubscriber(this));
    }

    public void switchActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
