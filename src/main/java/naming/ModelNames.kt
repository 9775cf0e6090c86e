package naming

import java.util.Locale

/**
 * Example: " MyModel " becomes "mymodel"; Locale.ROOT keeps this the same on every device.
 */
object ModelNames {
    /** The name as logs show it: trimmed and lower case. */
    @JvmStatic
    fun normalize(name: String) = name.trim().lowercase(Locale.ROOT)
}
