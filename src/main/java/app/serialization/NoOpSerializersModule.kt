/*
 * An empty serializers module: it registers nothing, and every contextual or polymorphic lookup
 * returns null, whether for serializing or deserializing.
 */
package app.serialization

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleCollector

class NoOpSerializersModule : SerializersModule() {
    /**
     * Nothing is passed to the collector, so merging this module into another adds no entries.
     */
    override fun dumpTo(collector: SerializersModuleCollector) {}

    override fun <T : Any> getContextual(kClass: KClass<T>, typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<T>? =
        null

    override fun <T : Any> getPolymorphic(baseClass: KClass<in T>, value: T): SerializationStrategy<T>? {
        // A value that is not an instance of the base class gets null as well, the same answer as
        // every other value.
        if (!baseClass.isInstance(value)) return null
        // No serializer or default provider is registered for any base class.
        return null
    }

    override fun <T : Any> getPolymorphic(baseClass: KClass<in T>, serializedClassName: String?): DeserializationStrategy<T>? = null
}
