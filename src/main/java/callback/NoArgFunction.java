package callback;

/** A callback that takes no argument and returns nothing. */
public interface NoArgFunction {
    void invoke();
}
