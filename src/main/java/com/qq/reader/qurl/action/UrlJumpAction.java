package com.qq.reader.qurl.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlActionMatcher;
import com.qq.reader.qurl.UrlServer;

import java.util.List;

public class UrlJumpAction extends UrlServer {

    public UrlJumpAction(Activity activity, String key, String pushUrl) {
        super(activity, key, pushUrl);
    }

    @Override
    public void populateSupportedKeys(List<String> keys) {
    }

    @Override
    public boolean isSupported() {
        String params = Uri.parse(getPushUrl()).getQuery();
        if (params == null) {
            return true;
        }
        // Only the first query pair whose text contains "version_num" decides; a pair like
        // "version_num=" splits into one part, since split drops trailing empty strings, and
        // counts as 0.
        String[] query = params.split("&");
        for (String re : query) {
            if (re.contains("version_num")) {
                int versionCodeParam;
                String[] versionString = re.split("=");
                if (versionString.length == 2) {
                    versionCodeParam = Integer.parseInt(versionString[1]);
                } else {
                    versionCodeParam = 0;
                }
                // Example: "version_num=120" against app version code 110 returns false; against
                // 120 or higher it returns true.
                if (versionCodeParam > CommonConfig.getVersionCode()) {
                    return false;
                }
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean handle() throws Exception {
        String key = getKey();
        String url = getPushUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (key == null) {
            openUrlClearTop(url);
        } else if (getPushUrl().startsWith("http://")) {
            int actionId = UrlActionMatcher.matchAction(key);
            // Only matchAction results 21 and 22 open a page; both get the sex parameter, and 21
            // goes through the opener that sets FLAG_ACTIVITY_NEW_TASK.
            switch (actionId) {
                case 21:
                    openUrlClearTop(appendSexParam(url));
                    return true;
                case 22:
                    openUrl(appendSexParam(url));
                    return true;
            }
            return false;
        } else {
            return false;
        }
        return true;
    }

    public void openUrl(String url) {
        QurlJumper.openWebPage(getActivity(), url, false, new JumpActivityParameter().setRequestCode(10000));
    }

    public void openUrlClearTop(String url) {
        QurlJumper.openWebPage(getActivity(), url, new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_NEW_TASK).setRequestCode(10000));
    }

    public String appendSexParam(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("sex=").append(CommonConfig.getGselect());
        return sb.toString();
    }
}
