package templateenv

import templates.TemplateProvider
import templatestore.TemplateStore

/** Serves the templates kept in its [store]. */
class CachingTemplateProvider(val store: TemplateStore) : TemplateProvider {
    /**
     * Reads the store's live map, so templates put there later are found.
     */
    override fun get(name: String) = store.templates[name]
}
