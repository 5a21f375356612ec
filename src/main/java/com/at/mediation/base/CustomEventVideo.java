package com.at.mediation.base;

import android.content.Context;
import android.os.Bundle;

/**
 * A video network adapter that AdVideo loads by its class name from the unit's config.
 */
public interface CustomEventVideo {
    void load(Context context, CustomEventVideoListener listener, String serverParameter, Bundle extras);
    void loadVideo();
    void show();
    void pause();
    void resume();
    void destroy();
}
