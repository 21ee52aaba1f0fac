package lib.ecommerce.bridge

import android.app.Activity
import java.util.UUID

/**
 * Exposed to pages as `CommissionJSBridge`, the hook of the e-commerce commission pages of
 * [pageTag].
 */
@Suppress("UNUSED_PARAMETER")
class CommissionJsBridge(activity: Activity, pageTag: UUID)
