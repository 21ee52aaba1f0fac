/*
 * Connects both SmartRefreshLayout gestures to ShopFragment's view model. The two handlers differ
 * only in the boolean given to loadRecommends: true when refreshing, false when loading more.
 */
package app.shop;

import cn.net.mideza.jinbao.ui.shop.ShopFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Pull-to-refresh reloads the shop list and load-more adds the next page, both through the
 * fragment's MineViewModel.
 */
public final class ShopRefreshListener implements OnRefreshLoadMoreListener {

    public final ShopFragment fragment;

    public ShopRefreshListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(@NotNull RefreshLayout refreshLayout) {
        // The check names the argument p0, so a null layout fails with that name; the layout
        // itself is not used afterwards.
        Intrinsics.checkNotNullParameter(refreshLayout, "p0");
        fragment.getMMineViewModel().loadRecommends(true);
    }

    @Override
    public void onLoadMore(@NotNull RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "p0");
        fragment.getMMineViewModel().loadRecommends(false);
    }
}
