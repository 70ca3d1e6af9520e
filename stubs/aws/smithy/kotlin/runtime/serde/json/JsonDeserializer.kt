// Stand-in for the runtime's JSON deserializer, handed on to Gson's streaming reader.
package aws.smithy.kotlin.runtime.serde.json

import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.FieldTrait
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import com.google.gson.stream.JsonReader

class JsonSerialName(val name: String) : FieldTrait

class JsonDeserializer(payload: ByteArray) : Deserializer {
    private val reader = JsonReader(payload.inputStream().reader())
    private val structs = ArrayDeque<SdkObjectDescriptor>()

    override fun beginStruct(descriptor: SdkObjectDescriptor) {
        reader.beginObject()
        structs.addLast(descriptor)
    }

    override fun findNextFieldIndex(): Int? {
        if (!reader.hasNext()) {
            reader.endObject()
            structs.removeLast()
            return null
        }
        val name = reader.nextName()
        return structs.last().fields.find { field -> field.traits.any { it is JsonSerialName && it.name == name } }?.index ?: -1
    }

    override fun deserializeString(): String = reader.nextString()

    override fun skipValue() = reader.skipValue()
}
