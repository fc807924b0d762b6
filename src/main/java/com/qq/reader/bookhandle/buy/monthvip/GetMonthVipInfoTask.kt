/*
 * Defines the network task that asks the server whether the current user is a month VIP, sent as a
 * GET request.
 */
package com.qq.reader.bookhandle.buy.monthvip

import com.qq.reader.common.utils.ServerUrls
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener

class GetMonthVipInfoTask(listener: ReaderProtocolTaskListener) : ReaderProtocolJSONTask(listener) {

    init {
        mUrl = ServerUrls.BASE_URL + "member-syn/userIsVip"
    }

    /**
     * Overrides the inherited request method so this query goes out as GET.
     */
    override fun getRequestMethod(): String {
        return "GET"
    }
}
