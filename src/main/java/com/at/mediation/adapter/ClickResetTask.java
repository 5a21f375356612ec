package com.at.mediation.adapter;

/**
 * Clears the icon click lock after the 1000 ms delay posted by IconClickListener.
 */
class ClickResetTask implements Runnable {
    final IconClickListener iconClickListener;

    ClickResetTask(IconClickListener iconClickListener) {
        this.iconClickListener = iconClickListener;
    }

    @Override
    public void run() {
        iconClickListener.responseHandler.adapter.clickLocked = false;
    }
}
