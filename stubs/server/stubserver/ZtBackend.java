/*
 * Part of the stand-in server (see StubServer): the Zt back end.
 */
package stubserver;

import java.io.IOException;

public final class ZtBackend implements StubServer.Backend {
    @Override
    public void handle(Request request) throws IOException {
        request.respond(404, "not served: " + request.path);
    }
}
