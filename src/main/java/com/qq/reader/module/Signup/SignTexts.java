/*
 * Shared localized strings for the sign-in feature. Each value is read from resources through
 * Utility.getStringById once, when the class is first loaded, and keeps that value afterwards.
 * SignDetailActivity compares server prize text against three of them with equals to choose a day
 * cell's tip.
 */
package com.qq.reader.module.Signup;

import com.oppo.book.R;
import com.qq.reader.common.utils.Utility;

public class SignTexts {
    public final static String noSignText = Utility.getStringById(R.string.no_sign);
    public final static String noDataText = Utility.getStringById(R.string.no_data);
    public final static String signMissText = Utility.getStringById(R.string.sign_miss_text);
    public final static String signedText = Utility.getStringById(R.string.signed);
    public final static String awardText = Utility.getStringById(R.string.award);
    public final static String acceptAwardText = Utility.getStringById(R.string.accept_award);
    /**
     * Matched by equals against SignItem.mPrize, so the server has to send exactly this localized
     * text.
     */
    public final static String limitTimeFreeBookText = Utility.getStringById(R.string.sign_limit_time_free_book);
    public final static String rewardTicketText = Utility.getStringById(R.string.sign_reward_ticket);
    public final static String rewardExpText = Utility.getStringById(R.string.sign_reward_exp);
    public final static String unlockChapterText = Utility.getStringById(R.string.unlock_chapter);
}
