// Stand-in for the map SDK's internal configuration (not served): names the search SDK in
// reports.
package app.crash;

public final class SdkConfig {
    static final String SDK_NAME = "search";
    static final String SDK_VERSION = "1.0";

    private SdkConfig() {
    }

    public static String getSdkInfo(boolean withVersion) {
        return withVersion ? SDK_NAME + " " + SDK_VERSION : SDK_NAME;
    }
}
