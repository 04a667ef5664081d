/*
 * Fetches the app's config through PNApi and parses the JSON body into a PNApplicationConfig.
 * Nothing is cached, so every load is one GET and one fresh parse on the API thread.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNECommItemType
import com.velsarix.android.models.PNApplicationConfig
import com.velsarix.android.models.PNECommConfig
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Loads this app's config from the push platform, afresh on each call. An unreachable platform or
 * an unreadable config reaches onError.
 */
internal class ApplicationConfigProvider(private val api: PNApi) {
    /**
     * Both callbacks run on PNApi's background thread. A parse exception is caught and sent to
     * onError, so onSuccess only gets a complete config.
     */
    fun load(onSuccess: (PNApplicationConfig) -> Unit, onError: (Throwable) -> Unit) {
        api.get(
            CONFIG_PATH,
            onSuccess = { body -> runCatching { parse(body) }.fold(onSuccess, onError) },
            onError = onError,
        )
    }

    /**
     * Missing keys fall back to defaults: no flags gives an empty list, no app_messages_enabled
     * gives false, and an absent or non-object ecomm_config gives null. A key that is present with
     * the wrong type throws. For example, item_type "product" gives PRODUCT, while any other
     * value, or none, gives UNKNOWN with the raw string kept.
     */
    private fun parse(body: String): PNApplicationConfig {
        val json = Json.parseToJsonElement(body).jsonObject
        return PNApplicationConfig(
            flags = json["flags"]?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty(),
            appMessagesEnabled = json["app_messages_enabled"]?.jsonPrimitive?.boolean ?: false,
            ecommConfig = (json["ecomm_config"] as? JsonObject)?.let { ecomm ->
                val rawValue = ecomm["item_type"]?.jsonPrimitive?.content.orEmpty()
                PNECommConfig(itemType = PNECommItemType.fromRawValue(rawValue), itemTypeRawValue = rawValue)
            },
        )
    }

    companion object {
        private const val CONFIG_PATH = "config"
    }
}
