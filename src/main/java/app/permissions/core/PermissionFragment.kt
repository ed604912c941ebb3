package app.permissions.core

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import reactive.core.functions.PermissionCallback

/**
 * Headless fragment that runs one system permission request for PermissionRequester, then removes
 * itself.
 */
class PermissionFragment : Fragment() {
    var permissions: Array<String> = emptyArray()
    var callback: PermissionCallback<Permission>? = null

    private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        for (name in permissions) {
            callback?.accept(Permission(name, result[name] == true))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment restored after recreation gets the pending answer from the registry instead.
        if (savedInstanceState == null) {
            launcher.launch(permissions)
        }
    }
}
