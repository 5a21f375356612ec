/*
 * Holds a type token and a payload in final fields, each passed through Checks.checkNotNull at
 * construction; the getters return both as stored.
 */
package eventbus;

import util.Checks;

public class Event {

    private final Class type;
    private final Object payload;

    public Event(Class<Object> type, Object payload) {
        this.type = Checks.checkNotNull(type);
        this.payload = Checks.checkNotNull(payload);
    }

    public Object getPayload() {
        return payload;
    }

    public Class<Object> getType() {
        return type;
    }

    @Override
    public String toString() {
        // Renders both fields through the %s conversion of String.format.
        return String.format("Event{type: %s, payload: %s}", type, payload);
    }

}
