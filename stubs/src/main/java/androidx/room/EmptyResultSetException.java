package androidx.room;

/**
 * Stand-in for androidx.room.EmptyResultSetException of room-rxjava2 (not served here): thrown when
 * a query that must return one row returns none.
 */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
