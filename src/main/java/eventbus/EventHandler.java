/*
 * Single-method contract that receives one Event per handle call.
 */
package eventbus;

public interface EventHandler {
    void handle(Event event);
}
