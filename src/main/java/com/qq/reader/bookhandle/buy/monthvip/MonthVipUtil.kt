/*
 * Decides whether to show the month VIP guide and routes users to its sign-up page, taking the
 * title and link from the advert manager's floating ad. requestMonthVipInfo queues
 * GetMonthVipInfoTask, and its success callback stores the parsed status in vipStatus, which the
 * no-argument isMonthVip() returns, so that value stays -1 until a reply arrives. isShowGuide
 * works from a status the caller passes in. It shows the guide only for a non-VIP status when the
 * floating ad exists with a non-empty title and link.
 */
package com.qq.reader.bookhandle.buy.monthvip

import android.app.Activity
import android.text.TextUtils
import com.qq.reader.ServiceLocator
import com.qq.reader.adv.AdvItem
import com.qq.reader.common.json.GsonUtils
import com.qq.reader.core.readertask.ReaderTaskManager
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask
import com.qq.reader.core.readertask.tasks.ReaderJSONNetTaskListener
import com.qq.reader.qurl.UrlRouter
import com.tencent.mars.xlog.Log

object MonthVipUtil {
    private var TAG = "MonthVipUtil"

    /**
     * Stays -1 until the first successful reply, and is left unchanged on error.
     */
    private var vipStatus = -1


    fun isShowGuide(status: Int):Boolean{
        return (!isMonthVip(status) && hasMonthVipAd())
                && !TextUtils.isEmpty(getMonthVipGuideTitle())
            && !TextUtils.isEmpty(getMonthVipLinkUrl())
    }

    fun isMonthVip(status: Int): Boolean {
        // Statuses 1, 2 and 3 count as VIP, so for example 0 or -1 gives false.
        val isVip = (status == 1
                || status == 2
                || status == 3)
        Log.d(TAG, "isVip = $isVip")
        return isVip
    }

    fun isMonthVip(): Int {
        return vipStatus
    }

    /**
     * 是否有开通月票的广告楼层
     */
    private fun hasMonthVipAd(): Boolean {
        var floatingAd: AdvItem? = null
        ServiceLocator.getAdvManager()?.apply {
            floatingAd = this.floatingAd
            Log.d(TAG, "hasMonthVipAd = $floatingAd" + " != null")
        }
        // Also false when the advert manager itself is absent.
        return floatingAd != null
    }

    fun getMonthVipGuideTitle(): String {
        var title = ""
        ServiceLocator.getAdvManager()?.apply {
            this.floatingAd?.apply {
                Log.d(TAG, "Month Vip guide title = $title")
                // The title stays empty when the manager or its floating ad is missing.
                title = this.title
            }
        }
        return title
    }

    /**
     * 月票广告楼层
     */
    private fun getMonthVipLinkUrl(): String {
        var linkUrl = ""
        ServiceLocator.getAdvManager()?.apply {
            this.floatingAd?.apply {
                Log.d(TAG, "Month Vip guide link url = $linkUrl")
                linkUrl = this.linkUrl
            }
        }
        return linkUrl
    }

    /**
     * 进入开通月票页面
     */
    fun jumpMonthVip(activity: Activity, from: String) {
        // Appends the from value after an ampersand without encoding it.
        UrlRouter.route(activity, getMonthVipLinkUrl() + "&from=${from}", null)
    }

    fun requestMonthVipInfo() {
        val task = GetMonthVipInfoTask(object : ReaderJSONNetTaskListener {
            override fun onConnectionRecieveData(
                readerProtocolTask: ReaderProtocolTask,
                json: String,
                contentLength: Long
            ) {
                Log.d(TAG, "requestMonthVipInfo result " + json)
                val monthVipInfo = GsonUtils.fromJson<MonthVipInfo>(json, MonthVipInfo::class.java)
                // Only a successful reply updates vipStatus, while errors are just logged.
                vipStatus = monthVipInfo.status
            }

            override fun onConnectionError(
                readerProtocolTask: ReaderProtocolTask,
                exception: Exception
            ) {
                Log.e(TAG, "requestMonthVipInfo error  " + exception.message)
            }
        })
        ReaderTaskManager.getInstance().addTask(task)
    }
}
