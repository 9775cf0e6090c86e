package jsonparsing

import org.json.JSONObject
import parsing.ParsingEnvironment

/** A type's default value and its validity check. */
interface ValueValidator {
    fun isValid(value: Any): Boolean
    fun value(): Any?
}

object TemplateJson {
    /**
     * Maps each template name in [json] to the names of the templates in [json] it builds on (its
     * "type"), ordered so that a template comes after the ones it depends on.
     */
    fun readDependencies(env: ParsingEnvironment, json: JSONObject): Map<String, Set<String>> {
        val ordered = LinkedHashMap<String, Set<String>>()
        fun visit(name: String, path: Set<String>) {
            // Skips placed names and names on the current path, so a type cycle stops the
            // recursion.
            if (name in ordered || name in path) return
            val type = json.optJSONObject(name)?.optString("type")
            val deps = if (type != null && json.has(type)) setOf(type) else emptySet()
            deps.forEach { visit(it, path + name) }
            // Inserted after its dependency, so LinkedHashMap order puts dependencies first.
            ordered[name] = deps
        }
        json.keys().forEach { visit(it, emptySet()) }
        return ordered
    }
}
