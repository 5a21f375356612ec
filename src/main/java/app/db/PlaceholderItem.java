package app.db;

/** The last row of the mission list. */
public class PlaceholderItem {
}
