package com.qq.reader.common.config2;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.netconfig.HttpEnvironment;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server environment of the app: initConfig builds ServerUrls for HttpEnvironment.mode, and
 * getDomainConfig names the further addresses (pages, paths, cover hosts) built on those hosts.
 */
public class DomainConfig {

    /**
     * Rebuilds ServerUrls for the mode the application has set.
     */
    public void initConfig() {
        ServerUrls.setup(HttpEnvironment.mode);
    }

    public static JSONObject getDomainConfig() {
        JSONObject config = new JSONObject();
        try {
            config.put("privaccy_state", ServerUrls.bookResUrl + "/privacy.html");
            config.put("terms", ServerUrls.bookResUrl + "/terms.html");
            config.put("misc_wcd_qq", ServerUrls.solomoUrl + "app/oppobook.apk");
            config.put("wfqqreader_cover", CommonUtility.WF_QQ_READER_1252317822);
            config.put("wfqqreader_qq_cover_ad", CommonUtility.WF_QQ_READER_1252317822);
            config.put("solomotest_ttcpplatform", ServerUrls.solomoUrl + "ttcpplatform/cover/");
            config.put("dwm_monitors", ServerUrls.logUrl + "dwm/monitors");
            // Paths that callers append to ServerUrls.commonApiHost and ServerUrls.BASE_URL
            config.put("free_books", "pushbook/freebooks");
            config.put("give_free_books", "pushbook/givefreebooks");
            config.put("publish_book", "book/publish");
        } catch (JSONException e) {
            Log.e("DomainConfig", e.getMessage());
        }
        return config;
    }
}
