/*
 * Detects the soft keyboard from layout changes. Every global layout pass measures the window's
 * visible height and, when it has changed, tells the listener whether more than a quarter of the
 * root view's height is covered.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardVisibilityHelper {

    private View rootView;
    /**
     * Starts at 0, so the first layout pass always counts as a change and reports the initial
     * state to any listener already set.
     */
    private int lastVisibleHeight;
    private KeyboardVisibilityListener listener;


    public KeyboardVisibilityHelper(Activity activity) {
        rootView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboardVisibility();
            }
        });
    }

    private int computeVisibleHeight() {
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        return frame.bottom - frame.top;
    }

    private void checkKeyboardVisibility() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int rootHeight = rootView.getRootView().getHeight();
            // Example: a root height of 2000 and a visible height of 1200 leave 800 covered, above
            // 500, so the keyboard counts as visible. A visible height of 1900 leaves 100 covered,
            // so it counts as hidden.
            if (rootHeight - visibleHeight > rootHeight / 4) {
                if (listener != null) {
                    listener.onVisibilityChanged(true); // keyboard is visible
                }
            } else {
                if (listener != null) {
                    listener.onVisibilityChanged(false); // keyboard is hidden
                }
            }
            // The new height is stored after notifying. The relayout pass requested here sees the
            // same height and does not report again.
            rootView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    public void setListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }
}
