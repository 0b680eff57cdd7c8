/*
 * Stand-in for the vendor's licence service (cnc.cad.validsdk), which no registry serves: the
 * parameters of one licence check (which SDK asks, and the app's id and key). See ValidSdk: the
 * stand-in refuses every check whatever they hold.
 */
package cnc.cad.validsdk;

public class ValidParam {
    private final String sdkTag;
    private final int type;
    private final String appId;
    private final String authKey;

    public ValidParam(String sdkTag, int type, String appId, String authKey) {
        this.sdkTag = sdkTag;
        this.type = type;
        this.appId = appId;
        this.authKey = authKey;
    }
}
