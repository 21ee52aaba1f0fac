/*
 * Watches the visible height of an activity's window to report the soft keyboard opening and
 * closing, and offers static helpers that hide or toggle it through InputMethodManager. The
 * constructor registers layoutListener on the decor view's tree; each global layout pass then
 * compares the visible frame height with previousHeight and calls the listener set by
 * setKeyBoardListener. The registration, and through it this object, stays on the view tree until
 * removeLayoutListener runs.
 */
package cn.net.mideza.jinbao.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

public class SystemKeyboardUtils {

    /**
     * Zero means no height has been recorded yet; afterwards it holds the height as of the last
     * reported change.
     */
    public int previousHeight;
    public OnKeyBoardListener listener;

    /**
     * The lambda reads rootView only when it runs, which is after the constructor has set it.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
        Rect r = new Rect();
        this.rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = r.height();
        // 监听布局变化
        if (previousHeight == 0) {
            // 记录初始高度
            previousHeight = screenHeight;
            return;
        }
        if (previousHeight == screenHeight) {
            // 监听过程中高度没有变化
            return;
        }

        // Only shifts over 200 pixels count; e.g. 1920 to 1100 reports 820 as shown. Smaller
        // shifts leave previousHeight alone, so 1920, 1800, then 1700 reports 220 on the last
        // step.
        if (previousHeight - screenHeight > 200) {

            if (listener != null) {
                // 软键盘弹起了
                listener.onKeyboardShown(previousHeight - screenHeight);
            }
            // Updated even when no listener is set, so the next comparison starts from this
            // height.
            previousHeight = screenHeight;
            return;
        }

        if (screenHeight - previousHeight > 200) {
            if (listener != null) {
                // 软键盘收起了
                listener.onKeyboardHidden(screenHeight - previousHeight);
            }
            previousHeight = screenHeight;
        }
    };
    public View rootView;

    public SystemKeyboardUtils(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        // Field initializers have already run, so layoutListener is non-null when registered.
        vto.addOnGlobalLayoutListener(layoutListener);
    }

    public void removeLayoutListener() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void setKeyBoardListener(OnKeyBoardListener listener) {
        this.listener = listener;
    }

    public interface OnKeyBoardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    /**
     * 隐藏键盘
     *
     * @param view view
     */
    public static void hideKeyboard(@NonNull View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input service the call quietly does nothing.
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 切换键盘
     *
     * @param context context
     */
    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
