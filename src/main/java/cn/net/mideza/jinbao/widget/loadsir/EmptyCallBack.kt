/*
 * Supplies the empty-state layout as a LoadSir callback view.
 */
package cn.net.mideza.jinbao.widget.loadsir

import cn.net.mideza.jinbao.R

import com.kingja.loadsir.callback.Callback

class EmptyCallBack : Callback() {

    override fun onCreateView(): Int = R.layout.callback_empty

}
