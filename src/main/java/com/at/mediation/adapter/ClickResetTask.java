package com.at.mediation.adapter;

/**
 * Clears the click lock after the 1000 ms pause, re-enabling logo clicks (ImageClickListener) or
 * icon clicks (IconClickListener).
 */
class ClickResetTask implements Runnable {

    final ImageClickListener clickListener;
    final IconClickListener iconClickListener;

    ClickResetTask(ImageClickListener clickListener) {
        this.clickListener = clickListener;
        this.iconClickListener = null;
    }

    ClickResetTask(IconClickListener iconClickListener) {
        this.clickListener = null;
        this.iconClickListener = iconClickListener;
    }

    @Override
    public void run() {
        if (clickListener != null) {
            clickListener.responseListener.owner.clickInProgress = false;
        } else {
            iconClickListener.responseHandler.adapter.clickLocked = false;
        }
    }
}
