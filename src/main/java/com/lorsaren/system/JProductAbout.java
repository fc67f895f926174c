/*
 * About screen that fills three text views from string resources: the app name with "Android版"
 * appended directly, the company name, and the update time shown as the build date.
 */
package com.lorsaren.system;

import android.os.Bundle;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.AbstractActivity;

public class JProductAbout extends AbstractActivity {
    TextView versionView;
    TextView buildDateView;
    TextView companyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about);
        buildDateView = (TextView) findViewById(R.id.tvbuilddate);
        versionView = (TextView) findViewById(R.id.version);
        companyView = (TextView) findViewById(R.id.tvcom01);
        // For an app name of ABC the version line reads "ABCAndroid版".
        versionView.setText(new StringBuilder(String.valueOf(
                getString(R.string.app_name).toString())).append("Android版")
                .toString());
        companyView.setText(R.string.company_name);

        buildDateView.setText(getResources().getString(
                R.string.app_updateTime));
    }
}
