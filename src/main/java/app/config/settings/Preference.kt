package app.config.settings

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A setting kept in SharedPreferences as JSON, under the given key or else the property's name;
 * while nothing is stored it reads as the default.
 */
class Preference<T>(
    private val prefs: SharedPreferences,
    private val key: String?,
    private val type: Type,
    private val default: () -> T
) : ReadWriteProperty<Any, T> {

    /**
     * A missing key, or a stored JSON null, gives default(), which is not written back.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): T =
        prefs.getString(key ?: property.name, null)?.let { gson.fromJson<T>(it, type) } ?: default()

    /**
     * apply() writes to disk later, but reads in this process see the value at once.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) =
        prefs.edit().putString(key ?: property.name, gson.toJson(value, type)).apply()

    private companion object {
        val gson = Gson()
    }
}

/**
 * reified T keeps generic arguments such as Set<String> in the Gson type.
 */
inline fun <reified T> SharedPreferences.preference(key: String? = null, noinline default: () -> T) =
    Preference(this, key, object : TypeToken<T>() {}.type, default)
