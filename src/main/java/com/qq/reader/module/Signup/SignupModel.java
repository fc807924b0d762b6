/*
 * Network and cache layer for the sign-in feature. Most requests build a protocol task, queue it
 * on ReaderTaskManager, parse the JSON reply, and report through the single SignUpCallback set by
 * setResultListener. The first argument of onSignUpReturned and onSignUpError tags the operation:
 * 0 weekly info, 1 or 6 make-up success, 1 or 4 make-up failure, 2 draw, 3 gift list, 5 contact
 * form. Shared state lives in the SignupManager singleton (SignInfo, an already-signed flag and
 * the gift list). For a logged-in user the SignInfo is also written to and read back from
 * FilePaths.signCachePath. When no callback is set, replies are parsed but not reported.
 */
package com.qq.reader.module.Signup;

import android.text.TextUtils;

import com.qq.reader.common.readertask.protocol.GetSignInfoTask;
import com.qq.reader.common.readertask.protocol.GiftQueryTask;
import com.qq.reader.common.readertask.protocol.LuckyDrawTask;
import com.qq.reader.common.readertask.protocol.SignUpTask;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.module.Signup.bean.LuckyDrawItem;
import com.qq.reader.module.Signup.bean.MakeUpInfo;
import com.qq.reader.module.Signup.bean.SignInfo;
import com.qq.reader.module.Signup.bean.SignItem;
import com.qq.reader.module.Signup.bean.SignVideoAdvConfig;
import com.qq.reader.netconfig.FeatureFlags;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.businessconfig.AdRuleLoader;
import com.ixlefen.adsdk.businessconfig.bean.AdBusinessRule;
import com.ixlefen.adsdk.businessconfig.callback.AdLogicCallback;
import com.ixlefen.adsdk.businessconfig.callback.AdRuleCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupModel implements SignupContract.Model {

    /**
     * Holds one receiver at a time; setResultListener replaces it, and every reply checks it for
     * null before calling it.
     */
    private SignUpCallback callback = null;

    @Override
    public void selectDay(int day) {
        // getSignInfo can load the file cache into SignupManager as a side effect of this check.
        if(getSignInfo() != null && SignupManager.getInstance().isAlreadySigned()){
            if(callback!=null) {
                callback.onSignUpReturned(0, getSignInfo());
            }
        }else {
            GetSignInfoTask task = new GetSignInfoTask(new ReaderProtocolTaskListener() {
                @Override
                public void onConnectionRecieveData(com.qq.reader.core.readertask.tasks.ReaderProtocolTask readerProtocolTask, String result, long contentLength) {
                    try {
                        if (FeatureFlags.testEnvironment) {
                            Utility.writeTextLog("GetSignInfoTask*******" + result + "*******",
                                    "GetSignInfoTask");
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt returns 0 when the key is missing, so a reply without a code is
                        // treated as success.
                        int code = jsonObject.optInt("code");
                        JSONObject signData = jsonObject.optJSONObject("results");
                        if (code == 0) {
                            // If results or weekinfo is missing, this throws inside the try and is
                            // reported as error 0, -1.
                            JSONArray days = signData.optJSONArray("weekinfo");
                            SignInfo info = new SignInfo();
                            // The new info is registered with the manager only after the loop
                            // below has filled it.
                            info.mContinuedSignDay = signData.optInt("continuedays");
                            info.mAlreadySigned = signData.optBoolean("hasSignedToday");
                            info.mIsNewUser = signData.optBoolean("isNewUser");
                            // Signed-out users get weekday + 7, which SignDetailActivity reads as
                            // past the first week, so no earlier day becomes a make-up cell.
                            // Example: weekday 3 becomes 10, which highlights Wednesday.
                            if (BaseLoginManager.Companion.isLogin())
                                info.setCurrentSignDay(signData.optInt("weekday"));
                            else
                                info.setCurrentSignDay(signData.optInt("weekday")+7);
                            info.mTimestamp = System.currentTimeMillis();
                            info.mTotalSupplyCount = signData.optInt("totalSupplyCost");
                            info.mWeekTotal = signData.optInt("weekTotal");

                            JSONObject monthSign = signData.optJSONObject("monthSign");
                            if(monthSign != null){
                                // Integer.valueOf throws on a missing or non-numeric field, which
                                // turns the whole reply into error 0, -1.
                                info.monthSignItem.award = Integer.valueOf(monthSign.optString("award"));
                                info.monthSignItem.total = Integer.valueOf(monthSign.optString("total"));
                                info.monthSignItem.state = Integer.valueOf(monthSign.optString("state"));
                                info.monthSignItem.awardDesc = monthSign.optString("awardDesc");
                            }
                            // mDay is 1-based in reply order. SignDetailActivity reads the first
                            // seven items as Monday to Sunday.
                            for (int i = 0; i < days.length(); ++i) {
                                JSONObject day = days.getJSONObject(i);
                                SignItem item = new SignItem();
                                item.mCount = day.optInt("pcount", 0);
                                item.mSignedType = day.optInt("signed", 0);
                                item.mPrize = day.optString("prize");
                                item.mDay = i + 1;
                                item.mState = day.optInt("state");
                                info.mItems.add(item);
                            }
                            // Stored before the callback runs, so code that reads SignupManager
                            // during the callback sees the new info.
                            SignupManager.getInstance().setSignInfo(info);
                            if(callback!=null) {
                                callback.onSignUpReturned(0, info);
                            }
                            // reset persists the new info to the file cache, but only for a
                            // logged-in user.
                            reset();
                            // The flag is set only after a successful parse. Until clearCache or a
                            // failure clears it, later selectDay calls are served from the cache.
                            SignupManager.getInstance().setAlreadySigned(true);
                            Log.d("signcache", "code" + code);
                            Log.d("signcache", "task ismSignCacheEnable:" + String.valueOf(SignupManager.getInstance().isAlreadySigned()));
                        } else {
                            if(callback!=null) {
                                callback.onSignUpError(0, code);
                            }
                            // Clearing the flag makes the next selectDay go back to the network.
                            SignupManager.getInstance().setAlreadySigned(false);
                            Log.d("signcache", "code" + code);
                        }
                    } catch (Exception ex) {
                        if(callback!=null) {
                            callback.onSignUpError(0, -1);
                        }
                        SignupManager.getInstance().setAlreadySigned(false);
                        Log.d("signcache", "Exception");
                    }
                }

                @Override
                public void onConnectionError(com.qq.reader.core.readertask.tasks.ReaderProtocolTask readerProtocolTask, Exception exception) {
                    if (FeatureFlags.testEnvironment) {
                        Utility.writeTextLog("GetSignInfoTask*******接口异常*******",
                                "GetSignInfoTask");
                    }
                    // A network failure clears the flag and reports error -1 to the view.
                    if(callback!=null) {
                        callback.onSignUpError(0, -1);
                    }
                    SignupManager.getInstance().setAlreadySigned(false);
                    Log.d("clear cache", "onConnectionError");
                }
            });
            ReaderTaskManager.getInstance().addTask(task);
        }
    }

    @Override
    public void submitMissedDays(int[] days, final int type) {
        SignUpTask task = new SignUpTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(com.qq.reader.core.readertask.tasks.ReaderProtocolTask readerProtocolTask, String result, long contentLength) {
                try {
                    if (FeatureFlags.testEnvironment) {
                        Utility.writeTextLog("SignUpTask*******" + result + "*******",
                                "SignUpTask");
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Sign", jsonObject.toString());
                    int code = jsonObject.optInt("code");
                    // A reply without isLogin counts as not logged in, which matters only on the
                    // failure path below.
                    boolean isLogin = jsonObject.optBoolean("isLogin", false);
                    if (code == 0 || code == 1) {
                        JSONObject data = jsonObject.optJSONObject("results");
                        MakeUpInfo makeupinfo = new MakeUpInfo();
                        // If results is missing, an empty MakeUpInfo is still reported as a
                        // success.
                        if (data != null) {
                            JSONObject bookDesc = data.optJSONObject("bookMap");
                            if (bookDesc != null) {
                                makeupinfo.description = bookDesc.optString("bookname");
                                makeupinfo.remark = bookDesc.optString("bid");
                                makeupinfo.title = bookDesc.optString("content");
                            }
                            // Keeps the caller's array itself rather than a copy.
                            makeupinfo.madeUpDays = days;
                            JSONArray array = data.optJSONArray("weekinfo");
                            data.optJSONArray("days");
                            // A missing weekinfo array throws here and is reported as error 1, -1.
                            for (int j = 0; j < array.length(); ++j) {
                                JSONObject day = array.optJSONObject(j);
                                SignItem item = new SignItem();
                                item.mPrize = day.optString("prize");
                                item.mBookid = day.optInt("innerid", 0);
                                item.mAwardType = day.optInt("awardType");
                                item.mItemType = type;
                                // Unlike the opt calls, getString throws when extinfo is missing,
                                // which turns the whole reply into error 1, -1.
                                item.mExtInfo = day.getString("extinfo");
                                // Only the first item takes its day from days[0]; the others keep
                                // the mDay that SignItem starts with.
                                if (j < 1)
                                    item.mDay = days[j];
                                item.mState = day.optInt("state");
                                item.mAwardBid = day.optString("awardBid");
                                item.mAwardBookCover = day.optString("cover");
                                item.mAwardBookName = day.optString("awardBookName");
                                item.mTingTicket = day.optInt("listenBookAward", 0);
                                // Listen-book tickets are added into the count. Example: pcount 5
                                // and listenBookAward 2 give mCount 7.
                                item.mCount = day.optInt("pcount", 0) + item.mTingTicket;
                                makeupinfo.items.add(item);
                            }
                        }
                        if(callback!=null) {
                            if (code == 1)
                                callback.onSignUpReturned(6, makeupinfo);
                            else
                                callback.onSignUpReturned(1, makeupinfo);
                        }
                    } else {
                        if (callback != null) {
                            // Failures for type 1 are reported under tag 4 with the server's code.
                            if (type == 1)
                                callback.onSignUpError(4, code);
                            else {
                                // For other types, a reply that isn't logged in replaces the code
                                // with -2333, which sets it apart from the server's own codes.
                                if (!isLogin)
                                    code = -2333;
                                callback.onSignUpError(1, code);

                            }
                        }
                    }
                } catch (Exception ex) {
                    if(callback!=null) {
                        callback.onSignUpError(1, -1);
                    }
                }
            }

            @Override
            public void onConnectionError(com.qq.reader.core.readertask.tasks.ReaderProtocolTask readerProtocolTask, Exception exception) {
                if (FeatureFlags.testEnvironment) {
                    Utility.writeTextLog("SignUpTask*******接口异常*******",
                            "SignUpTask");
                }
                if(callback!=null) {
                    callback.onSignUpError(1, -1);
                }
            }
        }, days, type);

        ReaderTaskManager.getInstance().addTask(task);
    }

    @Override
    public void setItemListener(final ItemCallback listener) {
        AdRuleLoader.loadDayOfWeekType(new AdLogicCallback<Integer>() {
            @Override
            public void onAdLogicSuccess(Integer result) {
                if (3 == result) {
                    AdRuleLoader.loadRule(32L, new AdRuleCallback() {
                        @Override
                        public void onSuccess(AdBusinessRule result) {
                            if (result != null && !TextUtils.isEmpty(result.getText())) {
                                SignVideoAdvConfig signVideoAdvConfig = new SignVideoAdvConfig();
                                signVideoAdvConfig.setText(result.getText());
                                listener.onItemResult(3, signVideoAdvConfig);
                            } else {
                                listener.onItemResult(1, null);
                            }
                        }
                    });
                } else if (2 == result) {
                    AdRuleLoader.loadRule(33L, new AdRuleCallback() {
                        @Override
                        public void onSuccess(AdBusinessRule result) {
                            if (result != null) {
                                listener.onItemResult(2, null);
                            } else {
                                listener.onItemResult(1, null);
                            }
                        }
                    });
                } else {
                    listener.onItemResult(1, null);
                }
            }
        });
    }

    @Override
    public void claimReward() {
        GiftQueryTask task = new GiftQueryTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(com.qq.reader.core.readertask.tasks.ReaderProtocolTask readerProtocolTask, String result, long contentLength) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Sign", jsonObject.toString());
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        JSONObject data = jsonObject.optJSONObject("results");
                        if (data != null) {
                            JSONArray gifts = data.optJSONArray("gifts");
                            ArrayList<LuckyDrawItem> items = new ArrayList<>();
                            // The list is registered before it is filled, so it is the same object
                            // that is reported below. A parse failure part-way through leaves the
                            // manager holding the gifts added so far, while error 3, -1 is
                            // reported.
                            SignupManager.getInstance().setSignItems(items);
                            for (int i = 0; i < gifts.length(); ++i) {
                                LuckyDrawItem item = new LuckyDrawItem();
                                JSONObject gift = gifts.getJSONObject(i);
                                item.prizeId = gift.optInt("id");
                                item.type = gift.optInt("itemId");
                                item.name = gift.optString("name");
                                items.add(item);
                            }
                        }
                        if(callback!=null) {
                            // When results is missing, this reports whatever list the manager
                            // already held from an earlier call, or null if there was none.
                            callback.onSignUpReturned(3, SignupManager.getInstance().getSignItems());
                        }
                    } else {
                        if(callback!=null) {
                            callback.onSignUpError(3, code);
                        }
                    }
                } catch (Exception ex) {
                    if(callback!=null) {
                        callback.onSignUpError(3, -1);
                    }
                }
            }

            @Override
            public void onConnectionError(com.qq.reader.core.readertask.tasks.ReaderProtocolTask readerProtocolTask, Exception exception) {
                if(callback!=null) {
                    callback.onSignUpError(3, -1);
                }
            }
        });

        ReaderTaskManager.getInstance().addTask(task);
    }

    @Override
    public void submitContact(String qq, String phoneNo) {
        CommitTask task = new CommitTask(phoneNo, qq);
        task.registerNetTaskListener(new ReaderProtocolTaskListener() {

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String result, long contentLength) {
                if(callback!=null) {
                    callback.onSignUpReturned(5, null);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                if(callback!=null) {
                    callback.onSignUpError(5, -1);
                }
            }
        });
        // The URL is set after construction, before the task is queued.
        task.setUrl(new StringBuffer().append(ServerUrls.SERVER_URL).append("/saveaddress?").toString());
        ReaderTaskManager.getInstance().addTask(task);
    }

    @Override
    public void fetchSignInfo() {
        LuckyDrawTask task = new LuckyDrawTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(com.qq.reader.core.readertask.tasks.ReaderProtocolTask readerProtocolTask, String result, long contentLength) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Sign", jsonObject.toString());
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        // If results is missing, the next line throws and is reported as error 2,
                        // -1.
                        JSONObject data = jsonObject.optJSONObject("results");
                        // An empty prize is reported as an error and no result is reported.
                        if (TextUtils.isEmpty(data.optString("prize"))) {
                            if (callback != null)
                                callback.onSignUpError(2, code);
                            return;
                        }
                        SignItem draw = new SignItem();
                        draw.mNeedAddress = data.optBoolean("needaddress");
                        draw.mPrize = data.optString("prize");
                        draw.mCount = data.optInt("pcount");
                        if(callback!=null) {
                            callback.onSignUpReturned(2, draw);
                        }
                    } else {
                        if(callback!=null) {
                            callback.onSignUpError(2, code);
                        }
                    }
                } catch (Exception ex) {
                    if(callback!=null) {
                        callback.onSignUpError(2, -1);
                    }
                }
            }

            @Override
            public void onConnectionError(com.qq.reader.core.readertask.tasks.ReaderProtocolTask readerProtocolTask, Exception exception) {
                if(callback!=null) {
                    callback.onSignUpError(2, -1);
                }
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    @Override
    public void reset() {
        if (BaseLoginManager.Companion.isLogin() && SignupManager.getInstance().getSignInfo() != null) {
            Log.d("Sign", "file path:" + FilePaths.signCachePath);
            FileUtils2.writeObject(FilePaths.signCachePath, SignupManager.getInstance().getSignInfo());
        }
    }

    @Override
    public SignInfo getSignInfo() {
        if(SignupManager.getInstance().getSignInfo() != null){
            return SignupManager.getInstance().getSignInfo();
        }else{
            if(BaseLoginManager.Companion.isLogin())
                SignupManager.getInstance().setSignInfo((SignInfo) FileUtils2.readObject(FilePaths.signCachePath));
            return SignupManager.getInstance().getSignInfo();
        }
    }

    @Override
    public void setResultListener(SignUpCallback callback) {
        this.callback = callback;
    }

    @Override
    public ArrayList<LuckyDrawItem> getSignItems() {
        if(SignupManager.getInstance().getSignItems() != null && SignupManager.getInstance().getSignItems().size() >= 6){
            return SignupManager.getInstance().getSignItems();
        }else{
            return null;
        }
    }

    @Override
    public void clearCache(){
        Log.d("Sign", "start clear");
        SignupManager.getInstance().setSignInfo(null);
        SignupManager.getInstance().setAlreadySigned(false);
    }

    /**
     * POSTs the phone number and the qq value as a JSON body.
     */
    public static class CommitTask extends ReaderProtocolJSONTask {
        private String mPhoneNo;
        private String mQQ;

        public CommitTask(String phoneNo, String qq) {
            mPhoneNo = phoneNo;
            mQQ = qq;
        }

        /**
         * With Android's JSONObject, putting a null value removes the key, so a null phone number
         * or qq is left out of the body.
         */
        private String getJsonString() {
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("phoneNo", mPhoneNo);
                json.put("qq", mQQ);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        @Override
        public String getRequestContent() {
            return getJsonString();
        }

        @Override
        public String getContentType() {
            return "application/json";
        }

        @Override
        public String getRequestMethod() {
            return "POST";
        }
    }

}
