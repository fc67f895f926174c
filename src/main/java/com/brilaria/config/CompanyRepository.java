/*
 * Holds a single process-wide list of ServerEntry items read from the raw XML resource. The
 * constructor starts a LoadTask, whose background step calls loadCompanies and whose completion
 * sets loaded. Callers should check isLoaded before using getCompanies, which returns null until
 * the list has been built. reset drops the instance so the next getOrCreate builds and loads
 * again.
 */
package com.brilaria.config;

import android.content.Context;

import com.zscfandroid_donghangqihuo.R;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 
 * 财务公司列表库
 */
public class CompanyRepository {
	/**
	 * 实例
	 */
	private static CompanyRepository instance;

	static {
		instance = null;
	}

	/**
	 * 构建并在后台开始装载列表
	 * 
	 * @param context1
	 */
	private CompanyRepository(Context context1) {

		companies = null;
		loaded = false;

		context = context1;

		LoadTask task = new LoadTask(this);

		// Returns at once; the list is filled on a background thread.
		task.execute();
	}

	/**
	 * 返回实例
	 */
	public static final CompanyRepository getInstance() {
		return instance;
	}

	/**
	 * 初始化(默认构建)
	 */
	public static final CompanyRepository getOrCreate(Context context) {
		// Double-checked so only one repository, and one load task, is created; the context passed
		// on later calls is ignored.
		if (instance == null) {
			synchronized (CompanyRepository.class) {
				if (instance == null) {
					instance = new CompanyRepository(context);
				}
			}
		}

		return instance;
	}

	/**
	 * 返回期货商集合
	 * 
	 * @return
	 */
	public final List getCompanies() {
		return companies;
	}

	/**
	 * 是否加载完成
	 * 
	 * @return
	 */
	public final boolean isLoaded() {
		return loaded;
	}

	/**
	 * 重置(使程序像第一次开启一样)
	 */
	public final void reset() {
		if (companies != null) {
			companies = null;
		}
		loaded = false;

		instance = null;
	}

	/**
	 * 装载期货商列表数据
	 */
	protected final void loadCompanies() {
		List companyInfos = new ArrayList();

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			CompanyXmlHandler handler = new CompanyXmlHandler(companyInfos);
			
			reader.setContentHandler(handler);
			// Any parse error is printed, and loading continues with the companies read so far,
			// possibly none.
			reader.parse(new InputSource(context.getResources().openRawResource(R.raw.stud)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		ServerEntry[] serverEntries = new ServerEntry[companyInfos.size()];
		for (int i = 0; i < companyInfos.size(); i++) {

			CompanyInfo info = (CompanyInfo) companyInfos.get(i);

			String code = info.id.trim();
			// The display name is speciality followed by name, and pinyin, spelling and initials
			// are all derived from this combined text.
			String name = info.speciality.trim() + info.name.trim();

			String py = PinyinUtils.toPinyin(CommonUtils.convertChineseNumeralSuffix(name));
			char[][] chars = PinyinUtils.toSpelling(name);
			String initial = PinyinUtils.getInitials(name);

			ServerEntry serverEntry = new ServerEntry(code, info.name.trim(),
					info.speciality.trim(), py, initial, chars);
			serverEntries[i] = serverEntry;
		}

		// companies is assigned only after sorting, so readers never see the unsorted array.
		Arrays.sort(serverEntries, new ItemComparator());
		companies = Arrays.asList(serverEntries);
	}
	
	private List companies;
	private Context context = null;
	/**
	 * Package-private so LoadTask can set it on completion.
	 */
	boolean loaded = false;
}
