/*
 * Builds a JSON protocol task whose URL requests the theme pay page on the main host for one skin
 * id.
 */
package com.qq.reader.pluginmodule.skin.core.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class SkinBuyByIdNetTask extends ReaderProtocolJSONTask {

    private String mSkinId;

    public SkinBuyByIdNetTask(ReaderProtocolTaskListener listener, String skinId) {
        super(listener);
        mSkinId = skinId;
        // String concatenation appends the id as given, without encoding, so a null id becomes the
        // text "null" in the query.
        mUrl = ServerUrls.HOST + "nativepage/theme/pay?id=" + mSkinId;
    }
}
