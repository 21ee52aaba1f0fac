package lib.permission.request

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionMediator
import com.permissionx.guolindev.PermissionX

/**
 * Runtime permission requests through PermissionX.
 */
object PermissionBuilder {

    fun create(fragment: Fragment): PermissionMediator = PermissionX.init(fragment)

    fun create(activity: FragmentActivity): PermissionMediator = PermissionX.init(activity)

    fun hasPermission(activity: FragmentActivity, permission: String): Boolean =
        PermissionX.isGranted(activity, permission)
}
