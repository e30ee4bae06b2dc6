package app.config.settings

import android.content.Context

/**
 * A locale set by hand that replaces the switch language; off by default.
 */
class LocaleSettings(context: Context) {

    private val prefs = context.getSharedPreferences("com.nineyi.app.locale", Context.MODE_PRIVATE)

    /**
     * Stays false until it is set; until then, customLanguage and customCountry read as empty.
     */
    var useCustomLocale by prefs.preference { false }
    var customLanguage by prefs.preference { "" }
    var customCountry by prefs.preference { "" }
}
