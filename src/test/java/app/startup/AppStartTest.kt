/*
 * Robolectric tests of app start. They cover the welcome page loading shop settings from a local
 * shop API server, the language subscriber's auto-detect choices, push token registration on
 * resume, and the main screen's cancel listener. Started activities are read one at a time from
 * the shadow application's queue, so each nextStarted call takes one entry.
 */
package app.startup

import android.app.Dialog
import android.os.Looper
import app.config.settings.LanguageSettings
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.nineyi.MainActivity
import com.nineyi.WelcomePageActivity
import com.nineyi.data.model.language.AvailableLanguage
import core.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shopapi.ShopApiServer
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = RuntimeEnvironment.getApplication()
    private val settings = LanguageSettings(app)
    /**
     * The same preferences file the token store writes, read directly to see whether a token was
     * saved.
     */
    private val tokenPrefs = app.getSharedPreferences("com.nineyi.gcm", 0)

    @After
    fun stopServer() = ShopApiServer.stop()

    private fun startServer() = ShopApiServer.start(app.getString(R.string.shop_api_base_url))

    /**
     * Removes and returns the next started activity's class name, or null when the queue is empty.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    /** The start run: the app under Robolectric, with the shop API stand-in. */
    @Test
    fun welcomePageStoresTheShopSettingsThenOpensTheMainScreen() {
        startServer()
        // setup drives the page through create, start and resume, so both requests and the
        // resume-time token registration are triggered here.
        val page = Robolectric.buildActivity(WelcomePageActivity::class.java).setup().get()
        println("Welcome page stored: languages ${settings.availableLanguages} (default ${settings.defaultLanguage}," +
                " chosen ${settings.switchLanguage}), currencies ${settings.availableCurrencies} (sales" +
                " ${settings.salesCurrency}, preferred ${settings.preferredCurrency}), rates ${settings.currencyRates}")
        // The first queued start is the main screen; the restart into the chosen language comes
        // next.
        val wentOnTo = nextStarted()
        println("Went on to $wentOnTo; push token registered on resume: ${tokenPrefs.getString("com.nineyi.gcm.token", null)}")

        assertTrue(page.isLanguageApiDone && page.isCurrencyApiDone && page.isFinishing)
        assertEquals(MainActivity::class.java.name, wentOnTo)
        assertEquals(setOf("zh-TW", "en-US"), settings.availableLanguages)
        // No choice has been stored, so switchCurrency falls back to the preferred currency MYR
        // that the server sent.
        assertEquals("MYR", settings.switchCurrency)
        assertEquals(BigDecimal("0.14"), settings.currencyRates["TWD"]!!["MYR"])
        // The device's language en-US is available: it is chosen and the app restarts in it.
        assertEquals("en-US", settings.switchLanguage)
        assertEquals(WelcomePageActivity::class.java.name, nextStarted())
        assertEquals(FirebaseInstanceId.getInstance().token, tokenPrefs.getString("com.nineyi.gcm.token", null))
    }

    @Test
    fun welcomePageGoesOnWhenTheShopApiIsDown() {
        // No server is started, so both requests fail, yet the page still goes on to the main
        // screen.
        val page = Robolectric.buildActivity(WelcomePageActivity::class.java).setup().get()
        assertTrue(page.isFinishing)
        assertEquals(MainActivity::class.java.name, nextStarted())
    }

    /**
     * Builds a language response through Gson; preferred is spliced raw into a JSON array, so
     * callers must pass quoted strings.
     */
    private fun shopLanguages(preferred: String, enabled: Boolean = true) = Gson().fromJson(
        """{"availableData": {"availableLanguages": ["zh-TW", "en-US"], "defaultLanguage": "zh-TW",
        "isEnableLanguage": $enabled, "isEnableAutoDetectLanguage": true, "preferredLanguages": [$preferred]}}""",
        AvailableLanguage::class.java
    )

    /**
     * The device locale is ja-JP, which the shop does not offer, so auto-detect has to use the
     * shop's preferred list.
     */
    @Test
    @Config(qualifiers = "ja-rJP")
    fun autoDetectTakesAnAvailablePreferredLanguageOnlyOnce() {
        val subscriber = WelcomeLanguageSubscriber(Robolectric.buildActivity(WelcomePageActivity::class.java).get())
        // ko-KR is not offered, so the next preferred language, en-US, is chosen and the welcome
        // page is started again.
        subscriber.onNext(shopLanguages("\"ko-KR\", \"en-US\""))
        assertEquals("en-US", settings.switchLanguage)
        assertEquals(WelcomePageActivity::class.java.name, nextStarted())

        // Later responses change neither the choice nor the stored default and start nothing; even
        // a response naming ko-KR as default leaves zh-TW stored.
        subscriber.onNext(shopLanguages("\"ko-KR\""))
        subscriber.onNext(Gson().fromJson("""{"availableData": {"defaultLanguage": "ko-KR"}}""", AvailableLanguage::class.java))
        assertEquals("en-US", settings.switchLanguage)
        assertEquals("zh-TW", settings.defaultLanguage)
        assertNull(nextStarted())
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    fun autoDetectFallsBackToTheBaseLanguageWithoutRestartingIt() {
        WelcomeLanguageSubscriber(Robolectric.buildActivity(WelcomePageActivity::class.java).get())
            .onNext(shopLanguages("\"ko-KR\""))
        assertEquals("zh-TW", settings.switchLanguage)
        assertNull(nextStarted())
    }

    @Test
    fun aShopWithLanguageSwitchingOffKeepsTheBaseLanguageWithoutRestartingOnEachStart() {
        val subscriber = WelcomeLanguageSubscriber(Robolectric.buildActivity(WelcomePageActivity::class.java).get())
        // Two responses with switching turned off: the language stays zh-TW and neither response
        // starts an activity.
        repeat(2) { subscriber.onNext(shopLanguages("\"en-US\"", enabled = false)) }
        assertEquals("zh-TW", settings.switchLanguage)
        assertNull(nextStarted())
    }

    @Test
    fun pushTokenIsRegisteredOnResumeUntilTheServerAcceptsIt() {
        // No server is running yet, so the registration on resume fails and nothing is stored.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertFalse(tokenPrefs.contains("com.nineyi.gcm.token"))

        startServer()
        // Resuming again retries the registration, which now succeeds and stores the token.
        main.pause().resume()
        assertEquals(FirebaseInstanceId.getInstance().token, tokenPrefs.getString("com.nineyi.gcm.token", null))

        // Accepted: the callbacks are unregistered, so a lost token is not sent again.
        tokenPrefs.edit().clear().commit()
        main.pause().resume()
        assertFalse(tokenPrefs.contains("com.nineyi.gcm.token"))
    }

    @Test
    fun cancelledDialogClosesTheMainScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).create().get()
        // Dialog.cancel delivers the cancel listener through a posted message, so the main looper
        // is idled before the check.
        Dialog(main).apply { setOnCancelListener(MainActivityCancelListener(main)); show() }.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
    }
}
