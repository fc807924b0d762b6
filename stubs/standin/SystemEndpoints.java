/*
 * Stand-in for the servers of the system part:
 * - the upgrade SDK's check (com.heytap.upgrade.util.Config's server) and the download of the new
 *   version's apk. The latest version is data/upgrade/latest.json, its apk the file that it names in
 *   data/upgrade/apk (served from there as a data file); a client at that version or newer is told
 *   that there is none newer (upgradeFlag 1, as UpgradeCheckTask reads it).
 * - the statistics SDK's collection (the paths of com.oppo.statistics URLProvider): each upload is a
 *   gzip-packed JSON {head, body}, taken with code 1001 as JsonParser reads it; the config check is
 *   told that the client's config is current (1001 again).
 * - the log upload's servers (com.qq.reader.upload.LogUploader): /cos/sign answers a form with the file's
 *   name and the encrypted key (field k, JSON with encryptKey and encryptValue) with the bucket, the
 *   object's path and a signature for the upload; a form without them gets 400. /cos/log takes the
 *   report of a finished upload (code 0 when it names the object's path).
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
        registerLogUpload(server);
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

    private static void registerLogUpload(ReaderServer server) {
        server.register("/cos/sign", request -> {
            String file = request.param("file");
            String qimei = request.param("qimei");
            try {
                JSONObject key = new JSONObject(String.valueOf(request.param("k")));
                if (file == null || file.isEmpty() || "null".equals(file) || key.optString("encryptKey").isEmpty()
                        || key.optString("encryptValue").isEmpty()) {
                    return new ReaderServer.Response(400, "text/plain", "file and k are required".getBytes(
                            StandardCharsets.UTF_8));
                }
                JSONObject answer = new JSONObject();
                answer.put("bucketName", "applogs");
                answer.put("cosPath", "/" + request.param("platform") + "/" + qimei + "/" + file);
                answer.put("sign", sha1(qimei + file + key.optString("encryptValue")));
                return ReaderServer.Response.json(answer.toString());
            } catch (JSONException | NoSuchAlgorithmException e) {
                return new ReaderServer.Response(400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.register("/cos/log", request -> {
            String cosPath = request.param("cosPath");
            boolean named = cosPath != null && cosPath.startsWith("/");
            return ReaderServer.Response.json("{\"code\":" + (named ? 0 : -1) + "}");
        });
    }

    private static String sha1(String text) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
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
