package app.shop;

import cn.net.mideza.jinbao.ui.shop.ShopFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import i.j.a.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Pull-to-refresh reloads the shop list through the fragment's adapter.
 */
public final class ShopRefreshListener implements OnRefreshLoadMoreListener {

    public final ShopFragment fragment;

    public ShopRefreshListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(@NotNull RefreshLayout refreshLayout) {
        Intrinsics.e(refreshLayout, "p0");
        // The adapter is fetched on each call, so whichever adapter the fragment holds now is
        // refreshed.
        fragment.getMAdapter().refresh();
    }

    @Override
    public void b(@NotNull RefreshLayout refreshLayout) {
        Intrinsics.e(refreshLayout, "p0");
    }
}
