/*
 * The config payload: a value string that may be null, and a status number.
 */
package lib.network.base.core

class ConfigData(val configValue: String?, val status: Int)
