package aws.sdk.kotlin.services.apigatewaymanagementapi

/**
 * Compile-time constant of the service API version, visible only within this module.
 */
internal const val ServiceApiVersion = "2018-11-29"
