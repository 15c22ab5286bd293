/*
 * Part of the stand-in server (see StubServer): the Gr back end.
 */
package stubserver;

import java.io.IOException;

public final class GrBackend implements StubServer.Backend {
    @Override
    public void handle(Request request) throws IOException {
        request.respond(404, "not served: " + request.path);
    }
}
