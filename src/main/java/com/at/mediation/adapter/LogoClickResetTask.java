/*
 * Clears the owner's clickInProgress flag. LogoClickListener posts this task 1000 ms after a logo
 * click so the logo can be used again.
 */
package com.at.mediation.adapter;

class LogoClickResetTask implements Runnable {

    final LogoClickListener clickListener;

    LogoClickResetTask(LogoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.responseListener.owner.clickInProgress = false;
    }
}
