/*
 * Java-callable static helpers that show or hide a possibly null view, doing nothing for null;
 * setVisible calls the same show extension as show.
 */
package modules.framework.base.support.utils.view

import android.view.View
import app.lib.common.base.util.ext.hide
import app.lib.common.base.util.ext.show

object ViewVisibility {

    @JvmStatic
    fun show(view: View?) {
        view?.show()
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.hide()
    }

    @JvmStatic
    fun setVisible(view: View?) {
        view?.show()
    }
}
