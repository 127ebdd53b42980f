/*
 * Endpoint description for the switch service, built on ApiEndpoint. DEFAULT holds a preset base,
 * path and tag 0.
 */
package door;

import app.net.host.ApiEndpoint;

public class DoorServer extends ApiEndpoint {
    public static DoorServer DEFAULT = new DoorServer("https://data.door-api.example","/door",0);

    public DoorServer(String url, String uri, int tag) {
        super(url, uri, tag);
    }

    public DoorServer(String url, int tag) {
        super(url, tag);
    }

}
