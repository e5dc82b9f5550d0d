package air.on.wrevolusion;

import org.junit.runner.notification.RunListener;

import videoapi.VideoApiServer;

/**
 * Starts the server stand-in once, before any test and before Robolectric installs its TLS
 * provider.
 */
public class ServerStandInListener extends RunListener {
    public ServerStandInListener() throws Exception {
        VideoApiServer.start();
    }
}
