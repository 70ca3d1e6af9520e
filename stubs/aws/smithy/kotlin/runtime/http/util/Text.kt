// Stand-in for the runtime's text helpers.
package aws.smithy.kotlin.runtime.http.util

import java.net.URLEncoder

/** Percent-encodes reserved characters (`/`, `=`, `+`, space, ...), so the label stays one path segment. */
fun String.encodeLabel(): String = URLEncoder.encode(this, Charsets.UTF_8).replace("+", "%20")
