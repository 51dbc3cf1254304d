/*
 * Runnable that ErrorHideTimer posts to the UI thread to hide the owning page's error layer,
 * because the timer's own thread does not change views.
 */
package com.dorrevik.ui.center;

import android.view.View;

/**
 * 隐藏错误信息
 */
final class HideErrorTask implements Runnable {
    final ErrorHideTimer timer;

    HideErrorTask(ErrorHideTimer timer) {
        this.timer = timer;
    }

    public final void run() {
        timer.owner.errorLayer.setVisibility(View.GONE);
    }
}
