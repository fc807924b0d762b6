/*
 * Combines a native page's own cards with one external ad fetched in parallel, then writes the
 * merged list back to the page. needMergeNet must run first: it maps the page type to a source
 * code held in the shared sourceType field, reports whether an ad rule exists for it, and sets the
 * static flag BaseNativeDataTask.isNeedOutNotity. mergeAdsIntoCards then merges two RxJava
 * streams. One carries the page's data task from the caller's creator. The other builds an ad
 * view, requests ad parameters on an IO task, and emits a one-card ad list, or completes empty
 * after about three seconds. When both streams finish, the observer inserts the ad at a position
 * chosen by page type and calls setCardList.
 */
package com.qq.reader.common.utils.networkUtil;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.oppo.book.R;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.module.adv.ExternalAdvCard;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.impl.DetailChapterCard;
import com.qq.reader.module.bookstore.qnative.item.AdvCardItem;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.page.impl.DetailPage;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerClassifyPage;
import com.qq.reader.module.bookstore.qnative.storage.task.BaseNativeDataTask;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.businessconfig.AdRuleLoader;
import com.ixlefen.cooperate.adsdk.interfaces.AdParamCallback;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.manager.AdManager;
import com.ixlefen.cooperate.adsdk.model.AdParamWrapper;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges external ad cards into the card list of supported native pages.
 */
public class AdMergeManager {
    /**
     * Lazily created single instance, returned by getInstance.
     */
    private static AdMergeManager instance;
    /**
     * Shared across calls; needMergeNet sets it and mergeAdsIntoCards copies it when the merge
     * starts, so the ad request uses the value for its own page.
     */
    private long sourceType;

    private AdMergeManager() {

    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null, and the second
     * check inside it keeps two threads that both passed the first check from building two
     * managers.
     */
    public static AdMergeManager getInstance() {
        if (instance == null) {
            synchronized (com.qq.reader.common.utils.networkUtil.AdMergeManager.class) {
                if (instance == null) {
                    instance = new com.qq.reader.common.utils.networkUtil.AdMergeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only for the three supported page types, and only when AdRuleLoader has a rule
     * for that type's code; this sets sourceType, which mergeAdsIntoCards reads next.
     */
    public boolean needMergeNet(NativePage2 page) {
        Log.d("MergeNetWorkUtil", "needMergeNet");
        // Reset first so a page with no ad rule never keeps true from an earlier call.
        BaseNativeDataTask.isNeedOutNotity = false;
        sourceType = -1;
        // The classify page is tested before the server page, so a page matching both takes code
        // 1, not 2.
        if (page instanceof NativeServerClassifyPage) {
            sourceType = 1;
        } else if (page instanceof NativeServerPage) {
            sourceType = 2;
        } else if (page instanceof DetailPage) {
            sourceType = 5;
        }
        if (sourceType == -1) {
            return false;
        }
        if (AdRuleLoader.getRule(sourceType) != null) {
            BaseNativeDataTask.isNeedOutNotity = true;
            return true;
        }
        return false;
    }

    /**
     * Supplies the page's data task; it gets the same emitter as the task stream, so whatever it
     * emits on it reaches the merge observer.
     */
    public interface AdTaskCreator {
        BaseNativeDataTask createTask(ObservableEmitter<Object> emitter);
    }

    /**
     * Runs the page-data stream and the ad stream together and rebuilds the page's card list once
     * both have completed.
     */
    public void mergeAdsIntoCards(final NativePage2 page, boolean needOutNotify, final com.qq.reader.common.utils.networkUtil.AdMergeManager.AdTaskCreator creator) {
        final long requestSourceType = sourceType;
        // Observable.merge completes only after both sources complete, so onComplete below waits
        // for the page data and for the ad result or timeout.
        Observable.merge(
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        // This source only emits the task and never completes it here; the merged
                        // stream finishes only if the task or the creator calls onComplete on this
                        // emitter.
                        emitter.onNext(creator.createTask(emitter));
                    }
                }),
                Observable.create(
                        new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                                // Without a host holder the ad stream completes at once with no ad.
                                if (page.getHostHolder() != null) {
                                    final Activity fromActivity = page.getHostHolder().getFromActivity();
                                    final ExternalAdvCard advCard = new ExternalAdvCard("");
                                    AdLayout tempLayout = null;
                                    // First style branch: the classify and server pages get a bare
                                    // AdLayout with 24 dp horizontal and 12 dp vertical padding,
                                    // while the detail page inflates the corner container and uses
                                    // it directly as the AdLayout.
                                    if (RomUtils.isNewOppoStyle()) {
                                        if (page instanceof NativeServerClassifyPage) {
                                            tempLayout = new AdLayout(fromActivity);
                                            tempLayout.setPadding(Utility.dip2px(24), Utility.dip2px(12), Utility.dip2px(24), Utility.dip2px(12));
                                        } else if (page instanceof NativeServerPage) {
                                            tempLayout = new AdLayout(fromActivity);
                                            tempLayout.setPadding(Utility.dip2px(24), Utility.dip2px(12), Utility.dip2px(24), Utility.dip2px(12));
                                        } else if (page instanceof DetailPage) {
                                            tempLayout = (AdLayout) LayoutInflater.from(fromActivity).inflate(R.layout.adv_card_corner_container, null);
                                            tempLayout.setPadding(Utility.dip2px(24), Utility.dip2px(12), Utility.dip2px(24), Utility.dip2px(12));
                                        }
                                    }
                                    // The view handed to the ad card; may be a container wrapping the ad layout.
                                    View adLayoutView = tempLayout;
                                    // Legacy branch: list pages inflate the corner container, hide
                                    // the top divider, show the other divider, and show ads in its
                                    // inner adv_container_root while the whole root becomes the
                                    // card's view; the detail page uses a plain AdLayout with a
                                    // background and 16 dp padding.
                                    if (RomUtils.isLegacyStyle()) {
                                        if (page instanceof NativeServerClassifyPage) {
                                            View rootView = LayoutInflater.from(fromActivity).inflate(R.layout.adv_card_corner_container, null);
                                            rootView.findViewById(R.id.top_adv_divider).setVisibility(View.GONE);
                                            rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                                            tempLayout = (AdLayout) rootView.findViewById(R.id.adv_container_root);
                                            adLayoutView = rootView;
                                        } else if (page instanceof NativeServerPage) {
                                            View rootView = LayoutInflater.from(fromActivity).inflate(R.layout.adv_card_corner_container, null);
                                            rootView.findViewById(R.id.top_adv_divider).setVisibility(View.GONE);
                                            rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                                            tempLayout = (AdLayout) rootView.findViewById(R.id.adv_container_root);
                                            adLayoutView = rootView;
                                        } else if (page instanceof DetailPage) {
                                            tempLayout = new AdLayout(fromActivity);
                                            tempLayout.setBackgroundColor(fromActivity.getResources().getColor(R.color.color_C109));
                                            tempLayout.setPadding(Utility.dip2px(16), Utility.dip2px(16), Utility.dip2px(16), Utility.dip2px(16));
                                            adLayoutView = tempLayout;
                                        }
                                    }
                                    if (RomUtils.isNewOppoStyle()) {
                                        tempLayout.setBackgroundColor(fromActivity.getResources().getColor(R.color.new_oppo_color_c103));
                                    }
                                    // Final copies are needed because the anonymous task and
                                    // callbacks below capture these views.
                                    final AdLayout finalAdLayout = tempLayout;
                                    final View finalAdLayoutView = adLayoutView;
                                    // Runs on an IO task because the wait loop below sleeps and
                                    // blocks its thread.
                                    ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            // A one-element array, so the callbacks can set the
                                            // flag that the wait loop reads, which a captured
                                            // local boolean could not allow.
                                            final boolean[] finished = {false};
                                            // Uses the source code copied at the start of
                                            // mergeAdsIntoCards, so the request matches the page
                                            // being merged.
                                            AdRequestParam adRequestParam = new AdRequestParam(requestSourceType,
                                                    2, null, null);
                                            AdManager.getInstance().loadAdParam(fromActivity, adRequestParam, null, new AdParamCallback() {
                                                @Override
                                                public void onParamReady(AdParamWrapper wrapper) {
                                                    try {
                                                        if (fromActivity == null) {
                                                            return;
                                                        }
                                                        // showAd attaches to views, so it is posted to the
                                                        // UI thread, and the ad list is emitted only after
                                                        // showAd has been called there.
                                                        fromActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                AdManager.getInstance().showAd(finalAdLayout,
                                                                        wrapper, new AdStatusCallback() {

                                                                            @Override
                                                                            public void onFail(String reason) {
                                                                                Log.e("MergeNetWorkUtil", "onLoadError: mergeNet \u5916\u90e8\u5e7f\u544a\u663e\u793a\u5931\u8d25 !!");
                                                                            }

                                                                            @Override
                                                                            public void onShow() {
                                                                                Log.i("MergeNetWorkUtil", "addAdViewToContainer onShow");
                                                                            }

                                                                            @Override
                                                                            public void onProgress(int progress) {
                                                                                Log.i("MergeNetWorkUtil", "addAdViewToContainer onClick");
                                                                            }

                                                                            @Override
                                                                            public void onDismiss() {
                                                                                Log.i("MergeNetWorkUtil", "addAdViewToContainer onComplete");
                                                                            }
                                                                        }, false);
                                                                // A single-card list whose first element is an
                                                                // ExternalAdvCard, which is how the observer tells
                                                                // it apart from the page's card list.
                                                                List<BaseCard> baseCardList = new ArrayList<BaseCard>();
                                                                advCard.setAdLayout(finalAdLayoutView);
                                                                baseCardList.add(advCard);
                                                                emitter.onNext(baseCardList);
                                                                emitter.onComplete();
                                                                finished[0] = true;
                                                            }
                                                        });
                                                    } catch (Throwable throwable) {
                                                        throwable.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFail(String errMsg) {
                                                    Log.e("MergeNetWorkUtil", "onLoadError: mergeNet \u8bf7\u6c42\u5916\u90e8\u5e7f\u544a\u5931\u8d25!");
                                                    // On failure the ad stream completes with no
                                                    // emission, so advCards stays empty and the page is
                                                    // shown without an ad.
                                                    finished[0] = true;
                                                    emitter.onComplete();
                                                }

                                            });
                                            // Wait up to three seconds for the ad before completing without it.
                                            int time = 3000;
                                            // The flag is checked after each one-second sleep, so
                                            // success is noticed up to a second late. Trace: 3000
                                            // becomes 2000 after the first second and 1000 after
                                            // the second, then 0 after the third, which completes
                                            // the stream without an ad.
                                            while (true) {
                                                try {
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                if (finished[0]) {
                                                    break;
                                                }
                                                time -= 1000;
                                                if (time <= 0) {
                                                    emitter.onComplete();
                                                    break;
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    emitter.onComplete();
                                }
                            }
                        }
                )).subscribe(new Observer<Object>() {
            // Collected results: baseCards and advCards start empty, so a stream that emits
            // nothing leaves an empty list rather than null.
            List<BaseCard> baseCards = new ArrayList<BaseCard>();
            List<BaseCard> advCards = new ArrayList<BaseCard>();
            BaseNativeDataTask dataTask;

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                Log.d("MergeNetWorkUtil", "merge onSubscribe");
            }

            @Override
            public void onNext(Object e) {
                // Emissions are sorted by type: the data task is kept for the final notify, and
                // any list goes to advCards or baseCards.
                if (e != null && e instanceof BaseNativeDataTask) {
                    dataTask = (BaseNativeDataTask) e;
                } else {
                    try {
                        List<BaseCard> cardList = (List<BaseCard>) e;
                        Log.d("MergeNetWorkUtil", "merge onNext");
                        // An empty list fails the size check and is stored as baseCards.
                        if (cardList.size() > 0 && cardList.get(0) instanceof ExternalAdvCard) {
                            Log.d("MergeNetWorkUtil", "merge onNext is advCardList");
                            advCards = cardList;
                        } else {
                            Log.d("MergeNetWorkUtil", "merge onNext is baseCardList");
                            baseCards = cardList;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.d("MergeNetWorkUtil", "merge onError");
            }

            @Override
            public void onComplete() {
                Log.d("MergeNetWorkUtil", "merge onComplete");
                // The insertion rule depends on the page type; any other page type gets its base
                // cards set back unchanged.
                if (page instanceof NativeServerClassifyPage) {
                    Activity activity = page.getHostHolder() != null ? page.getHostHolder().getFromActivity() : null;
                    baseCards = addAdCardToFirstCard(activity, baseCards, advCards);
                } else if (page instanceof NativeServerPage) {
                    baseCards = addAdCardsAtThree(baseCards, advCards);
                } else if (page instanceof DetailPage) {
                    baseCards = addAdCardsAfterDetail(baseCards, advCards);
                }
                page.setCardList(baseCards);
                // Notifies only after setCardList, so the task reports the merged list; this is
                // skipped if no task was emitted.
                if (dataTask != null) {
                    dataTask.outNotify(false);
                }
            }
        });
    }

    /**
     * Puts the ad inside the first card's item list rather than adding a new card, wrapping the
     * first ad card in an AdvCardItem.
     */
    private List<BaseCard> addAdCardToFirstCard(Activity activity, List<BaseCard> baseCards, List<BaseCard> advCards) {
        boolean hasValidCard = false;
        if (baseCards.size() > 0) {
            Log.d("MergeNetWorkUtil", "分类返回数量：" + baseCards.get(0).mItemList.size());
        }
        for (int i = 0; i < baseCards.size(); i++) {
            if (baseCards.get(i).isDataReady()) {
                hasValidCard = true;
            }
        }
        // If no card has ready data, the page is left without an ad.
        if (!hasValidCard) {
            return baseCards;
        }
        if (baseCards.size() > 0) {
            int itemCount = baseCards.get(0).mItemList.size();
            AdvCardItem advCardItem = new AdvCardItem();
            if (advCards.size() > 0) {
                advCardItem.setAdCard((ExternalAdvCard) advCards.get(0));
                // Inserts at index 3 when there are more than three items, else appends: with 5
                // items the ad becomes the fourth item, with 2 items it becomes the third and
                // last.
                if (itemCount > 3) {
                    baseCards.get(0).mItemList.add(3, advCardItem);
                } else {
                    baseCards.get(0).mItemList.add(itemCount, advCardItem);

                }
            }
        }
        return baseCards;
    }

    /**
     * Inserts every ad card as a whole card at index 3 of the page's card list, or at its end when
     * the list is shorter.
     */
    private List<BaseCard> addAdCardsAtThree(List<BaseCard> baseCards, List<BaseCard> advCards) {
        boolean hasValidCard = false;
        for (int i = 0; i < baseCards.size(); i++) {
            if (baseCards.get(i).isDataReady()) {
                hasValidCard = true;
            }
        }
        if (!hasValidCard) {
            return baseCards;
        }
        if (advCards.size() == 0 || baseCards == null || baseCards.size() <= 0) {
            return baseCards;
        }
        int size = baseCards.size();
        // With 6 cards the ads start at index 3; with 2 cards they are appended at index 2. With
        // exactly 3 cards the else branch also appends them at index 3.
        if (size > 3) {
            baseCards.addAll(3, advCards);
        } else {
            baseCards.addAll(size, advCards);
        }
        return baseCards;
    }

    /**
     * Inserts the ad cards right after the last DetailChapterCard; if there is no such card,
     * position stays 0 and nothing is inserted.
     */
    private List<BaseCard> addAdCardsAfterDetail(List<BaseCard> baseCards, List<BaseCard> advCards) {
        int position = 0;
        boolean hasValidCard = false;
        for (int i = 0; i < baseCards.size(); i++) {
            BaseCard card = baseCards.get(i);
            if (card.isDataReady()) {
                hasValidCard = true;
            }
            // Later matches overwrite position, so with chapter cards at indexes 1 and 4 the ads
            // go in at index 5.
            if (card instanceof DetailChapterCard) {
                position = i + 1;
            }
        }
        if (!hasValidCard) {
            return baseCards;
        }
        if (position > 0) {
            baseCards.addAll(position, advCards);
        }
        return baseCards;
    }
}
