/*
 * Request task for the gift-sending endpoint; it only sets its URL to ApiUrls.sendGiftUrl when
 * constructed.
 */
package com.qq.reader.audiobook.home.task;

import com.qq.reader.audiobook.config.ApiUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

public class AudioHomeGiftTask extends ReaderProtocolJSONTask {
    public AudioHomeGiftTask() {
        this.mUrl = ApiUrls.sendGiftUrl;
    }
}
