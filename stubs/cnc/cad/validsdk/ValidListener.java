/*
 * Stand-in for the vendor's licence service (cnc.cad.validsdk), which no registry serves: the
 * listener a caller gives to ValidSdk.valid and checkValid for the outcome of a licence check.
 */
package cnc.cad.validsdk;

public interface ValidListener {
    void onInfo(int what, String msg);

    void onError(int what, String msg);

    void onComplete(int what, String msg);
}
