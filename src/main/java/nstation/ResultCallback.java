/*
 * Two-outcome callback: onSuccess or onError, each given a String.
 */
package nstation;

public interface ResultCallback {
    void onSuccess(String res);

    void onError(String res);
}
