package functions;

import kotlin.jvm.functions.Function2;

/** A function of two arguments (a result and an error) that returns R: Kotlin's Function2 under this name. */
public interface ResultCallback<P1, P2, R> extends Function2<P1, P2, R> {
}
