package com.qq.reader.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ProtocolJumper;
import com.qq.reader.module.about.AboutModule;

public class AboutActivity extends ReaderBaseActivity {


   private ListView listView = null;

private Context context;

  private  AboutModule aboutModule = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);

     context = this;

     // The layout must be set before the findViewById calls below, or they would return null.
     setContentView(R.layout.about_version_info);




      String strName=getString(R.string.app_name);
      // The app name fills the placeholder in the about_title format for the action bar.
      getReaderActionBar().setTitle(String.format(getString(R.string.about_title), strName));
      TextView view=((TextView)findViewById(R.id.copy_right_txt));
      TextView aboutVersionView = (TextView)findViewById(R.id.about_version);
      TextView aboutNameView = (TextView)findViewById(R.id.about_name);
      String applicationName = getString(R.string.product_name);
      view.setText(String.format(getString(R.string.copy_right_content),
              applicationName,
              applicationName,
              applicationName));
      aboutNameView.setText(String.format(getString(R.string.version_name),
              applicationName));

      // 版本号
      aboutVersionView.setText(String.format(getString(R.string.version_code)
              ,"3.0.5.309"));


      ((TextView)findViewById(R.id.tv_useraree)).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // AboutActivity.this is needed because plain this inside the listener refers to the
              // listener, not the activity.
              ProtocolJumper.authorText(AboutActivity.this);
          }
      });

      ((TextView)findViewById(R.id.tv_privacy)).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              ProtocolJumper.privacyText(AboutActivity.this);
          }
      });



  }

  @Override
  public boolean isHomeAsUpEnabled() {
      // Returning true tells the base activity to show the action bar's up affordance on this
      // screen.
      return true;
  }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();


    }
}
