/*
 * Holds a mutable map from names to templates that callers fill and read directly.
 */
package templatestore

import divjson.JsonTemplate

class TemplateStore {
    val templates = HashMap<String, JsonTemplate>()
}
