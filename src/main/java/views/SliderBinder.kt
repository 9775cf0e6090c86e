package views

/** Errors found while binding; the listener hears of each change. */
class ErrorCollector(private val listener: (List<Throwable>) -> Unit) {
    val reported = ArrayList<Throwable>()

    /**
     * Passes the live list, not a copy, so later reports show up in what the listener holds.
     */
    fun notifyChanged() = listener(reported)
}

class SliderBinder(val errorCollector: ErrorCollector?)
