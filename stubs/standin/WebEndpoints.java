/*
 * Stand-in for the app's web server (part 'web'): the offline web package of the pages under
 * ServerUrls.WEBAPP_ROOT ("/webapp/...", files in data/webapp) and its description
 * (OfflineCheckVersionTask: version, pages to fetch ahead, their files and the files' SHA-256).
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class WebEndpoints {
    /** The version of the package this server has. */
    static final long WEBAPP_VERSION = 3;
    /** The page the package fetches ahead; the other files are what it loads. */
    static final String PAGE = "index.html";

    public static void register(ReaderServer server) {
        File root = new File("stubs/standin/data/webapp");
        List<String> files = new ArrayList<>();
        collect(root, "", files);
        for (String name : files) {
            File file = new File(root, name);
            server.register("/webapp/" + name, request -> new ReaderServer.Response(200, type(name), Files.readAllBytes(file.toPath())));
        }
        server.register("/v8/app/webapp-meta", request -> ReaderServer.Response.json(meta(root, files)));
    }

    private static String meta(File root, List<String> files) throws IOException {
        StringBuilder resources = new StringBuilder();
        StringBuilder checksums = new StringBuilder();
        for (String name : files) {
            if (!name.equals(PAGE)) {
                resources.append(resources.length() > 0 ? "," : "").append('"').append(name).append('"');
            }
            checksums.append(checksums.length() > 0 ? "," : "").append("{\"url\":\"").append(name)
                    .append("\",\"sha256\":\"").append(sha256(new File(root, name))).append("\"}");
        }
        return "{\"version\":" + WEBAPP_VERSION
                + ",\"modules\":[{\"name\":\"club\",\"prefetch\":true,\"pages\":[{\"url\":\"" + PAGE + "\"}]}]"
                + ",\"dependencies\":[{\"url\":\"" + PAGE + "\",\"resources\":[" + resources + "]}]"
                + ",\"checksums\":[" + checksums + "]}";
    }

    private static void collect(File dir, String prefix, List<String> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, prefix + child.getName() + "/", out);
            } else {
                out.add(prefix + child.getName());
            }
        }
    }

    private static String sha256(File file) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String type(String name) {
        if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        if (name.endsWith(".js")) {
            return "application/javascript; charset=utf-8";
        }
        return "application/octet-stream";
    }
}
