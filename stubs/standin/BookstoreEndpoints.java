/*
 * Stand-in for the bookstore's server endpoints that answer by their query (the app's servers
 * can't be had): each answer comes from the data files under data/bookstore.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class BookstoreEndpoints {
    private static final File DATA = new File("stubs/standin/data/bookstore");

    public static void register(ReaderServer server) {
        // the category lists of a zone (finished books, monthly tickets) and of the category pages:
        // categoryFlag 1 boys, 2 girls, 3 published
        server.register("/v8/queryOperation", request -> {
            String flag = request.param("categoryFlag");
            if (flag == null || !flag.matches("[123]")) {
                flag = "1";
            }
            return file("categories_" + flag + ".json");
        });
    }

    static ReaderServer.Response file(String name) throws IOException {
        File f = new File(DATA, name);
        if (!f.isFile()) {
            return new ReaderServer.Response(404, "text/plain", ("no data " + name).getBytes(StandardCharsets.UTF_8));
        }
        return ReaderServer.Response.json(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }
}
