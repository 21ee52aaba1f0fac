/*
 * Handles draw-feed callbacks for quizzes. Page changes are ignored. onCreateQuizView inflates
 * media_layout_quiz for the given container and returns it. onQuizBindData checks its non-null
 * arguments and leaves binding to the base class.
 */
package app.draw;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.net.mideza.jinbao.R;

import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPQuizHandler;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DrawQuizListener extends IDPDrawListener {

    @Override
    public void onDPPageChange(int position, @Nullable Map<String, ? extends Object> params) {
    }

    @Nullable
    @Override
    public View onCreateQuizView(@NotNull ViewGroup container) {
        Intrinsics.checkNotNullParameter(container, "container");
        // Passing the container supplies its layout params and context, while attachToRoot false
        // returns the view without adding it to the container.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.media_layout_quiz, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(container.context)\n\u2026t_quiz, container, false)");
        return view;
    }

    @Override
    public void onQuizBindData(@NotNull View view, @NotNull List<String> options, int select, int quizType,
                               @NotNull IDPQuizHandler quizHandler, @NotNull Map<String, ? extends Object> feedParamsForCallback) {

        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(quizHandler, "quizHandler");
        Intrinsics.checkNotNullParameter(feedParamsForCallback, "feedParamsForCallback");
        // After the null checks, all arguments, including select and quizType, go unchanged to the
        // base implementation.
        super.onQuizBindData(view, options, select, quizType, quizHandler, feedParamsForCallback);
    }
}
