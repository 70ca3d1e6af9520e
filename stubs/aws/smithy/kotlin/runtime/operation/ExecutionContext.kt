// Stand-in for the runtime's per-call context; the operations here read nothing from it.
package aws.smithy.kotlin.runtime.operation

class ExecutionContext
