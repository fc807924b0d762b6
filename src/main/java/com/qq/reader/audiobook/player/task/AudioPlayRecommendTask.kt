/*
 * Sets up a JSON protocol task that requests a book's recommendation data and passes replies to
 * the given listener.
 */
package com.qq.reader.audiobook.player.task

import com.qq.reader.audiobook.config.ApiUrls
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask
import com.qq.reader.core.readertask.tasks.ReaderJSONNetTaskListener

class AudioPlayRecommendTask(bid: Long, listener: ReaderJSONNetTaskListener) : ReaderProtocolJSONTask(listener) {

    init {
        // Fills bid into the template's format placeholder.
        this.mUrl = String.format(ApiUrls.recommendColumnAdUrl, bid)
    }
}
