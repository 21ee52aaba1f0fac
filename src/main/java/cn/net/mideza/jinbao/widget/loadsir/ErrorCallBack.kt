/*
 * Supplies the error-state layout as a LoadSir callback view.
 */
package cn.net.mideza.jinbao.widget.loadsir

import cn.net.mideza.jinbao.R

import com.kingja.loadsir.callback.Callback

class ErrorCallBack : Callback() {

    override fun onCreateView(): Int = R.layout.callback_error

}
