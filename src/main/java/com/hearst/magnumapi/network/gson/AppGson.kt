/*
 * Configures one shared Gson whose only custom step picks the concrete FeedUnit class from each
 * object's type field.
 */
package com.hearst.magnumapi.network.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.hearst.magnumapi.network.model.unit.FeedUnit

import java.lang.reflect.Type

/** The Gson shared by the app's APIs and stores. */
object AppGson {

    /** Reads a [FeedUnit] as the subclass its "type" names; an unknown or missing type gives null. */
    private val feedUnitDeserializer = JsonDeserializer { json: JsonElement, _: Type, context: JsonDeserializationContext ->
        val type = json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString
        // An absent, non-primitive or unlisted type such as "foo" yields null. Because the adapter
        // is bound to FeedUnit exactly, not to its hierarchy, deserializing the subclass uses
        // Gson's reflective adapter and does not re-enter this lambda.
        FeedUnit.TYPES[type]?.let { context.deserialize<FeedUnit>(json, it) }
    }

    val CUSTOM: Gson = GsonBuilder()
        .registerTypeAdapter(FeedUnit::class.java, feedUnitDeserializer)
        .create()
}
