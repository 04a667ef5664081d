/*
 * Parses sample JSON through AppGson.CUSTOM: a list of feed units whose type field picks the
 * FeedUnit subclass each element is read as, and an app config with nested objects, a list with a
 * null, and a missing field. An element whose type maps to no class reads as null rather than
 * failing the whole list.
 */
package com.hearst.magnumapi.network.gson

import com.google.gson.reflect.TypeToken
import com.hearst.android.hub.makeSafe
import com.hearst.magnumapi.network.model.config.AppConfig
import com.hearst.magnumapi.network.model.type.SectionStyle
import com.hearst.magnumapi.network.model.unit.FeedUnit
import com.hearst.magnumapi.network.model.unit.SevereBannerUnit
import com.hearst.magnumapi.network.model.unit.UtilityMapUnit
import com.hearst.magnumapi.network.model.unit.WeatherWeekendUnit
import com.hearst.magnumapi.network.model.unit.WebviewUnit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AppGsonTest {

    @Test
    fun `a feed list reads each unit as the class its type names`() {
        val json = """[
            {"type":"webview","style":"standard","url":"https://example.com/radar"},
            {"type":"weather_weekend","day_parts":[{"title":"Sat","description":"Sunny","icon":"32"}]},
            {"type":"utility_map","items":[{"coid":7,"latitude":40.5,"longitude":-74.1,"icon_url":"u"}]},
            {"type":"severe_banner","style":"severe_banner","title":"Storm warning"},
            {"type":"unknown"}
        ]"""
        // The anonymous TypeToken subclass keeps the generic List<FeedUnit?> type, which a class
        // literal would erase, so Gson can pick a subclass per element.
        val units: List<FeedUnit?> = AppGson.CUSTOM.fromJson(json, object : TypeToken<List<FeedUnit?>>() {}.type)

        assertEquals(WebviewUnit(url = "https://example.com/radar"), units[0])
        assertEquals(SectionStyle.standard, units[0]?.style)
        assertEquals("Sunny", (units[1] as WeatherWeekendUnit).day_parts?.single()?.description)
        // A delta of 0.0 demands exactly the double parsed from the JSON.
        assertEquals(-74.1, (units[2] as UtilityMapUnit).items!!.single().longitude, 0.0)
        assertEquals(SectionStyle.severe_banner, (units[3] as SevereBannerUnit).style)
        // The unknown type still takes its slot in the list, as null, rather than throwing or
        // being dropped.
        assertNull(units[4])
    }

    @Test
    fun `an app config sample reads its nested parts`() {
        val json = """{"platform_support":{"android_min":"5.8.0"},"dfpAdPrefix":"/123/app/",
            "connatix":{"customer_id":"c1","news_id":"n1"},"prebid":{"core_android_appstoreurl":"s"},
            "embed_iframe_domain_list":{"android":["twitter.com",null]},
            "menu":[{"title":"Weather","endpoint":"weather","ad_tag":"wx"}]}"""
        val config = AppGson.CUSTOM.fromJson(json, AppConfig::class.java)

        assertEquals("5.8.0", config.platform_support?.android_min)
        assertEquals("n1", config.connatix?.news_id)
        // The JSON array holds a null after the domain; makeSafe is expected to drop it, leaving
        // one element.
        assertEquals(listOf("twitter.com"), config.embed_iframe_domain_list?.android?.makeSafe())
        assertEquals(AppConfig.MenuItem(title = "Weather", endpoint = "weather", ad_tag = "wx"), config.menu?.single())
        // A field absent from the JSON stays null.
        assertNull(config.ccpa_appurl)
    }
}
