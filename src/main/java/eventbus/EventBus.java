/*
 * Declares how an EventHandler is subscribed to a class token, with or without an Executor, and
 * how it is removed.
 */
package eventbus;

import java.util.concurrent.Executor;

public interface EventBus {

    <T> void subscribe(Class<T> type, Executor executor, EventHandler eventHandler);

    <T> void subscribe(Class<T> type, EventHandler eventHandler);

    <T> void unsubscribe(Class<T> type, EventHandler eventHandler);
}
