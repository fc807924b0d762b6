/*
 * Builds and fills a header row of four or five clickable entrance tiles from a JSON list.
 * loadEntranceData chooses the source. On the first call of a calendar day it fetches from the
 * server and caches a good reply in a file, and on later calls that day it reads that file. Either
 * way the JSON text reaches the given Handler as a message. showFromJson is the step that parses
 * such text into entrances, shows the root view, sets paddings and binds each tile's title, icon
 * and click routing. The visible flag and VisibilityListener follow showEntrances.
 */
package com.qq.reader.module.feed.head;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.adv.AdvItem;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.module.bookstore.qnative.storage.disk.DiskLoadListener;
import com.qq.reader.qurl.UrlRouter;
import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedHeadEntranceManger {

	/**
	 * Parsed entrance items in list order, rebuilt by each parseEntrances call and read by index
	 * in showEntrances.
	 */
	private ArrayList<AdvItem> entrances;
	private View rootView;
	private View layout2;
	private View layout1;
	private View layout4;
	private View layout3;
	private View layout5;
	private View placeholderView = null;
	private VisibilityListener visibilityListener = null;
	/**
	 * Set to true by showEntrances and reset to false only inside initViews.
	 */
	private boolean visible = false;

	/**
	 * Views are inflated here, so getRootView returns a hidden row right after construction.
	 */
	public FeedHeadEntranceManger(Activity activity) {
		entrances = new ArrayList<AdvItem>();
		initViews(activity);
	}

	/**
	 * 设置可见listener
	 */
	public void setVisibilityListener(VisibilityListener listener) {
		this.visibilityListener = listener;
	}

	/**
	 * 加载入口数据（本地或网络）
	 */
	public void loadEntranceData(Handler handler) {
		String filePath;
		try {
			String dirPath = "";
			// Internal app storage is used when external storage is not mounted and is removable;
			// in every other case the app's external files directory is used.
			if (!"mounted".equals(Environment.getExternalStorageState())
					&& Environment.isExternalStorageRemovable()) {
				dirPath = ReaderApplication.getInstance().getFilesDir().getAbsolutePath();
			} else {
				dirPath = ReaderApplication.getInstance().getExternalFilesDir(null)
						.getAbsolutePath();
			}
			filePath = dirPath + File.separator + "feedEntranceData" + ".data";
		} catch (Exception e) {
			// Any exception while building the path is logged and ends the load, so the handler
			// receives no message.
			Log.printErrStackTrace("HeadEntrace", e, null, null);
			return;
		}

		// Dates are compared as eight-digit year-month-day strings. The stored date is written
		// only when the server answers, so the disk path is taken for the rest of that day.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String currentDate = dateFormat.format(new Date());
		String todayFetchedDate = ChannelConfig.AppSettings.getFeedEntranceFetchDate(ReaderApplication
				.getInstance());
		// 这里做个每天取值一次的判断
		if (currentDate.equals(todayFetchedDate)) {
			loadDiskData(filePath, handler);
		} else {
			loadNetData(filePath, handler);
		}
	}

	/**
	 * Reads the cached file through the task manager. A non-empty file is posted to the handler
	 * with the same message code as the network path, so both sources arrive alike. A missing or
	 * empty file ends silently, because onLoadFailed does nothing.
	 */
	private void loadDiskData(final String filePath, final Handler handler) {
		Log.d("Feed", "loadEntranceData loadEntranceDiskData");
		FeedLoadEntranceDiskDataTask feedLoadEntranceDiskDataTask = new FeedLoadEntranceDiskDataTask(
				filePath, new DiskLoadListener() {
					@Override
					public void onLoadSucess(Object result) {
						String json = (String) result;
						Log.d("Feed", "loadEntranceData loadEntranceDiskData str : " + json);
						Message message = Message.obtain();
						message.obj = result;
						message.what = 10000900;
						handler.sendMessage(message);
					}

					@Override
					public void onLoadFailed(Object result) {

					}
				});

		ReaderTaskManager.getInstance().addTask(feedLoadEntranceDiskDataTask);
	}

	/**
	 * Fetches the entrance JSON from the server through the task manager.
	 */
	private void loadNetData(final String filePath, final Handler handler) {
		Log.d("Feed", "loadEntranceData loadEntranceNetData ");
		FeedHeadEntranceTask headEntranceTask = new FeedHeadEntranceTask();
		headEntranceTask
				.registerNetTaskListener(new ReaderProtocolTaskListener() {

					@Override
					public void onConnectionRecieveData(
							ReaderProtocolTask task, String response, long contentLength) {

						Log.d("Feed", "loadEntranceData loadEntranceNetData str : " + response);
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
						String currentDate = dateFormat.format(new Date());
						// Today's date is recorded before the reply is checked, so even a rejected
						// reply stops further fetches for the rest of the day.
						ChannelConfig.AppSettings.setFeedEntranceFetchDate(ReaderApplication.getInstance(), currentDate);
						// Stays "1" when the reply is not valid JSON, which leads into the
						// empty-file branch below.
						String code = "1";
						try {
							JSONObject json = new JSONObject(response);
							code = json.optString("code");
						} catch (JSONException e) {
							Log.printErrStackTrace("FeedHeadEntranceManger", e, null, null);
							e.printStackTrace();
						}
						// Only code "0" is cached and delivered. Any other code overwrites the
						// cache with an empty string, so later disk loads that day report failure
						// and nothing is shown.
						if ("0".equals(code)) {
							writeFile(response, filePath);
							Message message = Message.obtain();
							message.obj = response;
							message.what = 10000900;
							handler.sendMessage(message);
						} else {
							writeFile("", filePath);
						}
					}

					@Override
					public void onConnectionError(ReaderProtocolTask task,
							Exception e) {
						// A connection error leaves the stored date untouched, so the next
						// loadEntranceData call tries the network again.
						Log.d("Feed", "loadEntranceData loadEntranceNetData Exception e "+ e);
					}
				});
		ReaderTaskManager.getInstance().addTask(headEntranceTask);
	}

	/**
	 * Returns true only when at least four entrances were parsed. On false the screen is not
	 * changed, although parseEntrances has already cleared the old entrances.
	 */
	public Boolean showFromJson(Activity activity, String json) {
		if (parseEntrances(json)) {
			showEntrances(activity);
			return true;
		}
		return false;
	}

	// 初始化view
	private void initViews(Activity activity) {
		// Inflated without a parent; the row and all five tiles start GONE until showEntrances
		// reveals the ones it needs.
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.feed_head_entrance, null);
		layout1 = rootView.findViewById(R.id.feed_head_entrance_1_layout);
		layout2 = rootView.findViewById(R.id.feed_head_entrance_2_layout);
		layout3 = rootView.findViewById(R.id.feed_head_entrance_3_layout);
		layout4 = rootView.findViewById(R.id.feed_head_entrance_4_layout);
		layout5 = rootView.findViewById(R.id.feed_head_entrance_5_layout);
		rootView.setVisibility(View.GONE);
		if (visibilityListener != null) {
			visible = false;
			visibilityListener.onVisibilityChanged(false);
		}
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.GONE);
		layout3.setVisibility(View.GONE);
		layout4.setVisibility(View.GONE);
		layout5.setVisibility(View.GONE);
	}

	/**
	 * Clears entrances first, then fills them from the "list" array. A parse error, a missing
	 * array or fewer than four elements returns false. Each element's hrefType becomes the item's
	 * type string, and the element's own JSON text is kept on the item.
	 */
	private boolean parseEntrances(String content) {
		entrances.clear();
		JSONArray list;
		try {
			JSONObject json = new JSONObject(content);
			list = json.optJSONArray("list");
		} catch (JSONException e) {
			Log.printErrStackTrace("FeedHeadEntranceManger", e, null, null);
			e.printStackTrace();
			return false;
		}
		if (list == null || list.length() < 4) {
			return false;
		}
		for (int i=0; i<list.length(); i++) {
			JSONObject object = list.optJSONObject(i);
			long id = object.optLong("id");
			int hrefType = object.optInt("hrefType");
			String type = String.valueOf(hrefType);
			String title = object.optString("title");
			String intro = object.optString("intro");
			String href = object.optString("href");
			String imageUrl = object.optString("imageUrl");
			String json = object.toString();
			AdvItem advItem = new AdvItem(id, type);
			advItem.setTitle(title);
			advItem.setIntro(intro);
			advItem.setHref(href);
			advItem.setImageUrl(imageUrl);
			advItem.setJsonData(json);
			entrances.add(i, advItem);
		}
		if (entrances == null || entrances.size() < 4) {
			return false;
		}
		return true;
	}

	/**
	 * Expects at least four entrances, as a true result from parseEntrances provides. More than
	 * four shows a fifth tile, and items after the fifth are not shown.
	 */
	private void showEntrances(final Activity activity) {
		rootView.setVisibility(View.VISIBLE);
		visible = true;
		if (visibilityListener != null) {
			visibilityListener.onVisibilityChanged(true);
		}
		boolean is5Items = entrances.size() > 4;

		// Outside Huawei ROMs each tile gets its own padding: the first tile's outer edge (and the
		// fifth's when shown) uses the left-right dimension, and inner edges use the middle one.
		// On Huawei only the enclosing container gets side padding, sized by the item count.
		if (!RomUtils.isHuawei()) {
			int padding_top = activity.getResources().getDimensionPixelSize(
					R.dimen.feed_head_entrance_padding_top);
			int padding_bottom = activity.getResources().getDimensionPixelSize(
					R.dimen.feed_head_entrance_padding_bottom);
			int padding_left_right = 0;
			int padding_middle = 0;

			if (is5Items) {
				padding_left_right = activity.getResources()
						.getDimensionPixelSize(
								R.dimen.feed_head_entrance_5item_left_right_padding);
				padding_middle = activity.getResources()
						.getDimensionPixelSize(
								R.dimen.feed_head_entrance_5item_middle_padding);
			} else {
				padding_left_right = activity.getResources()
						.getDimensionPixelSize(
								R.dimen.feed_head_entrance_4item_left_right_padding);
				padding_middle = activity.getResources().getDimensionPixelSize(
						R.dimen.feed_head_entrance_4item_middle_padding);
			}

			layout1.setPadding(padding_left_right, padding_top,
					padding_middle, padding_bottom);
			layout2.setPadding(padding_middle, padding_top,
					padding_middle, padding_bottom);
			layout3.setPadding(padding_middle, padding_top,
					padding_middle, padding_bottom);
			layout4.setPadding(padding_middle, padding_top,
					padding_middle, padding_bottom);

			if (is5Items) {
				layout5.setPadding(padding_middle, padding_top,
						padding_left_right, padding_bottom);
			}
		} else {
			View headEntranceLayout = rootView
					.findViewById(R.id.feed_head_entrance_layout);

			if (is5Items) {
				int padding = activity
						.getResources()
						.getDimensionPixelSize(
								R.dimen.select_feed_head_entrance_manager_side_padding_10);
				headEntranceLayout.setPadding(padding, 0, padding, 0);
			} else {
				int padding = activity
						.getResources()
						.getDimensionPixelSize(
								R.dimen.select_feed_head_entrance_manager_side_padding);
				headEntranceLayout.setPadding(padding, 0, padding, 0);
			}
		}
		// The first four tiles are bound on every call. The fifth is hidden when absent, because
		// an earlier five-item showing could have left it visible.
		bindEntrance(activity, layout1, entrances.get(0));
		bindEntrance(activity, layout2, entrances.get(1));
		bindEntrance(activity, layout3, entrances.get(2));
		bindEntrance(activity, layout4, entrances.get(3));
		if (is5Items) {
			bindEntrance(activity, layout5, entrances.get(4));
		} else {
			layout5.setVisibility(View.GONE);
		}
	}

	/*
	 * 当前入口申明成final
	 */
	private void bindEntrance(final Activity activity,
			final View entranceView, final AdvItem item) {
		// Makes the tile visible and replaces its click listener, so binding the same view again
		// leaves one handler.
		entranceView.setVisibility(View.VISIBLE);
		onEntranceBound(entranceView, item.getId());
		entranceView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String linkUrl = item.getLinkUrl();
				// A tap does nothing unless the item's link is non-empty and UrlRouter.isQurl
				// accepts it; the click is reported before routing.
				if (linkUrl != null && !"".equalsIgnoreCase(linkUrl) && UrlRouter.isQurl(linkUrl)) {
					reportEntranceClick(entranceView, item.getId());
					UrlRouter.route(activity, item.getLinkUrl());
				}
			}
			
		});
		TextView title = (TextView) entranceView
				.findViewById(R.id.feed_head_entrance_title);
		ImageView icon = (ImageView) entranceView
				.findViewById(R.id.feed_head_entrance_img);
		title.setText(item.getTitle());
		ImageLoaderUtil.loadImage(activity, item.getImageUrl(), icon,
				ImageLoaderUtil.getCoverOptionsNoCache());
	}

	/**
	 * Empty hook, called with the item id for each bound tile.
	 */
	private void onEntranceBound(View entranceView, long origin) {
	}

	private void reportEntranceClick(View view, long origin) {
		String eventId = "";

		// The tile's view id picks the event id for tiles one to five, and any other view is
		// reported with an empty event id. The item id is sent as the origin parameter.
		switch (view.getId()) {
		case R.id.feed_head_entrance_1_layout:
			eventId = "event_XJ006";
			break;
		case R.id.feed_head_entrance_2_layout:
			eventId = "event_XJ007";
			break;
		case R.id.feed_head_entrance_3_layout:
			eventId = "event_XJ008";
			break;
		case R.id.feed_head_entrance_4_layout:
			eventId = "event_XJ009";
			break;
		case R.id.feed_head_entrance_5_layout:
			eventId = "event_XJ010";
			break;
		default:
			break;
		}

		Map<String, String> param = new HashMap<String, String>();
		param.put("origin", String.valueOf(origin));
		UserActionReporter.onUserAction(eventId, param);
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Returns the file's text decoded as UTF-8, with line breaks removed because readLine strips
	 * them and the lines are appended directly. Returns null when the path is not an existing file
	 * or reading throws.
	 */
	public String readFile(String path) {
		String fileContent = null;
		try {
			File file = new File(path);
			if (file.isFile() && file.exists()) {
				StringBuffer sb = new StringBuffer();
				InputStreamReader isr = new InputStreamReader(
						new FileInputStream(file), "utf-8");
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				isr.close();
				fileContent = sb.toString();
			}
		} catch (Exception e) {
			Log.printErrStackTrace("FeedHeadEntranceManger", e, null, null);
			e.printStackTrace();
		}
		return fileContent;
	}

	/**
	 * Creates the parent directories and the file when absent, then replaces the whole content
	 * with the UTF-8 bytes of content, so an empty string leaves an empty file. Returns false,
	 * after logging, if any step throws.
	 */
	public boolean writeFile(String content, String path) {
		boolean result = true;
		try {
			File file = new File(path);
			if (!file.exists()) {
				new File(file.getParent()).mkdirs();
				file.createNewFile();
			}
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(content.getBytes("utf-8"));
				out.flush();
			}
		} catch (Exception e) {
			result = false;
			Log.printErrStackTrace("FeedHeadEntranceManger", e, null, null);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * IO task that reads the cache file and reports either its text or a failure to its
	 * DiskLoadListener.
	 */
	class FeedLoadEntranceDiskDataTask extends ReaderIOTask {
		private DiskLoadListener listener;
		private String filePath;

		public FeedLoadEntranceDiskDataTask(String filePath,
				DiskLoadListener listener) {
			this.listener = listener;
			this.filePath = filePath;
		}

		@Override
		public void run() {
			super.run();
			// 如果没有sdcard
			if (!Environment.getExternalStorageState().equalsIgnoreCase(
					"mounted") && !Environment.isExternalStorageRemovable()) {
				// Reports failure without reading when external storage is neither mounted nor
				// removable.
				listener.onLoadFailed(null);
				return;
			}
			String fileContent = readFile(filePath);

			// An empty file, such as the one written after a rejected server reply, counts as a
			// failure.
			if (TextUtils.isEmpty(fileContent)) {
				listener.onLoadFailed(null);
			} else {
				listener.onLoadSucess(fileContent);
			}
		}
	}

	/**
	 * Protocol task whose URL gets a "/huawei" suffix on Huawei ROMs.
	 */
	class FeedHeadEntranceTask extends ReaderProtocolJSONTask {
		public FeedHeadEntranceTask() {
			mUrl = ServerUrls.FEED_HEAD_ENTRANCE_URL;
			if (RomUtils.isHuawei()) {
				mUrl = mUrl + "/huawei";
			}
		}
	}
	
	/**
	 * Told true when showEntrances reveals the row.
	 */
	public interface VisibilityListener {
		public void onVisibilityChanged(boolean visible);
	}

	/**
	 * Reports the flag set by showEntrances, not the root view's actual visibility.
	 */
	public boolean isVisible() {
		return visible;
	}
}
