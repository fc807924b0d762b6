/*
 * Builds the header advert card from its layout and fills it from the first advert of one ad list.
 * That advert's image is downloaded inside a ReaderTaskManager task and then shown on the UI
 * thread, and the fragment's listener is told whether an advert is now showing. advUrl and advId
 * are set by updateAdvsData and read by both the click listener and the exposure report. Clicks
 * therefore do nothing until an advert has been found. With no adverts, the listener hears false
 * after 500 ms.
 */
package com.qq.reader.module.discovery.card;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.oppo.book.R;
import com.qq.reader.adv.AdvItem;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.RouterHelper;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderNetTask;
import com.qq.reader.module.discovery.DiscoveryFragment;
import com.qq.reader.qurl.QurlJumper;
import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.qq.reader.qurl.UrlRouter;

public class DiscoveryAdvCard {
	private ImageView headerImage;
	private ImageView reflectionImage;
	private Activity activity;
	private View cardView;
	/**
	 * Stays null until updateAdvsData finds an advert; the click handler checks it before routing.
	 */
	private String advUrl = null;
	long advId = 0;

	/**
	 * The view is inflated right away, so getCardView returns the card as soon as construction
	 * ends.
	 */
	public DiscoveryAdvCard(Activity activity) {
		super();
		this.activity = activity;

		initView();
	}

	private void initView() {
		// Inflates with the application context and no parent view, so the caller must attach
		// cardView itself.
		LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
		cardView = inflater.inflate(R.layout.discovery_adv_card, null);
		headerImage = (ImageView) cardView.findViewById(R.id.discovery_header_adv_card);
		reflectionImage = (ImageView) cardView.findViewById(R.id.discovery_header_adv_card_reflection);
		headerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (advUrl != null) {
					Map<String, String> params = new HashMap();
					params.put("aid", advId + "");
					// The click is reported with the advert id before the jump, so the report is
					// sent even if routing fails.
					UserActionReporter.onUserAction("event_XF103", params);
					UrlRouter.route(activity, advUrl, "event_XF104", null);
				}

			}
		});
	}

	public View getCardView() {
		return cardView;
	}

	public void updateAdvsData(final DiscoveryFragment.DiscoveryAdvListener callBack) {
		// Only the first advert of this list is used. The list must be non-null, because size() is
		// called on it without a check.
		final ArrayList<AdvItem> advList = RouterHelper.getAdvManager().getAdList("103932");

		if (advList.size() > 0) {
			Log.d("updateAdvsData", advList.get(0).getImageUrl());
			// The link and id are stored at once, before the image download has finished.
			advUrl = advList.get(0).getQurl();
			advId = advList.get(0).getId();
			ReaderNetTask task = new ReaderNetTask() {
				@Override
				public void run() {
					super.run();
					String advPicUrl = advList.get(0).getImageUrl();
					// With an empty image URL the task ends without calling callBack, so the
					// listener gets no state change at all.
					if (TextUtils.isEmpty(advPicUrl)) {
						return;
					}
					Drawable drawable = null;
					// A failing close is only printed and leaves drawable as assigned.
					try (InputStream in = new URL(advPicUrl).openStream()) {
						drawable = Drawable.createFromStream(in, "image.jpg");
					} catch (IOException e) {
						e.printStackTrace();
					}

					// A failed download or undecodable image also ends here without notifying
					// callBack.
					if (drawable == null) {
						return;
					}
					final Drawable finalDrawable = drawable;
					// Android views may only be changed on the UI thread, so showing the image,
					// notifying the listener and the exposure report are all posted there.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							headerImage.setBackground(finalDrawable);
							headerImage.setVisibility(View.VISIBLE);
							callBack.onAdvStateChanged(true);
							Map<String, String> params = new HashMap();
							params.put("aid", advId + "");
							// Exposure is reported only after the image is actually shown.
							UserActionReporter.onUserAction("event_XF102", params);
						}
					});
					// GONE frees the reflection's layout space on these ROMs, while INVISIBLE
					// elsewhere keeps that space reserved.
					if (RomUtils.isOppo() || RomUtils.isVivo()) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								reflectionImage.setVisibility(View.GONE);
							}
						});
					} else {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								reflectionImage.setVisibility(View.INVISIBLE);
							}
						});
					}

				}
			};
			ReaderTaskManager.getInstance().addTask(task);

		} else {
			// Posting through cardView delays the false notice by 500 ms; callBack must be
			// non-null.
			cardView.postDelayed(new Runnable() {
				@Override
				public void run() {
					callBack.onAdvStateChanged(false);
				}
			}, 500);

		}
	}
}
