/*
 * Collects the measurements of one network request into a record and turns that record into a flat
 * JSON string. A Builder fills most fields through their private setters, while source, user id,
 * version and channel stay writable from outside. toJsonString builds a JSONObject on its first
 * call and caches it, so every field should be set before that call.
 */
package com.ixlefen.cooperate.reader.free.netmonitor.bean

import org.json.JSONException
import org.json.JSONObject

/**
 * The private constructor leaves Builder as the only way to obtain an instance.
 */
class NetData private constructor() {

    var mId: Long = 0
        private set

    var mHttpStatus = 0
        private set

    var mCode = 0
        private set

    var mCustomCode = 0
        private set

    var mMsg = ""
        private set

    var mHost = ""
        private set

    var mConnectionUrl = ""
        private set

    var mQueryStr = ""
        private set

    var mResultSize: Long = 0
        private set

    var mElapse = 0L
        private set

    var mCurTime = 0L
        private set

    var mQIMEI = ""
        private set

    var mOperatorName = ""
        private set

    var mNetWorkState = ""
        private set

    var mDnsTime = ""
        private set

    var mSslTime = ""
        private set

    var mTcpTime = ""
        private set

    /**
     * These four fields have public setters and no Builder methods, so callers assign them
     * directly on the built object.
     */
    var mSource = ""

    var mUId = ""

    var mCurVersion = ""

    var mChannelId = ""


    class Builder {

        /**
         * Each Builder owns exactly one record, and every setter writes straight into it, so
         * nothing is copied at build time.
         */
        private val data = NetData()

        fun setRequestId(requestId: Long): Builder {
            data.mId = requestId
            return this
        }


        fun setHttpStatus(httpStatus: Int): Builder {
            data.mHttpStatus = httpStatus
            return this
        }

        fun setCode(code: Int): Builder {
            data.mCode = code
            return this
        }

        fun setCustomCode(customCode: Int): Builder {
            data.mCustomCode = customCode
            return this
        }

        fun setElapse(elapse: Long): Builder {
            data.mElapse = elapse
            return this
        }

        fun setMsg(msg: String): Builder {
            data.mMsg = msg
            return this
        }

        fun setHost(host: String): Builder {
            data.mHost = host
            return this
        }

        fun setUrl(url: String): Builder {
            data.mConnectionUrl = url
            return this
        }

        fun setQueryStr(queryStr: String): Builder {
            data.mQueryStr = queryStr
            return this
        }

        fun setResultSize(resultSize: Long): Builder {
            data.mResultSize = resultSize
            return this
        }

        fun setCurTime(curTime: Long): Builder {
            data.mCurTime = curTime
            return this
        }

        fun setQIMEI(qimei: String): Builder {
            data.mQIMEI = qimei
            return this
        }

        fun setOperatorName(operatorName: String): Builder {
            data.mOperatorName = operatorName
            return this
        }

        fun setNetWorkState(netWorkState: String): Builder {
            data.mNetWorkState = netWorkState
            return this
        }

        fun setDnsTime(dnsTime: String): Builder {
            data.mDnsTime = dnsTime
            return this
        }

        fun setSslTime(sslTime: String): Builder {
            data.mSslTime = sslTime
            return this
        }

        fun setTcpTime(tcpTime: String): Builder {
            data.mTcpTime = tcpTime
            return this
        }

        /**
         * Returns the same object on each call, so setters called after build still change the
         * record that was already handed out.
         */
        fun build(): NetData {
            return data
        }
    }

    /**
     * Stays null until the first toJsonString call and is reused on every call after that.
     */
    private var jsonObject: JSONObject? = null

    /**
     * Keys do not always match field names: mId is written as requestID, mQIMEI as deviceId,
     * mOperatorName as sim, mConnectionUrl as url and mResultSize as size.
     */
    private fun generateJsonObject() {
        jsonObject = JSONObject()
        try {
            jsonObject?.apply {
                put("tag", TAG)
                put("source", mSource)
                put("requestID", mId)
                put("httpStatus", mHttpStatus)
                put("code", mCode)
                put("customCode", mCustomCode)
                put("url", mConnectionUrl)
                put("queryStr", mQueryStr)
                put("host", mHost)
                put("msg", mMsg)
                put("size", mResultSize)
                put("elapse", mElapse)
                put("curTime", mCurTime)
                put("uid", mUId)
                put("channel", mChannelId)
                put("version", mCurVersion)
                put("deviceId", mQIMEI)
                put("netState", mNetWorkState)
                put("sim", mOperatorName)
                put("dnsTime", mDnsTime)
                put("sslTime", mSslTime)
                put("tcpTime", mTcpTime)
            }
        } catch (e: JSONException) {
            // Printing is the only handling, and the cached object keeps whatever keys were added
            // before the put that failed.
            e.printStackTrace()
        }
    }

    /**
     * The cached object is never rebuilt, so a later change, such as setting mSource after the
     * first call, does not reach the returned string.
     */
    fun toJsonString(): String {
        if (jsonObject == null) {
            generateJsonObject()
        }
        return jsonObject.toString()
    }

    companion object {
        /**
         * Written under the "tag" key of every record.
         */
        const val TAG = "net"
    }
}
