/*
 * Lists the distinct head-office places of the companies parsed from the raw XML resource stud,
 * one row per place with a title and the rightmore drawable. onCreate builds the rows through
 * buildItems, which calls collectPlaces, which calls loadCompanies. loadCompanies fills the static
 * companies list that JQuoteRegeistCompany later filters by the chosen place.
 */
package com.lorsaren.system;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zscfandroid_donghangqihuo.R;
import com.brilaria.config.CompanyInfo;
import com.brilaria.config.CompanyXmlHandler;

import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class JQuoteRegeist extends Activity
{
  /**
   * Static so JQuoteRegeistCompany can read it; each loadCompanies call reassigns it to a fresh
   * list.
   */
  static List companies=null;
  private ListView list = null;
  ArrayList items;
  private ArrayList buildItems() {
    items = new ArrayList();
	 Set places=collectPlaces();
	 String str[]=new String[places.size()];
	 str=(String[])places.toArray(str);
	 // The China-locale collator replaces the TreeSet's natural String order, so the rows follow
	 // that collation.
	 Arrays.sort(str, Collator.getInstance(Locale.CHINA));
	 for (int i = 0; i < str.length; i++) {
	 		HashMap map = new HashMap();
            map.put("title", str[i]);
            map.put("img", R.drawable.rightmore);
            items.add(map);
	     }
    return items;
  }
  private Set collectPlaces() {
	// 调用loadCompanies方法解析xml文件，得到期货公司信息
	 List companyList = loadCompanies();
	 // The set drops duplicate places after trimming, so several companies sharing a place give
	 // one row.
	 Set places = new TreeSet();
	 for (Iterator iter = companyList.iterator(); iter.hasNext();) {
	 CompanyInfo company = (CompanyInfo) iter.next();
	  places.add(company.getPlace().trim());
	 }
	  return places;
	 }
  private List loadCompanies() {
	  SAXParserFactory mSaxParserFactory = SAXParserFactory.newInstance();
	  // Any parser, resource or parse exception is swallowed and the static list is returned as it
	  // stands. That list is null if the failure came before it was assigned on first use.
	  try {
	  SAXParser mSaxParser = mSaxParserFactory.newSAXParser();
	  XMLReader mXmlReader = mSaxParser.getXMLReader();
	  companies = new ArrayList();
	  CompanyXmlHandler mCompanyXmlHandler = new CompanyXmlHandler(companies);
	  mXmlReader.setContentHandler(mCompanyXmlHandler);
	  InputStream is = this.getResources().openRawResource(
	  R.raw.stud);
	  mXmlReader.parse(new InputSource(is));
	 Iterator it=companies.iterator();
	 CompanyInfo iterator=null;
	 while(it.hasNext()){
		 iterator=(CompanyInfo)(Object)companies.iterator();
	 }
	  companies.add(iterator);
	  } catch (Exception e) {
	  }
	  return companies;
	 }

  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	  super.onActivityResult(requestCode, resultCode, intent);
	  // Request 5 with result 6 closes this screen as well; JQuoteRegeistCompany sets result 6
	  // when its own child returns 3.
	  if(requestCode==5&&resultCode==6){
		  finish();
	  }
	 }  
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.regeist);
    setTitle("请选择期货公司总部所在地");
    list = (ListView)findViewById(R.id.list);
    SimpleAdapter adapter = new SimpleAdapter(this, buildItems(),
                                              R.layout.regeist_list_item,
                                              new String[] { "title", "img" },
                                              new int[] { R.id.title,
                                              R.id.img });
    list.setAdapter(adapter);
    list.setOnItemClickListener(new RegeistItemClickListener(JQuoteRegeist.this));
  } 
}
