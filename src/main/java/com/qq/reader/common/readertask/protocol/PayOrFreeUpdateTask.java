package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

import java.util.HashMap;

/**
 * Tells the server the reading style the user chose: "reader_style_pay" (paid reading) or
 * "reader_style_free" (free reading with ads). The answer's code 0 means it took effect.
 */
public class PayOrFreeUpdateTask extends ReaderProtocolJSONTask {

    public PayOrFreeUpdateTask(ReaderProtocolTaskListener listener, String style) {
        super(listener);
        mUrl = ApiUrls.SERVER_URL + "payOrFree/update?style=" + (style == null ? "" : style);
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }
}
