/*
 * Part of the stand-in server (see StubServer): the game's CDN, a plain file server. It serves the files
 * that a test or the start command puts under root().
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class CdnBackend implements StubServer.Backend {
    private static File root;

    public static synchronized File root() {
        if (root == null) {
            try {
                root = Files.createTempDirectory("stub-cdn").toFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return root;
    }

    /** Puts a file on the CDN under the given path ("resource/a.json"). */
    public static void put(String path, byte[] data) throws IOException {
        File file = new File(root(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    @Override
    public void handle(Request request) throws IOException {
        File file = new File(root(), request.path);
        if (!file.isFile() || !file.getCanonicalPath().startsWith(root().getCanonicalPath())) {
            request.respond(404, "not found: " + request.path);
            return;
        }
        request.respond(200, Files.readAllBytes(file.toPath()), "application/octet-stream");
    }
}
