/*
 * Wraps the base context with LocaleSwitchHelper.applyLocale before attaching it, so this screen's
 * resources use the locale that call gives.
 */
package com.nineyi;

import android.app.Activity;
import android.content.Context;

import app.locale.LocaleSwitchHelper;

/**
 * The main screen.
 */
public class MainActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleSwitchHelper.applyLocale(newBase));
    }
}
