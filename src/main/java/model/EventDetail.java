package model;

/**
 * The detail of one event that the event screen keeps while it is open.
 */
public class EventDetail {
}
