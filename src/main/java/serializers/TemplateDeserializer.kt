package serializers

import divjson.JsonTemplate
import divjson.ParsingException
import org.json.JSONObject
import parsing.ParsingEnvironment

class TemplateDeserializer {
    /** Reads a template; its "type" is a built-in type or a template that [env] provides. */
    fun deserialize(env: ParsingEnvironment, json: JSONObject): JsonTemplate {
        val type = json.optString("type")
        // optString gives an empty string for a missing type, so both cases throw here.
        if (type.isEmpty()) throw ParsingException("Template has no type")
        return JsonTemplate(type, json, env.templates().get(type))
    }
}
