/*
 * Single-method contract that accepts one Event per publish call.
 */
package eventbus;

public interface EventPublisher {
    void publish(Event event);
}
