/*
 * Opens a book's reading screen at a requested chapter and position by routing an intent that
 * carries a Mark under "com.qq.reader.mark". A stored Mark is updated, saved and routed at once
 * with a slide animation. With no stored Mark, the values are clamped and routing waits for a
 * BookIntroLoader listener to supply one.
 */
package com.qq.reader.audiobook.player.jump;

import android.content.Context;
import android.content.Intent;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.IntentRouter;
import com.qq.reader.audiobook.detailpage.anim.ActivityAnimator;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.intro.BookIntroLoader;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.qurl.JumpActivityParameter;

import org.json.JSONObject;

public class BookOpener {
    public static void openBookAtChapter(Context context, String bookId, int chapter, long position) {
        final Intent intent = new Intent();
        JumpActivityParameter parameter = new JumpActivityParameter();
        // CLEAR_TOP is set through JumpActivityParameter and copied onto the intent, so activities
        // above an existing target instance are cleared instead of a new one being stacked.
        parameter.setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(parameter.getFlag());

        Mark mark = MarkDbHandler.getInstance().getMark(bookId, false);
        if (mark != null) {
            // A chapter of 0 or less leaves the stored chapter and position unchanged, yet the
            // mark is still saved and opened.
            if (chapter > 0) {
                mark.setCurChapterId(chapter);
                if (!isPositive(position)) {
                    mark.setStartPoint(0L);
                } else {
                    mark.setStartPoint(position);
                }
            }
            MarkDbHandler.getInstance().saveMark(mark, true);
            intent.putExtra("com.qq.reader.mark", mark);
            ActivityAnimator.setAnimations(AudioResIds.anim.slide_in_right, AudioResIds.anim.slide_out_left);
            IntentRouter.route(intent, context);
        } else {
            final int startChapter;
            // Without a stored mark, the chapter is clamped to at least 1 and the position to at
            // least 0, e.g. (0, -5) opens chapter 1 at 0.
            if (chapter < 1) {
                startChapter = 1;
            } else {
                startChapter = chapter;
            }
            final long startPosition;
            if (!isPositive(position)) {
                startPosition = 0L;
            } else {
                startPosition = position;
            }
            final BookIntroLoader loader = new BookIntroLoader(bookId);
            // Routing happens only in this callback and only if the loader provides a Mark; the
            // intent and the clamped values are captured as finals for it. No slide animation is
            // set on this path.
            loader.setListener(new BookIntroLoader.BookIntroListener() {
                @Override
                public void onIntroLoaded(JSONObject data) {
                    Mark mark = loader.getMark();
                    if (mark != null) {
                        mark.setCurChapterId(startChapter).setStartPoint(startPosition);
                        intent.putExtra("com.qq.reader.mark", mark);
                        IntentRouter.route(intent, context);
                    }
                }
            });
        }
    }

    /**
     * Zero counts as not positive, so both 0 and negative positions map to a start point of 0.
     */
    public static boolean isPositive(long v) {
        return v > 0L;
    }
};
