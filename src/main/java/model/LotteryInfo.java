package model;

/**
 * The lottery of an event that the event screen keeps while it is open.
 */
public class LotteryInfo {
}
