/*
 * Handles a successful favorite removal in the same way as the add subscriber. It posts the same
 * event string, so listeners treat add and remove alike, and it tracks only the trace fields the
 * button carries.
 */
package app.favorite.listener

import app.analytics.AnalyticsTracker
import app.rx.BaseSubscriber
import com.nineyi.base.views.custom.FavoriteButton
import common.util.ErrorLogger
import core.R
import org.greenrobot.eventbus.EventBus

class FavoriteRemoveSubscriber(
    private val favoriteButton: FavoriteButton,
    private val itemId: Int
) : BaseSubscriber<String>() {

    override fun onNext(response: String) {
        val favoriteStore = favoriteButton.favoriteStore!!
        // Removal edits the store's preferences directly, keyed by the item id as a string, and
        // sync is called only after that key is removed.
        favoriteStore.prefs.edit().remove(itemId.toString()).apply()
        favoriteStore.sync()

        ErrorLogger.showToast(
            favoriteButton.context,
            favoriteButton.context.getString(R.string.toast_favorite_cancel)
        )
        EventBus.getDefault().post("onTraceItemAddOrRemoveSuccess")

        favoriteButton.traceCategory?.run {
            AnalyticsTracker.getInstance().tracker.trackEvent(
                this,
                favoriteButton.context.getString(R.string.ga_data_action_favorite_remove_trace),
                itemId.toString()
            )
        }

        // Unlike the add path, no trace label is passed to the removal event.
        favoriteButton.traceName?.run {
            AnalyticsTracker.getInstance().tracker.trackItemRemove(
                itemId.toString(),
                this,
                favoriteButton.tracePrice
            )
        }
    }
}
