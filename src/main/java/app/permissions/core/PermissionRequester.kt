package app.permissions.core

import androidx.fragment.app.FragmentActivity
import reactive.core.functions.PermissionCallback

/**
 * The system permission request: request(...) names the permissions, subscribe(...) asks for them
 * and answers once per permission, in the order asked.
 */
class PermissionRequester(private val activity: FragmentActivity) {
    private var permissions: Array<String> = emptyArray()

    fun request(vararg permissions: String): PermissionRequester {
        this.permissions = arrayOf(*permissions)
        return this
    }

    fun subscribe(callback: PermissionCallback<Permission>) {
        val fragment = PermissionFragment()
        fragment.permissions = permissions
        fragment.callback = callback
        activity.supportFragmentManager.beginTransaction().add(fragment, "permission_requester").commitNow()
    }
}
