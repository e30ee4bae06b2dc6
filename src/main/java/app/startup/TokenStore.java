package app.startup;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps the push token once the server has accepted it, and the id of this installation.
 */
public class TokenStore {

    private static final String STORED_ID_KEY = "com.nineyi.gcm.stored.id";

    public SharedPreferences preferences;

    public void initPreferences() {
        preferences = AppHolder.application.getSharedPreferences("com.nineyi.gcm", Context.MODE_PRIVATE);
    }

    /**
     * Made on the first call and kept from then on.
     */
    public String getStoredId() {
        // Precondition: initPreferences() has run, as this method does not set preferences.
        String storedId = preferences.getString(STORED_ID_KEY, null);
        if (storedId == null) {
            storedId = UUID.randomUUID().toString();
            // apply() writes later, but later reads in this process see the new id at once.
            preferences.edit().putString(STORED_ID_KEY, storedId).apply();
        }
        return storedId;
    }

    public void saveToken(String token) {
        // Set lazily, so saveToken works before initPreferences() has been called.
        if (preferences == null) {
            initPreferences();
        }
        preferences.edit().putString("com.nineyi.gcm.token", token).apply();
    }
}
