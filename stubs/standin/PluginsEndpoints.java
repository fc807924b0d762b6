/*
 * Stand-in for the plug-in server's endpoints (the part "plugins" of the app): the list of plug-in
 * types and plug-ins, their files with checksums, the upgrade check, and the skins, answered from
 * data/plugins/plugins.json. The files are made here when the server starts: a font is a small
 * stand-in file (not a real font), the read-aloud plug-in an archive of voice data and libraries,
 * a skin an archive of one tinted image. Skins that cost money are never bought here.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class PluginsEndpoints {
    private final JSONObject data;
    /** File name under /pluginfiles/ of each plug-in and skin id. */
    private final Map<String, String> fileNames = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    private PluginsEndpoints(JSONObject data) {
        this.data = data;
    }

    private interface Handler {
        ReaderServer.Response handle(ReaderServer.Request request) throws Exception;
    }

    private static ReaderServer.Endpoint endpoint(Handler handler) {
        return request -> {
            try {
                return handler.handle(request);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        };
    }

    public static void register(ReaderServer server) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/standin/data/plugins/plugins.json").toPath()), StandardCharsets.UTF_8));
        PluginsEndpoints e = new PluginsEndpoints(data);
        e.makeFiles();
        for (Map.Entry<String, byte[]> file : e.files.entrySet()) {
            byte[] bytes = file.getValue();
            server.register("/pluginfiles/" + file.getKey(), endpoint(r -> fileAnswer(bytes, r)));
        }
        server.register("/getpluginlist", endpoint(e::pluginList));
        server.register("/plugindownload", endpoint(e::pluginDownload));
        server.register("/pluginupdate", endpoint(e::pluginUpdate));
        server.register("/v8/nativepage/theme/list", endpoint(e::skinList));
        server.register("/v8/nativepage/theme/pay", endpoint(r -> json(new JSONObject().put("code", -1)
                .put("msg", "购买未完成，未支付"))));
    }

    private void makeFiles() throws Exception {
        JSONArray plugins = data.getJSONArray("plugins");
        for (int i = 0; i < plugins.length(); i++) {
            JSONObject p = plugins.getJSONObject(i);
            String name = p.getString("pid") + "-" + p.getString("pversion");
            if ("2".equals(p.getString("cid"))) {
                name += ".ttf";
                files.put(name, fontFile(p.getString("name")));
            } else {
                name += ".zip";
                files.put(name, zip(new String[]{"bd_etts_normal_female.dat", "bd_etts_normal_male.dat", "so/armeabi/libbd_etts.so",
                        "so/armeabi-v7a/libbd_etts.so", "so/arm64-v8a/libbd_etts.so"}, null));
            }
            fileNames.put(p.getString("pid"), name);
        }
        JSONArray skins = data.getJSONArray("skins");
        for (int i = 0; i < skins.length(); i++) {
            JSONObject s = skins.getJSONObject(i);
            String name = s.getString("pid") + "-" + s.getString("pversion") + ".zip";
            int color = Integer.parseInt(s.getString("color").split(";")[0].substring(1), 16);
            files.put(name, zip(new String[]{"drawable-xhdpi/skin_title_bg.png"}, image(color)));
            fileNames.put(s.getString("pid"), name);
        }
    }

    /** The client names the versions of the lists it has; a list is sent only when it differs. */
    private ReaderServer.Response pluginList(ReaderServer.Request r) throws Exception {
        JSONObject out = new JSONObject().put("code", 0)
                .put("typeversion", data.getString("typeversion"))
                .put("listversion", data.getString("listversion"));
        if (!data.getString("typeversion").equals(r.param("typeversion"))) {
            out.put("types", data.getJSONArray("types"));
        }
        if (!data.getString("listversion").equals(r.param("listversion"))) {
            out.put("plugins", data.getJSONArray("plugins"));
        }
        return json(out);
    }

    /** Where the current build of a plug-in or skin is, and its MD5. */
    private ReaderServer.Response pluginDownload(ReaderServer.Request r) throws Exception {
        JSONObject ask = new JSONObject(r.bodyText());
        String pid = String.valueOf(ask.opt("pid"));
        String name = fileNames.get(pid);
        if (name == null) {
            return json(new JSONObject().put("code", 0).put("body", new JSONObject().put("code", 1)
                    .put("msg", "没有这个插件").put("body", new JSONObject())));
        }
        JSONObject where = new JSONObject()
                .put("plugin_url", "https://" + r.host + "/pluginfiles/" + name)
                .put("encryption", md5(files.get(name)));
        return json(new JSONObject().put("code", 0).put("body", new JSONObject().put("code", 0).put("body", where)));
    }

    /** A newer build exists when the client's version or serial number is not the current one. */
    private ReaderServer.Response pluginUpdate(ReaderServer.Request r) throws Exception {
        JSONObject ask = new JSONObject(r.bodyText());
        JSONObject current = find(data.getJSONArray("plugins"), ask.optString("pid"));
        if (current == null || (current.getString("pversion").equals(ask.optString("pversion"))
                && current.getString("pSerialnumber").equals(ask.optString("pserialnumber")))) {
            return json(new JSONObject().put("code", 0).put("body", new JSONObject().put("code", 1)));
        }
        JSONObject plugin = new JSONObject(current.toString())
                .put("pid", Long.parseLong(current.getString("pid")))
                .put("cid", Integer.parseInt(current.getString("cid")));
        return json(new JSONObject().put("code", 0).put("body", new JSONObject().put("code", 0).put("plugin", plugin)));
    }

    private ReaderServer.Response skinList(ReaderServer.Request r) throws Exception {
        String version = data.getString("skinlistversion");
        JSONObject out = new JSONObject().put("code", 0).put("list_version", version);
        if (!version.equals(r.param("list_version"))) {
            out.put("skins", data.getJSONArray("skins"));
        }
        return json(out);
    }

    private static JSONObject find(JSONArray array, String pid) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString("pid").equals(pid)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /** The file, or its rest from a "Range: bytes=N-" offset. */
    private static ReaderServer.Response fileAnswer(byte[] bytes, ReaderServer.Request r) {
        String range = r.headers.get("range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        }
        if (from > 0 && from < bytes.length) {
            return new ReaderServer.Response(206, "application/octet-stream", Arrays.copyOfRange(bytes, from, bytes.length));
        }
        return new ReaderServer.Response(200, "application/octet-stream", bytes);
    }

    private static byte[] fontFile(String name) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 2048) {
            sb.append("stand-in font file: ").append(name).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] image(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** An archive of the named entries: the given content, or a line naming the entry. */
    private static byte[] zip(String[] names, byte[] content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : names) {
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(content != null ? content : ("stand-in " + name + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static ReaderServer.Response json(JSONObject o) {
        return ReaderServer.Response.json(o.toString());
    }
}
