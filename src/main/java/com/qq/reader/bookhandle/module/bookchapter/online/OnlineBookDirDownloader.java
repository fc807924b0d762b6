/*
 * Downloads a book's chapter directory as a tar stream and installs one extracted file as the
 * book's table-of-contents file. downloadChapterDir posts an encrypted body built by
 * getRequestContent. It extracts entries whose names begin with the book id into the Mark's
 * directory, using isInsideDir to skip any entry that would resolve outside it. It then renames
 * the last extracted file onto the Mark's toc path. Success and failure are both reported as an
 * event with the elapsed time, and failures are rethrown to the caller.
 */
package com.qq.reader.bookhandle.module.bookchapter.online;

import android.content.Context;

import com.qq.reader.bookhandle.util.ParamEncryptor;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.storage.AccountConfig;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.http.HttpRequester;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.entity.EncryptKVBean;
import com.tencent.bugly.crashreport.BuglyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.json.JSONObject;

/**
 * 下载整本目录压缩包，拆分目录文件<br>
 */
public class OnlineBookDirDownloader {

    // 用户id，从LoginManager中获取
    private String userId;

    // 用户token，从LoginManager中获取
    private String loginToken;

    // 要下载的书籍对象
    private Mark mark = null;

    private Context context;

    /**
     * Both arguments are kept as given. mark must be non-null before downloadChapterDir runs,
     * since it supplies the book id, target directory and toc path.
     */
    public OnlineBookDirDownloader(Context context, Mark mark) {
        this.context = context;
        this.mark = mark;
    }

    /**
     * Throws IOException for network, write, missing-entry or rename failures, and
     * ArchiveException when the body can't be opened as tar. Both are reported as failed events
     * before being rethrown.
     */
    public void downloadChapterDir() throws IOException, ArchiveException {
        long begin = System.currentTimeMillis();
        final String activeUserId = "" + AccountConfig.getUserId();
        activeUserId.equals("0");
        userId = LoginManager.Companion.getLoginUser().getUserId();
        loginToken = LoginManager.Companion.getLoginUser().getLoginKey();
        String mUrl = ServerUrls.CHAPTER_DIR_URL;
        InputStream is = null;
        TarArchiveInputStream tais = null;
        File targetFile = null;
        try {
            // The body is the encrypted JSON from getRequestContent, sent as a POST.
            ResponseBody response = HttpRequester.request(mUrl, getRequestContent(), false, "POST", null, null, null, null).body();
            is = response.byteStream();
            BuglyLog.i(OnlineBookDirDownloader.class.getSimpleName(), "mUrl = " + mUrl + " response size = " + response.contentLength());
            File targetBookDir = new File(mark.getFileDir());
            // 确保目录存在
            FileUtils2.ensureDir(targetBookDir);
            // The response stream is read as tar directly, without saving the download first, so
            // entries are consumed in the order they arrive.
            tais = (TarArchiveInputStream) new ArchiveStreamFactory().createArchiveInputStream("tar", is);
            TarArchiveEntry entry;
            //本地book id
            String bid = mark.getBookId() + "";
            while ((entry = (TarArchiveEntry) tais.getNextTarEntry()) != null) {
                String entryName = entry.getName();
                if (entryName == null || !entryName.startsWith(bid))
                    continue;
                File entryFile = new File(targetBookDir, entryName);
                // An entry name such as "../x" resolves outside targetBookDir, and such entries
                // are skipped rather than written.
                if (!isInsideDir(targetBookDir, entryFile))
                    continue;
                // targetFile keeps the last file entry written; that entry becomes the toc file after
                // the loop.
                if (entry.isDirectory()) {
                    if (!FileUtils2.ensureDir(entryFile))
                        throw new IllegalStateException(String.format("Couldn't create directory %s.", entryFile.getAbsolutePath()));
                } else {
                    targetFile = entryFile;
                    // An existing file is deleted before FileOutputStream recreates it.
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                    OutputStream os = new FileOutputStream(targetFile);
                    try {
                        // IOUtils.copy reads only the current entry's bytes from tais, so the loop
                        // can then move on to the next entry.
                        IOUtils.copy(tais, os);
                    } finally {
                        os.close();
                    }
                }
            }
            // No matching file entry (only directories, or no name with the book-id prefix) leaves
            // nothing to install.
            if (targetFile == null) {
                throw new IOException("No directory entry found for book " + bid);
            }
            File tmpTocFile = new File(mark.getTocFilePath());
            // 如果存在旧的toc, 则先删除
            if (tmpTocFile.exists()) {
                tmpTocFile.delete();
            }
            // dir文件下载成功后, 将临时dir覆盖掉旧版dir
            if (!targetFile.renameTo(tmpTocFile)) {
                throw new IOException("Couldn't rename " + targetFile.getAbsolutePath() + " to " + tmpTocFile.getAbsolutePath());
            }
            // Success is reported with the milliseconds elapsed since begin.
            UserActionReporter.onUserAction("event_chapter_dir_down", true, System.currentTimeMillis() - begin, 0, null);
        } catch (IOException e) {
            Map bidMap = new HashMap<>();
            if (mark != null) {
                bidMap.put("bid", mark.getBookId());
            }
            // Failure events carry the book id when mark is set, and the same exception is
            // rethrown so the caller sees the original error.
            UserActionReporter.onUserAction("event_chapter_dir_down", false, System.currentTimeMillis() - begin, 0, bidMap, true, false);
            throw e;
        } catch (ArchiveException e) {
            Map bidMap = new HashMap<>();
            if (mark != null) {
                bidMap.put("bid", mark.getBookId());
            }
            UserActionReporter.onUserAction("event_chapter_dir_down", false, System.currentTimeMillis() - begin, 0, bidMap);
            throw e;
        } finally {
            // Streams are closed quietly so that a close error can't replace the exception already
            // propagating.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
            if (tais != null) {
                try {
                    tais.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved first. The separator
     * is appended to base so that, with base /data/book, the path /data/bookx/a fails the prefix
     * test while /data/book/a passes. The base itself also counts as inside.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * Builds the POST body. A JSON object with the book id and fixed request flags is encrypted by
     * ParamEncryptor, and the resulting key and value are wrapped in an outer JSON object as
     * encryptKey and encryptValue. Any exception while building or encrypting is printed, and an
     * empty string is returned instead.
     */
    private String getRequestContent() {
        try {
            JSONObject encryptObj = new JSONObject();
            encryptObj.put("bookId", mark.getBookId());
            encryptObj.put("type", 0);
            encryptObj.put("tafauth", 1);
            encryptObj.put("useindex", 1);
            encryptObj.put("scids", 0);

            String originEncryptContent = encryptObj.toString();
            EncryptKVBean encodeKv = ParamEncryptor.encryptParams(originEncryptContent);
            JSONObject obj = new JSONObject();
            obj.put("encryptKey", encodeKv.getEncryptKey());
            obj.put("encryptValue", encodeKv.getEncryptValue());

            String encryptContent = obj.toString();

            com.tencent.mars.xlog.Log.d("OnlineBookDirDownloader", "getRequestContent originContent: " + originEncryptContent);
            com.tencent.mars.xlog.Log.d("OnlineBookDirDownloader", "getRequestContent encryptContent: " + encryptContent);
            BuglyLog.i("OnlineBookDirDownloader", "getRequestContent originContent: " + originEncryptContent);

            return encryptContent;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

}
