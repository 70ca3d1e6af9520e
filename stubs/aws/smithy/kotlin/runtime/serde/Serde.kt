// Stand-in for the runtime's serde descriptors and struct reading.
package aws.smithy.kotlin.runtime.serde

enum class SerialKind { String, Struct, Timestamp }

interface FieldTrait

class SdkFieldDescriptor(val kind: SerialKind, vararg val traits: FieldTrait) {
    var index = -1
        internal set
}

class SdkObjectDescriptor private constructor(val fields: List<SdkFieldDescriptor>) {
    class Builder {
        internal val fields = mutableListOf<SdkFieldDescriptor>()

        fun field(descriptor: SdkFieldDescriptor) {
            descriptor.index = fields.size
            fields += descriptor
        }
    }

    companion object {
        fun build(block: Builder.() -> Unit) = SdkObjectDescriptor(Builder().apply(block).fields)
    }
}

interface Deserializer {
    fun beginStruct(descriptor: SdkObjectDescriptor)

    /** The index of the next field, -1 for an unknown key, null at the end of the current object. */
    fun findNextFieldIndex(): Int?
    fun deserializeString(): String
    fun skipValue()
}

fun Deserializer.deserializeStruct(descriptor: SdkObjectDescriptor, block: Deserializer.() -> Unit) {
    beginStruct(descriptor)
    block()
}
