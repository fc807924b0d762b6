/*
 * Posts download start, completion and failure notifications, and sets or cancels the reminder
 * alarm handled by AlarmReceiver. Each notification uses its type as its id, so posting a type
 * replaces the earlier one. Book names are cut by truncateBookName and set in 《 》 brackets.
 * Tapping a completion opens SwitchViewActivity with a notification_tag extra, while a failed
 * chapter download fires a broadcast with the chapter download action.
 */
package com.qq.reader.common.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oppo.book.R;
import com.qq.reader.activity.SwitchViewActivity;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.download.DownloadTask;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.receiver.AlarmReceiver;
import com.qq.reader.core.utils.NotificationBuilderFactory;
import com.qq.reader.netconfig.ChannelConfig;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {

	/**
	 * 取消闹钟
	 * 
	 * @param context
	 */
	public static void cancelAlarm(Context context) {
		// The PendingIntent is built exactly as in scheduleAlarm, with the same receiver, request
		// code 0 and flags, so it matches the scheduled alarm and cancel removes it.
		AlarmManager alarmMgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent
				.getBroadcast(context, 0, intent, 0);
		alarmMgr.cancel(pendingIntent);
	}
	
	/**
	 * 设置闹钟
	 * 
	 * @param context
	 */
	public static void scheduleAlarm(Context context) {
		AlarmManager alarmMgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent
				.getBroadcast(context, 0, intent, 0);
		// The trigger time comes from ChannelConfig. RTC fires on wall-clock time without waking
		// the device, and a later set with the same PendingIntent replaces this alarm.
		long alarmTime = ChannelConfig.AppSettings.getNextAlarmCalendar()
				.getTimeInMillis();
		alarmMgr.set(AlarmManager.RTC, alarmTime, pendingIntent);
	}
	
	public static void cancelNotification(Context context, int notificationID) {
		NotificationManager notifyMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyMgr.cancel(notificationID);
	}

	/**
	 * 下载成功/失败状态通知栏
	 * @param context  上下文
	 * @param notificationType 通知栏标签值
	 */
	@SuppressWarnings("deprecation")
    public static void showDownloadResultNotification(Context context, byte notificationType,
			Mark mark, List<Integer> chapterIndexs) {
		// mark must be non-null for every type, because the bracketed book name is built before
		// the switch; chapterIndexs must be non-null for type 26.
		NotificationManager notifyMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

        String bookName = "\u300a"
                            + truncateBookName(mark.getBookName()) + "\u300b";
        Notification.Builder builder = NotificationBuilderFactory.create(context, notifyMgr);
		switch (notificationType) {
			case 25:
				// Cancelling both ids keeps only the newest result, so a success removes an
				// earlier failure and the reverse.
				notifyMgr.cancel(25);
				notifyMgr.cancel(26);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(context, SwitchViewActivity.class);
				intent.putExtra("notification_tag", (byte) 25);
				intent.putExtra("com.qq.reader.mark", mark);
				// Request code 25 with FLAG_UPDATE_CURRENT keeps one PendingIntent for successes
				// and refreshes its mark extra each time.
				PendingIntent finishPI = PendingIntent.getActivity(context,
						25, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
                String label = Utility
                    .getStringById(R.string.selected_chapter_download_finished);
				builder.setTicker(label);
                builder.setContentTitle(label);
                builder.setContentText(label);
                builder.setContentIntent(finishPI);
				notifyMgr.notify(notificationType, builder.build());
				break;
			case 26:
				notifyMgr.cancel(25);
				notifyMgr.cancel(26);
				String downloadFailTips = Utility
						.getStringById(R.string.download_chapter_faild);
				intent.setAction(AppConfig.chapterDownloadAction);
				bundle.putBoolean("com.qq.reader.chapter.downloadresult", false);
				bundle.putParcelable("com.qq.reader.mark", mark);
				// Copied into an ArrayList because Bundle.putIntegerArrayList takes only that
				// type.
				ArrayList<Integer> tmp = new ArrayList<>();
				tmp.addAll(chapterIndexs);
				bundle.putIntegerArrayList("com.qq.reader.chapter.DownloadResult", tmp);
				intent.putExtras(bundle);
				PendingIntent failPI = PendingIntent.getBroadcast(context,
						26, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setTicker(downloadFailTips);
				builder.setSmallIcon(R.drawable.download_plugin_icon_fail);
				builder.setContentTitle(bookName);
                builder.setContentText(Utility
                    .getStringById(R.string.batch_selected_chapter_download_failed));
                builder.setContentIntent(failPI);
				notifyMgr.notify(notificationType, builder.build());
				break;
			default:
				break;
		}
	}
	 
	/**
	 * 下载开始/结束状态通知栏
	 * 
	 * @param context  上下文
	 * @param notificationType 通知栏标签值
	 */
	@SuppressWarnings("deprecation")
    public static void showDownloadProgressNotification(Context context,
			byte notificationType, int taskSize, DownloadTask task) {
		// A single task with no task object has nothing to name, so nothing is posted.
		if (taskSize == 1 && task == null)
			return;
		NotificationManager notifyMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
        StringBuffer labelBuilder = new StringBuffer();
        Notification.Builder builder = NotificationBuilderFactory.create(context, notifyMgr);
		switch (notificationType) {
			case 0:
				// Type 0 handles only a single task; with several tasks nothing is posted.
				if (taskSize == 1 && task != null) {
					notifyMgr.cancel(0);
					String label = labelBuilder.append("\u300a")
							.append(truncateBookName(task.getName()))
							.append("\u300b")
							.append(Utility.getStringById(R.string.start_download))
							.toString();

					PendingIntent startDownloadPI = PendingIntent.getActivity(
							context, 0, intent, 0);
					builder.setTicker(label);
					builder.setContentTitle(label);
					builder.setContentText(Utility.getStringById(R.string.start_download));
					builder.setContentIntent(startDownloadPI);
					notifyMgr.notify(notificationType, builder.build());
					notifyMgr.cancel(0);
				}
				break;
				
			case 1:
				notifyMgr.cancel(1);
				String label = null;
				// For one task the title is just the bracketed name and the tag is 2. A
				// DownloadBookTask also attaches its Mark, looked up by the task id as a string.
				if (taskSize == 1 && task != null) {
					label = "\u300a"
							+ truncateBookName(task.getName())
							+ "\u300b";
					intent.setClass(context, SwitchViewActivity.class);
					if (task instanceof DownloadBookTask) {
						Mark tmp = MarkDbHandler.getInstance().getMark(
								"" + ((DownloadBookTask) task).getId(), true);
						intent.putExtra("com.qq.reader.mark", tmp);
					}
					intent.putExtras(bundle);
					intent.putExtra("notification_tag", (byte) 2);
				} else {
					// For several tasks, task must be non-null. For a task named "ABC" and
					// taskSize 3, the title is 《ABC》, then the et string, "3", then the cur_book
					// string, with tag 3.
					label = labelBuilder.append("\u300a")
							.append(truncateBookName(task.getName()))
							.append("\u300b")
							.append(Utility.getStringById(R.string.et))
							.append(taskSize)
							.append(Utility.getStringById(R.string.cur_book))
							.toString();
					intent.setClass(context, SwitchViewActivity.class);
					intent.putExtra("notification_tag", (byte) 3);
				}
				// The same Intent object is stored, so the flags set next also apply to the stored
				// one.
				SwitchViewActivity.lastNotificationIntent = intent;
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				PendingIntent finishPI = PendingIntent.getActivity(context,
						1, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setTicker(label);
                builder.setContentTitle(label);
                builder.setContentText(Utility
                    .getStringById(R.string.readerpage_download_complete_title));
                builder.setContentIntent(finishPI);
				notifyMgr.notify(notificationType, builder.build());
				break;

			default:
				break;
		}
	}
	
	/**
	 * Names longer than 13 characters keep their first 12 plus an ellipsis, so a 20-character name
	 * becomes 13 characters; a 13-character name is unchanged, and null throws.
	 */
	public static String truncateBookName(String fileName) {
        return fileName.length() > 13 ? (fileName.substring(0, 12) + "\u2026")
            : fileName;
    }
	
}
