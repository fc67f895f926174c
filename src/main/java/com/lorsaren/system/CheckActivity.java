/*
 * Log-check screen: it shows ErrorLogUtil's menu items in the first list, loads the error and
 * trade file lists, and wires the back, exit and delete buttons and both lists to listener classes
 * that each receive this activity. The static counters are shared by every instance and outlive
 * it.
 */
package com.lorsaren.system;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belriren.ErrorLogUtil;
import com.zscfandroid_donghangqihuo.R;

import java.io.File;
import java.util.ArrayList;

public class CheckActivity extends Activity {
    ListView mainList;
    TextView titleText;
    Button backButton;
    Button exitButton;
    Button deleteButton;
    ScrollView scrollView;
    File logFile;
    static int pageCount = 0;
    static int rowCount = 0;
    static int selectedIndex = 0;
    public CheckItemAdapter dialogHelper;
    ListView secondList;
    ArrayAdapter listAdapter;
    ArrayList items = new ArrayList();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setup_check);
        mainList = (ListView) findViewById(R.id.listview);
        secondList = (ListView) findViewById(R.id.listview2);
        titleText = (TextView) findViewById(R.id.textview);
        backButton = (Button) findViewById(R.id.buttonback);
        exitButton = (Button) findViewById(R.id.buttonexit);
        deleteButton = (Button) findViewById(R.id.buttondelete);
        scrollView = (ScrollView) findViewById(R.id.scrollview);

        exitButton.setOnClickListener(new CheckFinishClickListener(this));

        // 返回
        backButton.setOnClickListener(new BackClickListener(this));
        // android.R.layout.select_dialog_item is a platform row layout with a single text view,
        // which ArrayAdapter fills with each item's text.
        listAdapter = new ArrayAdapter(CheckActivity.this, android.R.layout.select_dialog_item, ErrorLogUtil.loadMenuItems());
        ErrorLogUtil.loadErrorFiles();
        ErrorLogUtil.loadTradeFiles();
        mainList.setAdapter(listAdapter);
        // A cache color hint of 0 (transparent) stops the list from painting a solid background
        // while it scrolls.
        mainList.setCacheColorHint(0);
        // The second list gets a click listener but no adapter here.
        secondList.setOnItemClickListener(new ListItemClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        mainList.setOnItemClickListener(new FileItemClickListener(this));
    }
}
