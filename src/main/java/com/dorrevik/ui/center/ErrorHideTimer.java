/*
 * Hides the error layer of a RechargeInputPage once 3000 ms have passed since the last error,
 * running on its own thread. It checks owner.lastErrorTime every 500 ms, so a newer error pushes
 * the hide back, and then posts a HideErrorTask to the UI thread. cancel stops the loop and clears
 * owner.timer, so showError can start a new timer.
 */
package com.dorrevik.ui.center;

/**
 * 隐藏错误提示
 */
final class ErrorHideTimer extends Thread {
    final RechargeInputPage owner;
    private volatile boolean running;

    ErrorHideTimer(RechargeInputPage page) {
        super();
        this.running = true;
        this.owner = page;
    }

    public final void cancel() {
        this.owner.timer = null;
        this.running = false;
    }

    public final void run() {
        while (running) {
            if (System.currentTimeMillis() - this.owner.lastErrorTime < RechargeInputPage.exitIntervalMillis) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException exception) {
                    exception.printStackTrace();
                }
                continue;
            }
            break;
        }

        // The running flag is checked again because cancel may have been called during the last
        // sleep; in that case nothing is hidden.
        if (running) {
            this.owner.activity.runOnUiThread(new HideErrorTask(this));
            this.owner.timer = null;
        }
    }
}
