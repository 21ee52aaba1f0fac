package cn.buding.gumpert.common.base

/**
 * A view that sets itself up in [initView] and then fills and observes its data in [bindData].
 */
interface BaseView {
    fun initView()

    fun bindData()
}
