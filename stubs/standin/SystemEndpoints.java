/*
 * Stand-in for the servers of the system part:
 * - the upgrade SDK's check (com.heytap.upgrade.util.Config's server) and the download of the new
 *   version's apk. The latest version is data/upgrade/latest.json, its apk the file that it names in
 *   data/upgrade/apk (served from there as a data file); a client at that version or newer is told
 *   that there is none newer (upgradeFlag 1, as UpgradeCheckTask reads it).
 * - the statistics SDK's collection (the paths of com.oppo.statistics URLProvider): each upload is a
 *   gzip-packed JSON {head, body}, taken with code 1001 as JsonParser reads it; the config check is
 *   told that the client's config is current (1001 again).
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;

public class SystemEndpoints {

    /** The statistics collection's upload paths (release servers). */
    private static final String[] STAT_UPLOADS = {"/StatisticsSvr/service/AppLog", "/statistics/ClientPageVisit",
            "/statistics/Exception", "/statistics/ClientStartUpload", "/statistics/UserActionUpload", "/stat/download",
            "/stat/event"};

    public static void register(ReaderServer server) throws IOException, JSONException, NoSuchAlgorithmException {
        File dir = new File("stubs/standin/data/upgrade");
        JSONObject latest = new JSONObject(new String(Files.readAllBytes(new File(dir, "latest.json").toPath()),
                StandardCharsets.UTF_8));
        String file = latest.getString("file");
        byte[] apk = Files.readAllBytes(new File(dir, "apk/" + file).toPath());
        String md5 = md5(apk);
        String apkPath = "/upgrade/apk/" + file;
        registerStatistics(server);
        server.register("/upgrade/check", request -> {
            int clientVersion;
            try {
                clientVersion = Integer.parseInt(request.param("versionCode"));
            } catch (NumberFormatException e) {
                clientVersion = 0;
            }
            try {
                JSONObject answer = new JSONObject();
                answer.put("versionCode", latest.getInt("versionCode"));
                answer.put("versionName", latest.getString("versionName"));
                answer.put("updateComment", latest.getString("updateComment"));
                if (clientVersion >= latest.getInt("versionCode")) {
                    answer.put("upgradeFlag", 1);
                } else {
                    answer.put("upgradeFlag", latest.getInt("upgradeFlag"));
                    answer.put("apkUrl", "https://" + request.host + apkPath);
                    answer.put("apkSize", apk.length);
                    answer.put("md5", md5);
                }
                return ReaderServer.Response.json(answer.toString());
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    private static void registerStatistics(ReaderServer server) {
        for (String path : STAT_UPLOADS) {
            server.register(path, request -> {
                String json = gunzip(request.body);
                try {
                    JSONObject upload = new JSONObject(json);
                    if (!upload.has("head") || !upload.has("body")) {
                        return ReaderServer.Response.json("{\"code\":0}");
                    }
                } catch (JSONException e) {
                    return ReaderServer.Response.json("{\"code\":0}");
                }
                return ReaderServer.Response.json("{\"code\":1001}");
            });
        }
        server.register("/GetSDKConfig", request -> ReaderServer.Response.json("{\"code\":1001}"));
    }

    public static String gunzip(byte[] body) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // not packed
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static String md5(byte[] data) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
