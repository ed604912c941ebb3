/*
 * A one-method callback that receives a value of type T.
 */
package reactive.core.functions

interface PermissionCallback<T> {
    fun accept(t: T)
}
