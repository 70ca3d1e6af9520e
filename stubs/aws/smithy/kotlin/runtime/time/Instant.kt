// Stand-in for the runtime's timestamp, handed on to java.time.
package aws.smithy.kotlin.runtime.time

data class Instant(val value: java.time.Instant) {
    override fun toString() = value.toString()

    companion object {
        fun fromIso8601(text: String) = Instant(java.time.Instant.parse(text))
    }
}
