/*
 * Stateless singleton that turns off the overscroll edge effect on pagers.
 */
package app.ui.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class OverScrollHelper {

    @NotNull
    public static final OverScrollHelper INSTANCE = new OverScrollHelper();

    public final void disableOverScroll(@NotNull final ViewPager2 viewPager2) {
        Intrinsics.checkNotNullParameter(viewPager2, "viewPager2");
        // ViewPager2 pages through an internal RecyclerView kept as its first child, which draws
        // the edge glow; with no child yet, or a child that is not a RecyclerView, nothing
        // changes.
        if (viewPager2.getChildCount() > 0) {
            View childAt = viewPager2.getChildAt(0);
            if (childAt instanceof RecyclerView) {
                ((RecyclerView) childAt).setOverScrollMode(View.OVER_SCROLL_NEVER);
            }

        }
    }

    /**
     * A ViewPager's children are its pages; it draws the edge effect itself, so its own
     * overscroll is turned off.
     */
    public final void disableOverScroll(@NotNull final ViewPager viewPager) {
        Intrinsics.checkNotNullParameter(viewPager, "viewPager");
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
