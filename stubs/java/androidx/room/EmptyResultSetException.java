// A plain stand-in for androidx.room:room-rxjava2 (the registry doesn't serve it): thrown when a query for a single value finds no row.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
