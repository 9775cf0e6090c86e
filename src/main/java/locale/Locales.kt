/*
 * Wraps an Android LocaleList twice; each wrapper forwards size and indexed lookup straight to the
 * layer below.
 */
package locale

import android.os.LocaleList
import java.util.Locale

class LocaleListImpl(private val list: LocaleList) {
    fun size() = list.size()

    fun get(index: Int): Locale = list.get(index)
}

/** LocaleListCompat-like view over a locale list. */
class LocaleListWrapper(private val impl: LocaleListImpl) {
    fun size() = impl.size()

    fun get(index: Int) = impl.get(index)
}
