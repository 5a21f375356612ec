package listener;

/** Told when sign-in has finished. */
public interface LoginCompleteListener {
    void complete();
}
