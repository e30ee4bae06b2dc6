package app.favorite

import android.content.Context
import android.content.SharedPreferences

/**
 * The user's favorite items: each item id is a key of prefs.
 */
class FavoriteStore(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences("com.nineyi.favorite", Context.MODE_PRIVATE)

    /**
     * This is a snapshot of the keys in prefs. Only sync() refreshes it, so edits made elsewhere
     * go unseen until then.
     */
    private lateinit var itemIds: Set<String>

    init {
        sync()
    }

    /**
     * Stores true under the id's decimal string.
     */
    fun add(itemId: Int) {
        prefs.edit().putBoolean(itemId.toString(), true).apply()
        sync()
    }

    /** Reloads the items from prefs. */
    fun sync() {
        itemIds = prefs.all.keys.toSet()
    }

    fun contains(itemId: Int) = itemIds.contains(itemId.toString())
}
