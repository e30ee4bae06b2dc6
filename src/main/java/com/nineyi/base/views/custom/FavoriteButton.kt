/*
 * A check box that shows whether itemId is in favoriteStore and, on a click, asks the API to add
 * or remove that item. Setting the store or the id refreshes the check mark, and every request
 * refreshes it again when it ends, whether it succeeded or failed. The trace fields are not read
 * in this class.
 */
package com.nineyi.base.views.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import app.favorite.FavoriteStore
import app.favorite.listener.FavoriteAddSubscriber
import app.favorite.listener.FavoriteRemoveSubscriber
import com.nineyi.retrofit.NineYiApiClient

/**
 * Checked while its item is a favorite; a click adds the item to the favorites, or removes it.
 */
class FavoriteButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CheckBox(context, attrs) {

    var favoriteStore: FavoriteStore? = null
        set(value) {
            field = value
            showFavorite()
        }
    var itemId = 0
        set(value) {
            field = value
            showFavorite()
        }
    var traceCategory: String? = null
    var traceName: String? = null
    var tracePrice: Double? = null
    var traceLabel: String? = null

    init {
        setOnClickListener {
            // The id is captured at click time, so the subscriber gets the clicked item even if
            // itemId changes before the request ends.
            val id = itemId
            // With no store set, the comparison is false, so the click takes the add path.
            if (favoriteStore?.contains(id) == true) {
                NineYiApiClient.removeFavorite(id).doFinally { showFavorite() }.subscribe(FavoriteRemoveSubscriber(this, id))
            } else {
                NineYiApiClient.addFavorite(id).doFinally { showFavorite() }.subscribe(FavoriteAddSubscriber(this, id))
            }
        }
    }

    private fun showFavorite() {
        isChecked = favoriteStore?.contains(itemId) == true
    }
}
