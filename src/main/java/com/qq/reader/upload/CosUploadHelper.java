/*
 * Starts a COS upload for one local file, either as a single put or in fixed-size slices with the
 * file's SHA-1, using the bucket, path and signature held in CosUploadParams. Both methods attach
 * a task listener that forwards success and failure to the caller's CosUploadListener. On success
 * the listener also posts the COS path and the result's message, code and URLs as a form to
 * LogUploader.logUploadUrl. Progress events are ignored. params.cosClient must already be set by
 * initCosClient, because putObject is called on it directly.
 */
package com.qq.reader.upload;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.tencent.cos.utils.SHA1Utils;

import com.qq.reader.core.http.HttpClientManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.FormBody;

public class CosUploadHelper {

	/**
	 * Single-request upload, which LogUploader picks for files under 20766720 bytes; the method
	 * returns once putObject is called, and the outcome arrives only through the listener.
	 */
	public static void uploadFile(final CosUploadParams params,final String filePath,final CosUploadListener listener){

		PutObjectRequest putObjectRequest = new PutObjectRequest();

		putObjectRequest.setBucket(params.getBucket());  //设置bucket
		putObjectRequest.setCosPath(params.getCosPath());  //设置文件cospath
		putObjectRequest.setSrcPath(filePath);  //设置文件源地址
		putObjectRequest.setInsertOnly("0");  //1为只新增，无需覆盖；0则为覆盖
		putObjectRequest.setSign(params.getSign()); //设置签名
		putObjectRequest.setListener(new IUploadTaskListener() {
			@Override
			public void onSuccess(COSRequest request, COSResult result) {
        // The caller's listener runs before the report; an exception thrown by the listener, the
        // cast or the HTTP call is swallowed, so the report is then skipped without notice.
        try {
          listener.onUploadSuccess(request, result);
          PutObjectResult putObjectResult = (PutObjectResult) result;
          OkHttpClient client = HttpClientManager.getInstance().getClient();
          // Concatenating with "" turns a null field into the text "null" rather than throwing.
          FormBody formBody = new FormBody.Builder()
                  .add("cosPath", "" + params.getCosPath())
                  .add("cosMsg", "" + putObjectResult.msg)
                  .add("cosCode", "" + putObjectResult.code)
                  .add("cosAccessUrl", "" + putObjectResult.access_url)
                  .add("cosUrl", "" + putObjectResult.url)
                  .build();

          Request request1 = new Request.Builder()
                  .url(LogUploader.logUploadUrl)
                  .post(formBody)
                  .build();

          // execute() blocks the callback's thread until the report response arrives; close()
          // releases the response without reading it.
          client.newCall(request1).execute().close();
        }catch (Exception e){

        }
			}
			@Override
			public void onFailed(COSRequest request, COSResult result) {
				listener.onUploadFailed(request,result);
			}
			@Override
			public void onProgress(COSRequest request, long currentSize, long totalSize) {
			}
			@Override
			public void onCancel(COSRequest request, COSResult result) {
				String log = "上传出错： ret =" + result.code + "; msg =" + result.msg;
			}
		});
		params.cosClient.putObject(putObjectRequest);//执行上传
	}

	/**
	 * Sliced variant that LogUploader chooses for files of 20766720 bytes or more; apart from the
	 * slicing and the SHA-1 it mirrors uploadFile.
	 */
	public static void uploadSliced(final CosUploadParams params, //CosUploadParams签名等信息
																	final String filePath, //源文件地址
																	final CosUploadListener listener)
	{
		PutObjectRequest request = new PutObjectRequest();
		request.setBucket(params.getBucket());  //设置bucket
		request.setCosPath(params.getCosPath());  //设置文件cospath
		request.setSrcPath(filePath);  //设置文件源地址
		request.setInsertOnly("0");  //1为只新增，无需覆盖；0则为覆盖
		request.setSign(params.getSign()); //设置签名
		request.setSliceFlag(true); //设置分片上传
		// With 1048576-byte slices, a 25,000,000-byte file goes up as 24 slices: 23 full ones and
		// a last slice of 882,752 bytes.
		request.setSlice_size(1048576);//设置分片大小//1M
		// The whole file is read for its SHA-1 on the calling thread before the request is
		// submitted, so a large file delays the return of this method.
		request.setSha(SHA1Utils.getFileSha1(filePath)); //设置文件sha1
		request.setListener(new IUploadTaskListener() {
			@Override
			public void onSuccess(COSRequest request, COSResult result) {
        try{
          listener.onUploadSuccess(request, result);
          PutObjectResult putObjectResult = (PutObjectResult) result;
          OkHttpClient client = HttpClientManager.getInstance().getClient();
          FormBody formBody = new FormBody.Builder()
                  .add("cosPath", "" + params.getCosPath())
                  .add("cosMsg", "" + putObjectResult.msg)
                  .add("cosCode", "" + putObjectResult.code)
                  .add("cosAccessUrl", "" + putObjectResult.access_url)
                  .add("cosUrl", "" + putObjectResult.url)
                  .build();

          Request request1 = new Request.Builder()
                  .url(LogUploader.logUploadUrl)
                  .post(formBody)
                  .build();

          client.newCall(request1).execute().close();
        }catch (Exception e){

        }
			}

			@Override
			public void onFailed(COSRequest request, COSResult result) {
        listener.onUploadFailed(request,result);
			}

			@Override
			public void onProgress(COSRequest request, long currentSize, long totalSize) {
			}

			@Override
			public void onCancel(COSRequest request, COSResult result) {
				String msg = "上传出错： ret =" + result.code + "; msg =" + result.msg;
			}
		});
    // Same submission point as uploadFile; initCosClient must have set params.cosClient before
    // this call.
    params.cosClient.putObject(request);//执行上传
	}

}
