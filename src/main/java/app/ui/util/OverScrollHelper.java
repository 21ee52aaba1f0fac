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

    /**
     * ViewPager2 holds its pages in an internal RecyclerView as its first child. Turning off that
     * child's overscroll removes the edge effect.
     */
    public final void disableOverScroll(@NotNull final ViewPager2 viewPager2) {
        Intrinsics.checkNotNullParameter(viewPager2, "viewPager2");
        if (viewPager2.getChildCount() > 0) {
            View childAt = viewPager2.getChildAt(0);
            if (childAt instanceof RecyclerView) {
                ((RecyclerView) childAt).setOverScrollMode(View.OVER_SCROLL_NEVER);
            }

        }
    }

    /**
     * Works the same way as the ViewPager2 version. Nothing changes when there are no children or
     * the first child is not a RecyclerView.
     */
    public final void disableOverScroll(@NotNull final ViewPager viewPager) {
        Intrinsics.checkNotNullParameter(viewPager, "viewPager");
        if (viewPager.getChildCount() > 0) {
            View childAt = viewPager.getChildAt(0);
            if (childAt instanceof RecyclerView) {
                ((RecyclerView) childAt).setOverScrollMode(View.OVER_SCROLL_NEVER);
            }

        }
    }
}
