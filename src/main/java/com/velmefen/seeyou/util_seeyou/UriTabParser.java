package com.velmefen.seeyou.util_seeyou;

/**
 * Maps the "uri-call-path" extra of an intent to SeeyouActivity onto the main screen's page index.
 */
public class UriTabParser {

    /**
     * "/circles" is the community page (index 2); any other path names no tab and gives -1.
     */
    public static int getTabIndex(String path) {
        if ("/circles".equals(path)) {
            return 2;
        }
        return -1;
    }
}
