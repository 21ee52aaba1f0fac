package lib.ecommerce.bridge

import android.app.Activity
import java.util.UUID

/**
 * Exposed to pages as `CommissionJSBridge`, the hook of the e-commerce commission pages of
 * [pageTag].
 */
class CommissionJsBridge(private val activity: Activity, private val pageTag: UUID)
