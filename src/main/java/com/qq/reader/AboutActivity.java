package com.qq.reader;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.utils.AppVersion;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.res.R;

public class AboutActivity extends ReaderBaseActivity {

	/**
	 * Set to this activity in onCreate and null before then.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.about_version_info);

		TextView copyrightText = (TextView) findViewById(R.id.copy_right_txt);
		TextView downloadCopyrightText = (TextView) findViewById(
				R.id.copy_right_txt_download);
		TextView companyCopyrightText = (TextView) findViewById(
				R.id.copy_right_txt_company);
		TextView version = (TextView) findViewById(
				R.id.about_version);
		TextView name = (TextView) findViewById(R.id.about_name);

		getString(R.string.product_name);
		copyrightText.setText(getString(R.string.copy_right_content));
		downloadCopyrightText.setText(getString(R.string.copy_right_content_download));
		companyCopyrightText.setText(getString(R.string.copy_right_content_company));

		name.setText(getString(R.string.bookstore_title_logo));

		// The version name from AppVersion goes into the placeholder of the version_code format
		// string.
		String versionStr = AppVersion.getVersionName();

		version.setText(String.format(
				getString(R.string.version_code), versionStr));

		((TextView) findViewById(R.id.tv_useraree)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the link goes entirely through QurlJumper; the activity keeps no state
				// for it.
				QurlJumper.openUserAgreement();
			}
		});

		((TextView) findViewById(R.id.tv_privacy)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QurlJumper.openPrivacyPolicy();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String aboutName = getString(R.string.app_name);
		// Set in onResume rather than onCreate, so the title is applied again whenever the
		// activity returns to the foreground.
		getReaderActionBar().setTitle(String.format(
				getString(R.string.about_title), aboutName));
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean isHomeAsUpEnabled() {
		// Returning true turns on home-as-up navigation for this screen.
		return true;
	}

}
