package functions;

import kotlin.jvm.functions.Function0;

/** A function of no argument that returns R: Kotlin's Function0 under this name. */
public interface NoArgFunction<R> extends Function0<R> {
}
