// Stand-in for the Comscore analytics SDK (com.comscore), whose native library does nothing on
// the JVM: the publisher configurations and the persistent labels set on them, kept in memory.
package com.comscore

/**
 * Entry point: one configuration per publisher id, made on first use.
 */
object Analytics {
    private val publisherConfigurations = mutableMapOf<String, PublisherConfiguration>()

    @JvmStatic
    fun getPublisherConfiguration(publisherId: String): PublisherConfiguration =
        synchronized(publisherConfigurations) {
            publisherConfigurations.getOrPut(publisherId) { PublisherConfiguration() }
        }
}

/**
 * A publisher's labels that go with every measurement, such as the consent label.
 */
class PublisherConfiguration {
    private val labels = mutableMapOf<String, String>()

    /** A copy of the labels set so far. */
    val persistentLabels: Map<String, String> get() = synchronized(labels) { labels.toMap() }

    /** A label set again replaces its earlier value. */
    fun setPersistentLabel(name: String, value: String) {
        synchronized(labels) { labels[name] = value }
    }
}
