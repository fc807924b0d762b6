/*
 * Shows a grid of share destinations, turns the tapped cell into a SHARE_* destination code, and
 * gathers the title, summary, page URL and cover for the chosen share type. It then hands them to
 * a share channel and reports the share. Control runs from itemClicked to one of getShareMsg,
 * getAudioShareMsg or getSharePic, which start a background task; the task's callback fills the
 * shared fields and posts shareToDest to the UI thread. Fields such as mShareDest, mTitle,
 * mSummery, mCoverUrl and mCoverPic are written by both the UI thread and task threads, and every
 * setter must run before the user taps a cell. ShareHandler closes the loading and share dialogs
 * once a share starts or fails.
 */
package com.qq.reader.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.http.HttpRequester;
import com.qq.reader.core.imageloader.cache.disk.ImageCacheDirs;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.DownloadListener2;
import com.qq.reader.core.readertask.tasks.ReaderDownloadTask;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.readertask.tasks.ReaderNetTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.crypto.MD5Utils;
import com.qq.reader.core.utils.BitmapUtils;
import com.qq.reader.res.R;
import com.qq.reader.share.qq.QQShareManager;
import com.qq.reader.share.settings.ShareConstants;
import com.qq.reader.share.settings.ShareSettings;
import com.qq.reader.share.sns.BookSnsComm;
import com.qq.reader.share.sns.platform.ShareChannel;
import com.qq.reader.share.wxapi.WXApiManager;
import com.qq.reader.view.BaseDialog;
import com.qq.reader.view.LoginLoadingDialog;
import com.tencent.mars.xlog.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog extends BaseDialog {
    /**
     * The SHARE_* codes equal the cell positions of the five-cell grid; in the three-cell grid a
     * position plus 2 gives SHARE_QQ, SHARE_QZONE or SHARE_MORE.
     */
    private static final int SHARE_WXCIRCLE = 0;//朋友圈
    private static final int SHARE_WX = 1;//好友
    private static final int SHARE_QQ = 2; //qq好友
    private static final int SHARE_QZONE = 3;//qq空间
    private static final int SHARE_MORE = 4;//更多
    /**
     * ShareAdapter returns this count only when both WXApiManager checks pass, and 3 otherwise;
     * itemClicked compares the adapter count against it to choose the position offset.
     */
    private static final int SHARE_ALL_WAY_COUNT = 5;

    private GridView mGridView;
    private ShareAdapter mAdapter;
    private TextView mCancelBtn;
    private LoginLoadingDialog mProgressDialog;
    private Activity mAct;
    /**
     * Written on the UI thread in itemClicked and read later by task callbacks, so it is volatile
     * to let those threads see the latest choice.
     */
    private volatile int mShareDest;
    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper and
     * receives the delayed 100005 and the error 100006 messages.
     */
    private final ShareHandler mHandler = new ShareHandler();
    /**
     * When non-null, it replaces the title-plus-summary text for SHARE_WXCIRCLE only.
     */
    protected String mWX_circle_content = null;

    private ShareChannel mQQShareManager;

    public static final int SHARE_TYPE_BOOK = 10;
    public static final int SHARE_TYPE_PAGE = 11;
    public static final int SHARE_TYPE_NOTE = 12;
    public static final int SHARE_TYPE_LUCKYMONEY = 13;
    public static final int SHARE_TYPE_TING = 14;

    /**
     * Selects the fetch path in itemClicked and is sent with the share report; it starts as
     * SHARE_TYPE_BOOK and each constructor or setter may overwrite it.
     */
    private int mShareType;
    private String mBid = "";
    private String mTitle = "";
    private String mSummery = "";
    private String mCoverUrl = "";
    private String mPageUrl = "";
    /**
     * Bitmap handed to the WXApiManager channels; null means they get no image, which happens
     * whenever no cover was loaded for the WX destinations.
     */
    private Bitmap mCoverPic;
    /**
     * Local file of a cover downloaded by getSharePic; the SHARE_MORE calls pass it on, so it
     * stays empty unless that download has succeeded.
     */
    private String mPicPath = "";
    /**
     * Switches getTargetUrl and the cover URL lookup to their audio variants.
     */
    private boolean isListenBook = false;


    /**
     * Every other constructor chains here; it builds the dialog only while mDialog is still null
     * and always resets the type to SHARE_TYPE_BOOK and creates the QQShareManager.
     */
    public ShareDialog(Activity act) {
        super();
        if (mDialog == null) {
            initDialog(act, null, R.layout.sharedialog, 1, false);
            mAct = act;

            WindowManager.LayoutParams lp = mDialog.getWindow()
                    .getAttributes();
            // The dialog takes its width from the activity window's width attribute.
            lp.width = mAct.getWindow().getAttributes().width;
            mDialog.getWindow().setAttributes(lp);

            mCancelBtn = (TextView) mDialog.findViewById(R.id.share_dialog_btn);
            if (mCancelBtn != null) {
                mCancelBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Dismisses only while the dialog shows and its activity is not finishing.
                        if (mDialog != null && mDialog.isShowing() && mAct != null && !mAct.isFinishing())
                            mDialog.dismiss();
                    }

                });
            }
            mGridView = (GridView) mDialog.findViewById(R.id.grid);
            mAdapter = new ShareAdapter();
            mGridView.setAdapter(mAdapter);
            // Passes the raw grid position; itemClicked converts it to a destination code.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    itemClicked(position);
                }
            });
        }
        mShareType = SHARE_TYPE_BOOK;
        mQQShareManager = new QQShareManager();
    }


    public ShareDialog(Activity act, String bookId, String bookName) {
        this(act);
        mBid = bookId;
        mTitle = bookName;
        mShareType = SHARE_TYPE_BOOK;
    }

    /**
     * Sets the type chosen by the caller and always starts from the default cover URL.
     */
    public ShareDialog(Activity act, String bookId, String noteTitle, String noteSummery, int shareType) {
        this(act);

        mBid = bookId;
        mTitle = noteTitle;
        mSummery = noteSummery;
        mShareType = shareType;

        if (mBid != null) {
            mBid.length();
        }
        mCoverUrl = ServerUrls.DEFAULT_COVER_URL;
    }

    public ShareDialog(Activity act, String pageUrl, String pictureUrl, String bookname, String broadcastTxt, String bid) {
        this(act, pageUrl, pictureUrl, bookname, broadcastTxt, bid, SHARE_TYPE_PAGE);
    }

    /**
     * Stores the caller's values as given; the six-argument overload passes SHARE_TYPE_PAGE as the
     * type.
     */
    public ShareDialog(Activity act, String pageUrl, String pictureUrl, String bookname, String broadcastTxt, String bid, int type) {
        this(act);
        mShareType = type;

        mPageUrl = pageUrl;
        mTitle = bookname;
        mSummery = broadcastTxt;
        mCoverUrl = pictureUrl;
        mBid = bid;
    }

    /**
     * Retargets an existing dialog to a page share; itemClicked reads these fields, so call it
     * before the dialog is shown.
     */
    public void setDailogParam(String pageUrl, String pictureUrl, String bookname, String broadcastTxt, String bid) {
        mShareType = SHARE_TYPE_PAGE;
        mPageUrl = pageUrl;
        mTitle = bookname;
        mSummery = broadcastTxt;
        mCoverUrl = pictureUrl;
        mBid = bid;
    }


    /**
     * Pads the bitmap with white to a square of its longer side, centering the original.
     */
    public static Bitmap toSquareBitmap(Bitmap bm) {
        // Example: a 200x300 bitmap gives w = 300, dx = (300 - 200) / 2 = 50 and dy = 0, so
        // 50-pixel white bands sit on each side; the division is on ints, so a 101-pixel gap gives
        // dx = 50 and a 51-pixel right band.
        int bmpWidth = bm.getWidth();
        int bmpHeight = bm.getHeight();
        int w;
        float dx;
        float dy;
        if (bmpWidth <= bmpHeight) {
            w = bmpHeight;
            dx = (bmpHeight - bmpWidth) / 2;
            dy = 0;
        } else {
            w = bmpWidth;
            dx = 0;
            dy = (bmpWidth - bmpHeight) / 2;
        }

        // Always a new bitmap, so callers that compare the result with the input always recycle
        // the input.
        Bitmap dstbmp = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstbmp);
        Rect rSrc = new Rect(0, 0, bmpWidth, bmpHeight);
        Rect rDst = new Rect((int) dx, (int) dy, bmpWidth, bmpHeight);
        // The ARGB_8888 bitmap starts transparent; filling it first makes the padding white.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bm, dx, dy, null);
        return dstbmp;
    }



    private void itemClicked(int item) {
        // Example: in the three-cell grid, tapping position 0 reports code 2 (SHARE_QQ) and
        // position 2 reports code 4 (SHARE_MORE); the report is sent before the dialog closes.
        statShareTo(mPageUrl, mAdapter.getCount() == SHARE_ALL_WAY_COUNT ? item : item + 2);
        if (mDialog != null && mDialog.isShowing() && mAct != null
                && !mAct.isFinishing()) {
            mDialog.dismiss();
        }
        // Stores the same mapping, so the async callbacks share to the destination that was
        // reported.
        if (mAdapter.getCount() == SHARE_ALL_WAY_COUNT)
            mShareDest = item;
        else
            mShareDest = item + 2;
        // Other type values do nothing beyond closing the dialog.
        switch (mShareType) {
            case SHARE_TYPE_BOOK:
            case SHARE_TYPE_NOTE:
                // Books and notes go straight to the system share sheet here,
                // with no network fetch and no cover.
                if (mShareDest == SHARE_MORE) {
                    // Parsed only to decide whether a note can get a book URL; a non-numeric mBid
                    // makes Long.valueOf throw NumberFormatException.
                    long bid = 0;
                    if (mBid != null && mBid.length() > 0)
                        bid = Long.valueOf(mBid);
                    if (SHARE_TYPE_BOOK == mShareType) {
                        BookSnsComm.shareBook(mAct, mTitle, getTargetUrl(mBid));
                    } else {
                        // A note keeps a page URL it already has and builds one from the book id
                        // only when the id is positive.
                        if (mPageUrl == null || mPageUrl.length() <= 0) {
                            if (bid > 0) {
                                mPageUrl = getTargetUrl(mBid);
                            }
                        }

                        String name = BaseApplication.Companion.getInstance().getString(R.string.app_name);
                        // Builds "#<app name>#<title>:<summary><url>", with no separator between
                        // summary and URL.
                        String content = "#" + name + "#" + mTitle + ":" + mSummery + mPageUrl;
                        BookSnsComm.shareWebPage(mAct, mPicPath, content);
                    }
                } else {
                    getShareMsg();
                }
                break;
            case SHARE_TYPE_PAGE:
            case SHARE_TYPE_LUCKYMONEY:
                getSharePic();
                break;
            case SHARE_TYPE_TING:
                getAudioShareMsg();
                break;
        }
    }

    /**
     * Reports an event only for pages whose URL contains "charityTask". The event is chosen by the
     * SHARE_* destination code passed in.
     */
    private void statShareTo(String page, int item) {
        // Takes a SHARE_* destination code, not a grid position.
        switch (item) {
            case SHARE_WX:
                if (page != null && page.contains("charityTask")) {
                    UserActionReporter.onUserAction("event_XA035", null);
                }
                break;
            case SHARE_WXCIRCLE:
                if (page != null && page.contains("charityTask")) {
                    UserActionReporter.onUserAction("event_XA036", null);
                }
                break;
            case SHARE_QQ:
                if (page != null && page.contains("charityTask")) {
                    UserActionReporter.onUserAction("event_XA037", null);
                }
                break;
            case SHARE_QZONE:
                if (page != null && page.contains("charityTask")) {
                    UserActionReporter.onUserAction("event_XA038", null);
                }
                break;
            case SHARE_MORE:
                if (page != null && page.contains("charityTask")) {
                    UserActionReporter.onUserAction("event_XA039", null);
                }
                break;
        }
    }



    public void setBookInfo(String bookId, String bookName) {
        mBid = bookId;
        mTitle = bookName;
        mShareType = SHARE_TYPE_BOOK;
    }

    /**
     * 设置分享的书是否是听书
     *
     * @param isTing 听书
     */
    public void setListenBook(boolean isTing) {
        this.isListenBook = isTing;
        if (isTing) {
            mShareType = SHARE_TYPE_TING;
        } else {
            mShareType = SHARE_TYPE_BOOK;
        }
    }

    /**
     * The base URL depends on isListenBook, and the same fixed g_f parameter is appended in both
     * cases.
     */
    private String getTargetUrl(String bookId) {
        if (isListenBook) {
            return ServerUrls.AUDIO_BOOK_SHARE_URL + bookId + "&g_f=10593";
        }
        return ServerUrls.BOOK_SHARE_URL + bookId + "&g_f=10593";
    }

    private void getShareMsg() {
        // With a book id, the intro is fetched asynchronously before sharing; without one, the
        // share starts at once with no cover bitmap.
        if (mBid != null && mBid.length() > 0) {//if BID has, we shall download cover. if no , we shall not.
            QueryBookIntroTask introTask = new QueryBookIntroTask(new ReaderProtocolTaskListener() {
                @Override
                public void onConnectionRecieveData(ReaderProtocolTask task, String text, long contentLength) {
                    handleBookIntroTask(task, text);
                }

                @Override
                public void onConnectionError(ReaderProtocolTask task, Exception e) {
                    // A connection error goes to ShareHandler as 100006, which closes both dialogs
                    // and shows the network-error toast.
                    mHandler.sendEmptyMessage(100006);
                }
            }, mBid);

            mProgressDialog = new LoginLoadingDialog(mAct);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setMessage(BaseApplication.Companion.getInstance().getResources().getString(R.string.common_loading));
            // Cancelling the loading dialog removes the intro task from the task manager.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ReaderTaskManager.getInstance().removeTask(introTask);
                }
            });
            if (!mProgressDialog.isShowing())
                mProgressDialog.show();
            // The page URL is derived from the book id for every type but SHARE_TYPE_PAGE.
            if (SHARE_TYPE_PAGE != mShareType) {
                mPageUrl = getTargetUrl(mBid);
            }
            // Queued only after mPageUrl is set, because the callback ends in shareToDest, which
            // reads it.
            ReaderTaskManager.getInstance().addTask(introTask);
        } else {
            mCoverPic = null;
            shareToDest(mShareDest);
        }
    }

    /**
     * 听书添加获取书的必要信息
     */
    private void getAudioShareMsg() {
        // Makes no intro request: title and summary stay as the caller set them, and an IO task
        // loads only the cover.
        if (mBid != null && mBid.length() > 0) {//if BID has, we shall download cover. if no , we shall not.
            // Forced true so getTargetUrl below returns the audio URL.
            isListenBook = true;
            // No cancel listener is set, so cancelling only hides the loading dialog while the
            // queued task still runs and shares.
            mProgressDialog = new LoginLoadingDialog(mAct);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setMessage(BaseApplication.Companion.getInstance().getResources().getString(R.string.common_loading));
            if (!mProgressDialog.isShowing())
                mProgressDialog.show();
            if (SHARE_TYPE_PAGE != mShareType) {
                mPageUrl = getTargetUrl(mBid);
            }
            ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
                @Override
                public void run() {
                    super.run();
                    handleAudioBookInfo();
                }
            });
        } else {
            mCoverPic = null;
            shareToDest(mShareDest);
        }
    }

    /**
     * Downloads the cover into the share image cache, decodes it scaled to fit 300x300, pads it
     * square and then shares on the UI thread; a failed download still shares, with whatever
     * mCoverPic holds.
     */
    private void getSharePic() {
        mProgressDialog = new LoginLoadingDialog(mAct);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage(BaseApplication.Companion.getInstance().getResources().getString(R.string.common_loading));
        // The empty listener means cancelling only hides the loading dialog; the download and
        // share go on.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        if (!mProgressDialog.isShowing())
            mProgressDialog.show();

        // A null or empty cover URL falls back to the default cover.
        if (mCoverUrl == null || "".equalsIgnoreCase(mCoverUrl)) {
            mCoverUrl = ServerUrls.DEFAULT_COVER_URL;
        }


        // The cache file is named by the MD5 of the cover URL; the listener recomputes that name
        // to find the file.
        ReaderDownloadTask task = new ReaderDownloadTask(mAct, ShareConstants.imageCacheDir +  MD5Utils.md5(mCoverUrl), mCoverUrl);
        task.setListener(new DownloadListener2() {
            @Override
            public void onDownloadFinished(boolean success) {
                if (success) {
                    String fileName = MD5Utils.md5(mCoverUrl);
                    File file = new File(ShareConstants.imageCacheDir + fileName);
                    mPicPath = file.getPath();
                    Bitmap btp = BitmapUtils
                            .decodeScaled(mPicPath, 300, 300, false);
                    if (btp != null) {
                        mCoverPic = toSquareBitmap(btp);
                        // Always true, since toSquareBitmap returns a new bitmap, so the scaled
                        // decode is freed.
                        if (mCoverPic != btp) {
                            btp.recycle();
                        }
                    }
                }
                if (mAct != null) {
                    // The share is posted to the UI thread, and only while the activity reference
                    // is set.
                    mAct.runOnUiThread(() -> shareAfterDownload());
                }
            }

            private void shareAfterDownload() {
                try {
                    shareToDest(mShareDest);
                } catch (Exception e) {
                    Log.printErrStackTrace("ShareDialog", e, null, null);
                    Log.e("ShareDialog", e.getMessage());
                }
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * The Huawei override below changes only the parameter, not the mShareDest field.
     */
    private synchronized void shareToDest(int shareDest) {
        if (RomUtils.isHuawei()) {
            shareDest = SHARE_MORE;
        }

        mHandler.sendEmptyMessageDelayed(100005, 300L);

        switch (shareDest) {
            case SHARE_WXCIRCLE:
                // The timeline text is mWX_circle_content when set; otherwise it is the title, a
                // full-width colon and the summary.
                if (null != mWX_circle_content) {
                    WXApiManager.getInstance().shareToTimeline(mWX_circle_content, mCoverPic, mSummery, mPageUrl);
                } else {
                    WXApiManager.getInstance().shareToTimeline(mTitle + "：" + mSummery,
                            mCoverPic, mSummery, mPageUrl);
                }

                break;
            case SHARE_WX:
                WXApiManager.getInstance().shareToSession(mTitle, mCoverPic, mSummery, mPageUrl);
                break;
            case SHARE_QQ:
                // 分享QQ
                if (mQQShareManager != null)
                    mQQShareManager.shareToSession(mAct, 1, mTitle, mSummery, mPageUrl, mCoverUrl);
                break;
            case SHARE_QZONE:
                // 分享qq空间
                if (mQQShareManager != null)
                    mQQShareManager.shareToTimeline(mAct, 2, mTitle, mSummery, mPageUrl, mCoverUrl);
                break;
            case SHARE_MORE:
                // Passes the local cover path, which is empty unless getSharePic downloaded a
                // cover.
                BookSnsComm.shareWebPage(mAct, mPicPath, mTitle + ":" + mSummery + " " + mPageUrl);
                break;
            default:
                break;
        }

        ProjectStateTask task = new ProjectStateTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(final ReaderProtocolTask task, String text, long contentLength) {
                Log.e("upload", text);
            }

            @Override
            public void onConnectionError(final ReaderProtocolTask task, Exception e) {
            }
        }, mShareType, mBid);

        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * Decodes the bytes, shrinks the image to about 8000 pixels while keeping its aspect ratio,
     * then pads it square. Example: 200x300 is 60000 pixels, scale = sqrt(8000 / 60000) ≈ 0.365,
     * giving 73x109 after truncation and then a 109x109 square with dx = 18. Callers depend on
     * their catch (Exception) blocks when the bytes are null or cannot be decoded.
     */
    private Bitmap getPicBitmap(byte[] picData) {
        Bitmap resized = null;
        Bitmap btp = BitmapFactory.decodeByteArray(picData, 0, picData.length);
        int w = btp.getWidth();
        int h = btp.getHeight();
        int size = w * h;
        if (size > 8 * 1000) {
            double scale = Math.sqrt((8.0 * 1000) / size);
            w = (int) (w * scale);
            h = (int) (h * scale);
            resized = Bitmap.createScaledBitmap(btp, w, h, true);
            btp.recycle();
        } else {
            resized = btp;
        }
        if (resized != null) {
            Bitmap resized1 = toSquareBitmap(resized);
            // Frees the intermediate bitmap once the squared copy exists.
            if (resized1 != resized) {
                resized.recycle();
            }
            resized = resized1;
        }
        return resized;
    }

    /**
     * Runs in the intro task's callback thread. For book shares it takes the title and summary
     * from the server reply, then sets the cover URL from the book id. For the two WX destinations
     * it loads the cover bitmap from the image cache or the network, and finally posts shareToDest
     * to the UI thread.
     */
    private void handleBookIntroTask(ReaderNetTask task, String response) {
        JSONObject r = null;
        try {
            r = new JSONObject(response);
            // With retCode -1 the method returns without sharing and posts the network-error
            // message, which closes the loading dialog.
            if (r.optInt("retCode") == -1) {
                mHandler.sendEmptyMessage(100006);
                return;
            }
            if (mShareType == SHARE_TYPE_BOOK) {
                mSummery = r.optString("intro");
                mTitle = r.optString("title");
                // Removes every whitespace character, so "A  B\n" becomes "AB".
                mSummery = mSummery.replaceAll("\\s", "");
                mTitle = mTitle.replaceAll("\\s", "");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            // After a parse failure the error message is posted, but the method carries on to the
            // cover and share steps.
            mHandler.sendEmptyMessage(100006);
        }
        if (isListenBook) {
            mCoverUrl = CommonUtility.getAudioCoverUrlByBid(Long.valueOf(mBid), 4);
        } else {
            mCoverUrl = CommonUtility.getMatchIconUrlByBid(Long.valueOf(mBid));
        }
        // Only the WX channels take a bitmap; QQ uses the URL and SHARE_MORE uses mPicPath, so the
        // other destinations skip image loading.
        if (mShareDest == SHARE_WX || mShareDest == SHARE_WXCIRCLE) {
            FileInputStream in = null;
            FileOutputStream out = null;
            ByteArrayOutputStream outStream = null;

            try {
                // On a cache hit the file is read in 16 KB chunks into memory.
                File imgfile = ImageCacheDirs.getCacheFile(1, mCoverUrl, null);
                byte[] data;
                if (imgfile != null && imgfile.exists()) {
                    in = new FileInputStream(imgfile);

                    // read the cached cover file into memory
                    {
                        int count;
                        outStream = new ByteArrayOutputStream();
                        byte[] byteTemp = new byte[16 * 1024];
                        while ((count = in.read(byteTemp, 0, byteTemp.length)) != -1) {
                            outStream.write(byteTemp, 0, count);
                        }
                        outStream.flush();
                        data = outStream.toByteArray();
                    }
                } else {
                    // On a cache miss the bytes are downloaded and written to the cache file,
                    // creating its parent directories, so a later share hits the cache.
                    data = HttpRequester.download(mCoverUrl);
                    if (data != null && imgfile != null) {
                        if (!imgfile.exists()) {
                            File dir = imgfile.getParentFile();
                            if (dir != null && !dir.exists())
                                dir.mkdirs();
                            imgfile.createNewFile();
                            out = new FileOutputStream(imgfile);
                            out.write(data);
                            out.flush();
                        }
                    }
                }
                mCoverPic = getPicBitmap(data);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(100006);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Thread.interrupted() also clears the flag; the share is skipped when the task thread was
        // interrupted.
        if (!Thread.interrupted() && mAct != null) {
            mAct.runOnUiThread(() -> {
                try {
                    shareToDest(mShareDest);
                } catch (Exception e) {
                    Log.e("ShareDialog", e.getMessage());
                }
            });

        }
    }

    /**
     * The audio counterpart of handleBookIntroTask. Title and summary come from the caller, and
     * whitespace is stripped only when both are non-null. The cover URL is always the audio one,
     * and here an IOException also posts the error message.
     */
    private void handleAudioBookInfo() {
        if (mSummery != null && mTitle != null) {
            mSummery = mSummery.replaceAll("\\s", "");
            mTitle = mTitle.replaceAll("\\s", "");
        }
        mCoverUrl = CommonUtility.getAudioCoverUrlByBid(Long.valueOf(mBid), 4);
        if (mShareDest == SHARE_WX || mShareDest == SHARE_WXCIRCLE) {
            FileInputStream in = null;
            FileOutputStream out = null;
            ByteArrayOutputStream outStream = null;

            try {
                File imgfile = ImageCacheDirs.getCacheFile(1, mCoverUrl, null);
                byte[] data;
                if (imgfile != null && imgfile.exists()) {
                    in = new FileInputStream(imgfile);

                    // read the cached cover file into memory
                    {
                        int count;
                        outStream = new ByteArrayOutputStream();
                        byte[] byteTemp = new byte[16 * 1024];
                        while ((count = in.read(byteTemp, 0, byteTemp.length)) != -1) {
                            outStream.write(byteTemp, 0, count);
                        }
                        outStream.flush();
                        data = outStream.toByteArray();
                    }
                } else {
                    data = HttpRequester.download(mCoverUrl);
                    if (data != null && imgfile != null) {
                        if (!imgfile.exists()) {
                            File dir = imgfile.getParentFile();
                            if (dir != null && !dir.exists())
                                dir.mkdirs();
                            imgfile.createNewFile();
                            out = new FileOutputStream(imgfile);
                            out.write(data);
                            out.flush();
                        }
                    }
                }
                mCoverPic = getPicBitmap(data);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(100006);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(100006);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (!Thread.interrupted() && mAct != null) {
            mAct.runOnUiThread(() -> {
                try {
                    shareToDest(mShareDest);
                } catch (Exception e) {
                    Log.e("ShareDialog", e.getMessage());
                }
            });

        }
    }

    /**
     * getCount re-checks WXApiManager on every call. The three-cell form drops the two WX cells,
     * so its positions 0 to 2 show QQ, QZone and More.
     */
    class ShareAdapter extends BaseAdapter {

        public ShareAdapter() {
        }

        @Override
        public int getCount() {
            // Both checks must pass for the five-cell grid.
            if (WXApiManager.getInstance().isWxInstalled() && WXApiManager.getInstance().isTimelineSupported()) {
                return SHARE_ALL_WAY_COUNT;
            } else {
                return SHARE_ALL_WAY_COUNT - 2;
            }
        }

        @Override
        public Object getItem(int position) {

            // Clicks are handled by position, so no item object is needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ShareItemHolder holder;
            // Inflates and tags a holder only for a new view; recycled views reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mAct).inflate(R.layout.sharedialog_item,
                        null);
                holder = new ShareItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ShareItemHolder) convertView.getTag();
            }
            // Cells follow SHARE_* order here, which lets itemClicked use the position directly as
            // the destination.
            if (getCount() == SHARE_ALL_WAY_COUNT) {  //5 种分享方式
                switch (position) {
                    case 0:
                        holder.setLabel(mAct.getString(R.string.wxcircle));
                        holder.setIcon(R.drawable.pengyouquan);
                        break;
                    case 1:
                        holder.setLabel(mAct.getString(R.string.wxfriend));
                        holder.setIcon(R.drawable.weixin);
                        break;
                    case 2:
                        holder.setLabel(mAct.getString(R.string.qq));
                        holder.setIcon(R.drawable.qq);
                        break;
                    case 3:
                        holder.setLabel(mAct.getString(R.string.qzone));
                        holder.setIcon(R.drawable.qzone);
                        break;
                    case 4:
                        holder.setLabel(mAct.getString(R.string.more));
                        holder.setIcon(R.drawable.more);
                        break;
                    default:
                        break;
                }
            } else {//3 种分享方式
                switch (position) {
                    case 0:
                        holder.setLabel(mAct.getString(R.string.qq));
                        holder.setIcon(R.drawable.qq);
                        break;
                    case 1:
                        holder.setLabel(mAct.getString(R.string.qzone));
                        holder.setIcon(R.drawable.qzone);
                        break;
                    case 2:
                        holder.setLabel(mAct.getString(R.string.more));
                        holder.setIcon(R.drawable.more);
                        break;
                    default:
                        break;
                }
            }

            return convertView;

        }
    }

    /**
     * Caches the child views of one grid cell so a recycled view skips the findViewById lookups.
     */
    class ShareItemHolder {
        public View iconView;
        public ImageView imageView;
        public TextView labelView;

        public ShareItemHolder(View root) {
            iconView = root.findViewById(R.id.icon);
            imageView = (ImageView) root.findViewById(R.id.img);
            labelView = (TextView) root.findViewById(R.id.txt);
        }

        public void setLabel(String label) {
            labelView.setText(label);
        }


        public void setIcon(int resId) {
            // The icon is applied as the ImageView's background, not its image source.
            imageView.setBackgroundResource(resId);
        }
    }

    /**
     * Call before the share starts; only SHARE_WXCIRCLE reads it.
     */
    public void setWX_circle_content(String content) {
        mWX_circle_content = content;
    }

    /**
     * Both codes dismiss the loading dialog and the share dialog while the activity is not
     * finishing; 100006 also shows the network-error toast.
     */
    private class ShareHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100006:
                    if (mAct != null && !mAct.isFinishing()) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        Toast.makeText(mAct, R.string.net_error_wait_retry, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 100005:
                    if (mAct != null && !mAct.isFinishing()) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                    break;
            }

        }
    }

    @Override
    public void show() {

        // Marks the background service as running before anything is shown. When
        // RomUtils.isHuawei() is true, the grid is skipped and getShareMsg runs with the current
        // mShareDest, which defaults to SHARE_WXCIRCLE, while shareToDest switches to SHARE_MORE.
        ShareSettings.setBackgroundServiceRunning(true);
        if (RomUtils.isHuawei()) {
            getShareMsg();
        } else {
            super.show();
        }
    }
}
