/*
 * A ViewFlipper that calls an optional listener after each showPrevious or showNext, whether
 * called directly or by the flip timer.
 */
package com.valvatra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 每次翻页都通知监听器的 ViewFlipper。
 */
public class NotifiableViewFlipper extends ViewFlipper {

    public interface OnFlipListener {
        void onShowPrevious(NotifiableViewFlipper flipper);

        void onShowNext(NotifiableViewFlipper flipper);
    }

    /**
     * There is at most one listener, and setting null stops notifications.
     */
    private OnFlipListener onFlipListener;

    public NotifiableViewFlipper(Context context) {
        super(context);
    }

    public NotifiableViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFlipListener(OnFlipListener listener) {
        onFlipListener = listener;
    }

    @Override
    public void showPrevious() {
        // The listener runs after super, so getDisplayedChild already returns the new child. It
        // runs on the calling thread, so a slow listener delays whoever triggered the flip.
        super.showPrevious();
        if (onFlipListener != null) {
            onFlipListener.onShowPrevious(this);
        }
    }

    @Override
    public void showNext() {
        super.showNext();
        if (onFlipListener != null) {
            onFlipListener.onShowNext(this);
        }
    }
}
