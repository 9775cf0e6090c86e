/*
 * Gives parsers a logger and template source, and shares one process-wide component whose template
 * deserializer is created lazily.
 */
package parsing

import divjson.ErrorLogger
import serializers.TemplateDeserializer
import templates.TemplateProvider

interface ParsingEnvironment {
    fun logger(): ErrorLogger
    fun templates(): TemplateProvider
}

class ParsingComponent private constructor() {
    val templateDeserializer = lazy { TemplateDeserializer() }

    companion object {
        val INSTANCE = ParsingComponent()
    }
}
