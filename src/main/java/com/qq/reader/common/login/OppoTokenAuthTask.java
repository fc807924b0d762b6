/*
 * Builds a request to the auth server's oppo/auth endpoint, with the given token URL-encoded as
 * UTF-8 in the query string. Its basic headers come from CommonParams.buildCommonParams.
 */
package com.qq.reader.common.login;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class OppoTokenAuthTask extends ReaderProtocolJSONTask {

	public OppoTokenAuthTask(String token) {
		// If encoding fails, this empty default is kept and the URL ends in "token=". A null token
		// throws NullPointerException from URLEncoder, and that exception is not caught.
		String encodeToken = "";
		try {
			encodeToken = URLEncoder.encode(token, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mUrl = ApiUrls.AUTH_SERVER_URL + "oppo/auth?token=" + encodeToken;
	}

	@Override
	protected HashMap<String, String> initBasicHeader() {
		return CommonParams.buildCommonParams();
	}
}
