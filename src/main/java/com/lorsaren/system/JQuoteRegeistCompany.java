/*
 * Lists the companies whose trimmed place equals the "place" extra, drawn from the static list
 * JQuoteRegeist.companies. If that list is null, no rows are shown. Each row carries only the
 * trimmed company name.
 */
package com.lorsaren.system;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zscfandroid_donghangqihuo.R;
import com.brilaria.config.CompanyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JQuoteRegeistCompany extends Activity
{
	String place;
  private ListView list = null;
  ArrayList items;
  List matchedCompanies=new ArrayList();
  List companies=new ArrayList();
  private ArrayList buildItems() {
    items = new ArrayList();
    for (int i =0; i < companies.size(); i++)
    {

        HashMap map = new HashMap();
        map.put("title", ((CompanyInfo)companies.get(i)).getCompanyName().trim().toString());
        items.add(map);
    }
    return items;
  }
  
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	  super.onActivityResult(requestCode, resultCode, intent);
	  // Request 2 with result 3 passes result 6 up and finishes; JQuoteRegeist answers that by
	  // finishing too when its request code was 5.
	  if(requestCode==2&&resultCode==3){
		  setResult(6);
		  finish();
	  }
	 }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.regeist);
    setTitle("期货公司名称");
    list = (ListView) this.findViewById(R.id.list);
    // The extra is compared with each company's trimmed place, so a sender passing an untrimmed
    // string gets no matches.
    place=this.getIntent().getStringExtra("place").toString();
	List tempcompanies=JQuoteRegeist.companies;
	for(int i=0;tempcompanies!=null&&i<tempcompanies.size();i++){
		if(((CompanyInfo)tempcompanies.get(i)).getPlace().trim().equals(place)){
			matchedCompanies.add((CompanyInfo)tempcompanies.get(i));
		}
	}
	// companies is replaced by the matches before buildItems reads it.
	companies=matchedCompanies;
	final SimpleAdapter adapter = new SimpleAdapter(this, buildItems(),
                                                    R.layout.regeist_company,
                                                    new String[] { "title" },
                                                    new int[] { R.id.title });
    list.setAdapter(adapter);
    list.setOnItemClickListener(new CompanyItemClickListener(JQuoteRegeistCompany.this));
  }
}
