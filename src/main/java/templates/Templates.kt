/*
 * Declares lookup of JSON templates by name, with one implementation backed by a fixed map.
 */
package templates

import divjson.JsonTemplate

interface TemplateProvider {
    fun get(name: String): JsonTemplate?
}

class InMemoryTemplateProvider(private val templates: Map<String, JsonTemplate>) : TemplateProvider {
    override fun get(name: String) = templates[name]
}
