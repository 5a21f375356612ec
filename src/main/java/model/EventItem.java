package model;

/** The event that the event screen has open. */
public class EventItem {
}
