/*
 * Shows a reminder about buying the privilege card. The buy button opens the privilege card link
 * through the app router and then closes the dialog, while the other button only closes it.
 */
package cn.net.mideza.jinbao.ui.privilege.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.net.mideza.jinbao.R
import core.router.AppRouter
import app.config.AgreementLinks

/**
 * Description : 购买特权卡提醒弹窗
 */
class PrivilegeCardRemindDialog : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_privilege_card_remind, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.btn_buy).setOnClickListener {
            // activity is null once the fragment has left its activity; the link is then skipped,
            // but the dialog is still dismissed.
            activity?.let { act ->
                AppRouter.openUrl(act, AgreementLinks.privilegeCard())
            }
            dismiss()
        }
        view.findViewById<TextView>(R.id.btn_dismiss).setOnClickListener {
            dismiss()
        }
    }
}
