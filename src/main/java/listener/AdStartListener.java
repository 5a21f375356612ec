package listener;

import app.db.MissionItem;

/** Told when the user starts the mission that a popup offered. */
public interface AdStartListener {
    void start(MissionItem item);
}
