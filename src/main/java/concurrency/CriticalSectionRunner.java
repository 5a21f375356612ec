package concurrency;

/**
 * An interface that runs a critical section.
 */
public interface CriticalSectionRunner {
    /** An action that takes no parameters and returns a result. */
    interface Action {
        /**
         * Returns Object, but callers receive it as their chosen T unchecked, so a wrong type
         * fails where assigned.
         */
        Object execute();
    }

    /**
     * Runs the code within {@code event} and returns the result.
     * The class that implements this method is responsible for preventing this code
     * path from being executed concurrently.
     */
    <T> T runCriticalSection(Action event);
}
