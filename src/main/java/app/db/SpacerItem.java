package app.db;

import android.content.Context;

import java.util.Random;

import app.resources2.ArrayRes;

/** The tip row of the mission list: one tip picked at random. */
public class SpacerItem {
    private final String tips;

    public SpacerItem(Context context) {
        String[] all = context.getResources().getStringArray(ArrayRes.cht_tip);
        tips = all.length == 0 ? "" : all[new Random().nextInt(all.length)];
    }

    public String getTips() {
        return tips;
    }
}
