/*
 * Robolectric tests that click a FavoriteButton for item 42 against a local shop API server. They
 * check the stored favorite, the check mark, the toast, the String events on the default EventBus
 * and the lines logged under the Analytics tag. Each test starts the server and registers for
 * events before it runs, and undoes both afterwards.
 */
package app.favorite

import com.nineyi.MainActivity
import com.nineyi.base.views.custom.FavoriteButton
import core.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import shopapi.ShopApiServer

@RunWith(RobolectricTestRunner::class)
class FavoriteButtonTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Collects the String events posted on the default EventBus while this test is registered.
     */
    private val events = mutableListOf<String>()

    @Subscribe
    fun onEvent(event: String) {
        events.add(event)
    }

    @Before
    fun setUp() {
        ShopApiServer.start(app.getString(R.string.shop_api_base_url))
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        ShopApiServer.stop()
    }

    private fun button(traced: Boolean) =
        FavoriteButton(Robolectric.buildActivity(MainActivity::class.java).create().get()).apply {
            // The store is set before the id; each setter refreshes the check mark.
            favoriteStore = FavoriteStore(context)
            itemId = 42
            if (traced) {
                traceCategory = "shop"
                traceName = "Tea"
                tracePrice = 99.0
            }
        }

    /**
     * The messages logged under the Analytics tag, in order.
     */
    private fun analytics() = ShadowLog.getLogsForTag("Analytics").map { it.msg }

    @Test
    fun clickAddsTheFavorite() {
        val button = button(traced = true)
        button.performClick()
        // A new store reads the same preferences file, so this shows that the add reached storage,
        // not only the button's own store.
        assertTrue(FavoriteStore(app).contains(42) && button.isChecked)
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("onTraceItemAddOrRemoveSuccess"), events)
        assertEquals(
            listOf("event category=shop action=favorite_add label=42", "item_add id=42 name=Tea price=99.0 label=null"),
            analytics()
        )
    }

    @Test
    fun secondClickRemovesTheFavorite() {
        val button = button(traced = true)
        button.performClick()
        // Drops the first click's analytics lines, so that only the removal's lines are compared.
        ShadowLog.clear()
        button.performClick()
        assertFalse(button.favoriteStore!!.contains(42) || button.isChecked)
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast())
        // One event for each click: one for the add, then one for the removal.
        assertEquals(2, events.size)
        assertEquals(listOf("event category=shop action=favorite_remove label=42", "item_remove id=42 name=Tea price=99.0"), analytics())
    }

    @Test
    fun untracedItemSendsNoAnalytics() {
        button(traced = false).performClick()
        assertTrue(FavoriteStore(app).contains(42))
        // The add still succeeds, but with no trace fields set, no analytics line is logged.
        assertEquals(emptyList<String>(), analytics())
    }
}
