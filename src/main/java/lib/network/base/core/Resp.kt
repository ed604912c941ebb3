/*
 * Generic response envelope: a result code, and data that may be null.
 */
package lib.network.base.core

class Resp<T>(val code: Int, val data: T?)
