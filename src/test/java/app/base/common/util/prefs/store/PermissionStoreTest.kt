package app.base.common.util.prefs.store

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PermissionStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun valuesWrittenUnderOneNameAreReadUnderTheOthers() {
        assertTrue(PermissionStore.getFlag(context, "location", true))
        PermissionStore.setFlag(context, "location", false)
        assertFalse(PermissionStore.getValue(context, "location", true))
        assertFalse(PermissionStore[context, "location", true])

        putPref(context, "PREF_LAST_SHOW_GUIDE_VERSION", 7)
        assertEquals(7, PermissionStore.getValue<Int>(context, "PREF_LAST_SHOW_GUIDE_VERSION", 0))
        assertEquals(0, PermissionStore.getValue(context, "PREF_LAST_SHOW_GUIDE_VERSION", 0, "other_file"))
    }
}
