package db;

/**
 * The event data that the event screen keeps while it is open.
 */
public class EventData {
}
