/*
 * Handles a successful add-to-favorites response. The response string is ignored: the item id is
 * added to the button's favorite store, a success toast is shown, and a fixed event string is
 * posted on the default EventBus. Analytics are sent only for the trace fields that are set on the
 * button.
 */
package app.favorite.listener

import app.analytics.AnalyticsTracker
import app.rx.BaseSubscriber
import com.nineyi.base.views.custom.FavoriteButton
import common.util.ErrorLogger
import core.R
import org.greenrobot.eventbus.EventBus

class FavoriteAddSubscriber(
    private val favoriteButton: FavoriteButton,
    private val itemId: Int
) : BaseSubscriber<String>() {

    override fun onNext(response: String) {

        // The store must already be attached to the button; a null store throws here before any
        // toast or tracking runs.
        val favoriteStore = favoriteButton.favoriteStore!!

        favoriteStore.add(itemId)

        ErrorLogger.showToast(
            favoriteButton.context,
            favoriteButton.context.getString(R.string.toast_favorite_add_success)
        )

        EventBus.getDefault().post("onTraceItemAddOrRemoveSuccess")

        favoriteButton.traceCategory?.run {
            AnalyticsTracker.getInstance().tracker.trackEvent(
                this,
                favoriteButton.context.getString(R.string.ga_data_action_favorite_add_trace),
                itemId.toString()
            )
        }

        favoriteButton.traceName?.run {
            AnalyticsTracker.getInstance().tracker.trackItemAdd(
                itemId.toString(),
                this,
                favoriteButton.tracePrice,
                favoriteButton.traceLabel
            )
        }
    }
}
