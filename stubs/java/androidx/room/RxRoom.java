// A plain stand-in for androidx.room:room-rxjava2 (the registry doesn't serve it): what Room's generated DAO code calls for RxJava 2.
package androidx.room;

import io.reactivex.Single;
import java.util.concurrent.Callable;

public final class RxRoom {

    private RxRoom() {
    }

    /** A Single that runs the query when subscribed; an empty result ends in the EmptyResultSetException it throws. */
    public static <T> Single<T> createSingle(final Callable<? extends T> callable) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(callable.call());
            } catch (EmptyResultSetException e) {
                emitter.tryOnError(e);
            }
        });
    }
}
