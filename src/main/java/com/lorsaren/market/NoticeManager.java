/*
 * Holds the current notice list, stores it in the "notices" SharedPreferences as Base64 text, and
 * shows it in a dialog of expandable titles. serialize turns the list into one delimited string,
 * which toString returns and saveNotices encodes. parseNotices reads that string back inside
 * hasNewNotices, which compares the newest start time of the current list with that of the stored
 * one. For this reason setNotices should run before hasNewNotices, show and hasUnread. When no
 * notice is available, the dialog shows a placeholder built from string resources.
 */
package com.lorsaren.market;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.game.net.login.Announcement;
import com.brilaria.config.Base64Codec;
import com.zscfandroid_donghangqihuo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 公告管理类(缓存、比较并显示公告)
public final class NoticeManager
{
	/**
	 * A single character with code 1 separates every token, both header tokens and field values.
	 */
	private static final String DELIMITER = new String(new char[] { '\001' });
	private List notices = null;
	private Context context = null;

	public NoticeManager(Context paramContext)
	{
		this.context = paramContext;
	}

	// 将指定String流通过DELIMITER间隔符分割成一组公告记录
	private static List parseNotices(String paramString)
	{
		ArrayList localArrayList;
		try
		{
			// Token layout is field count, notice count, one name per field, then each notice's
			// fields in order. With 4 fields, notice m starts at token 2+4m, so notices 1 and 2
			// start at tokens 6 and 10.
			String[] arrayOfString = paramString.split(DELIMITER);
			// 每条记录的字段数
			int j = Integer.parseInt(arrayOfString[0]);
			int k = Integer.parseInt(arrayOfString[1]);
			// new ArrayList of size k
			localArrayList = new ArrayList(k);
			// k是Notices的数量
			for (int m = 1; m <= k; m++)
			{
				int n = 2 + m * j;
				// title, content, startTime, endTime
				Announcement localAnnouncement = new Announcement(arrayOfString[n], arrayOfString[(n + 1)], arrayOfString[(n + 2)], arrayOfString[(n + 3)]);
				localArrayList.add(localAnnouncement);
			}
		}
		catch (Exception localException)
		{
			// Any malformed input, including a missing token, yields an empty list instead of an
			// exception.
			Log.d("NoticeHandler", "解析缓存的公告失败，原因是：" + localException.getMessage(), localException);
			localArrayList = new ArrayList();
		}
		return localArrayList;
	}

	// 根据展开状态切换分组指示图标和背景
	static void setGroupIndicator(View paramView, boolean paramBoolean)
	{
		((ImageView)paramView.findViewById(R.id.notice_group_indicator)).setImageResource(paramBoolean ? R.drawable.up_point : R.drawable.down_point);
		paramView.setBackgroundResource(paramBoolean ? R.drawable.notice_white_corner_rect_top : R.drawable.notice_white_corner_rect);
	}

	// 取公告中最晚的开始时间
	private static long latestTime(List paramList)
	{
		// Stays 0 for a null or empty list, so any notice whose parsed start time is above 0
		// counts as newer.
		long l = 0L;
		if (paramList != null)
		{
			int i = paramList.size();
			for (int j = 0; j < i; j++)
			{
				long l1 = Announcement.parseTime(((Announcement)paramList.get(j)).startTime);
				if (l1 > l)
					l = l1;
			}
		}
		return l;
	}

	// 公告标题分组数据
	private List buildGroupData()
	{
		// Keeps only notices whose isActive() is false, in list order. buildChildData applies the
		// same filter, so group i and child list i stay paired.
		ArrayList localArrayList = new ArrayList();
		List localList = currentNotices();
		int i = localList.size();
		for (int j = 0; j < i; j++)
		{
			Announcement localAnnouncement = (Announcement)localList.get(j);
			if (!localAnnouncement.isActive())
			{
				HashMap localHashMap = new HashMap();
				localHashMap.put("title", localAnnouncement.title);
				localArrayList.add(localHashMap);
			}
		}
		return localArrayList;
	}

	// 公告内容子项数据
	private List buildChildData()
	{
		ArrayList localArrayList = new ArrayList();
		List localList = currentNotices();
		int i = localList.size();
		for (int j = 0; j < i; j++)
		{
			Announcement localAnnouncement = (Announcement)localList.get(j);
			if (!localAnnouncement.isActive())
			{
				// Each group gets a one-element child list holding its content under the key
				// "notice".
				ArrayList localArrayList2 = new ArrayList();
				HashMap localHashMap = new HashMap();
				localHashMap.put("notice", localAnnouncement.content);
				localArrayList2.add(localHashMap);
				localArrayList.add(localArrayList2);
			}
		}
		return localArrayList;
	}

	// 构造“暂无公告”的占位数据
	private List buildEmptyNotices()
	{
		ArrayList localArrayList = new ArrayList();
		Announcement localAnnouncement = new Announcement();
		localAnnouncement.title = this.context.getResources().getString(R.string.notice_nothing_title);
		localAnnouncement.content = this.context.getResources().getString(R.string.notice_nothing);
		localArrayList.add(localAnnouncement);
		return localArrayList;
	}

	// 返回一组公告记录并列表存放
	private List currentNotices()
	{
		// The placeholder is built anew on each call and is never stored in notices.
		return (this.notices == null) || (this.notices.size() <= 0) ? buildEmptyNotices() : this.notices;
	}

	// 序列化公告列表
	private String serialize()
	{
		try
		{
			// A null notices list throws here and falls through to defaultSerialized, which writes
			// a count of 0.
			int i = this.notices.size();
			StringBuilder localStringBuilder = new StringBuilder();
			// The header is the field count 4, the notice count and the four field names. A null
			// field is written as the text null by StringBuilder.
			localStringBuilder.append(4).append(DELIMITER);
			localStringBuilder.append(i).append(DELIMITER);
			localStringBuilder.append("title").append(DELIMITER);
			localStringBuilder.append("notice").append(DELIMITER);
			localStringBuilder.append("current_date").append(DELIMITER);
			localStringBuilder.append("end_date").append(DELIMITER);
			for (int j = 0; j < i; j++)
			{
				Announcement localAnnouncement = (Announcement)this.notices.get(j);
				localStringBuilder.append(localAnnouncement.title).append(DELIMITER);
				localStringBuilder.append(localAnnouncement.content).append(DELIMITER);
				localStringBuilder.append(localAnnouncement.startTime).append(DELIMITER);
				localStringBuilder.append(localAnnouncement.endTime).append(DELIMITER);
			}
			String str = localStringBuilder.toString();
			return str;
		}
		catch (Exception localException)
		{
		}
		return defaultSerialized();
	}

	// 默认串流
	private static String defaultSerialized()
	{
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append(4).append(DELIMITER);
		localStringBuilder.append(0).append(DELIMITER);
		localStringBuilder.append("title").append(DELIMITER);
		localStringBuilder.append("notice").append(DELIMITER);
		localStringBuilder.append("current_date").append(DELIMITER);
		localStringBuilder.append("end_date").append(DELIMITER);
		return localStringBuilder.toString();
	}

	// 展现浮动层中的公告数据(以当前类处理后的数据为依据)
	public final void show()
	{
		View localView = LayoutInflater.from(this.context).inflate(R.layout.layout_notice, null);
		ExpandableListView localExpandableListView = (ExpandableListView)localView.findViewById(R.id.notice_expandable_listview);
		List localList1 = buildGroupData();
		List localList2 = buildChildData();
		// All notices may be filtered out, leaving no groups even when notices exist.
		if (localList1.size() == 0)
		{
			// The placeholder is used only to build the displayed data; the stored notices are kept.
			List localList3 = this.notices;
			this.notices = buildEmptyNotices();
			localList1 = buildGroupData();
			localList2 = buildChildData();
			this.notices = localList3;
		}
		NoticeExpandableAdapter localNoticeExpandableAdapter = new NoticeExpandableAdapter(this, this.context, localList1, new String[] { "title" }, new int[] { R.id.notice_groud_item_id }, localList2, new String[] { "notice" }, new int[] { R.id.notice_child_item_id }, localExpandableListView);
		localExpandableListView.setAdapter(localNoticeExpandableAdapter);
		localExpandableListView.expandGroup(0);
		Dialog localDialog = new Dialog(this.context, R.style.noticeCustomDialog);
		localDialog.setContentView(localView);
		((Button)localView.findViewById(R.id.notice_button_id)).setOnClickListener(new DismissDialogClickListener(this, localDialog));
		localDialog.show();
	}

	public final void setNotices(List paramList)
	{
		this.notices = paramList;
	}

	// 读取SharedPreferences中缓存的公告，同当前公告比较最晚开始时间
	public final boolean hasNewNotices()
	{
		SharedPreferences localSharedPreferences = this.context.getSharedPreferences("notices", 0);
		String str1 = localSharedPreferences.getString("all_notices_key", null);
		// With nothing stored yet, the default string with zero notices is parsed, giving a latest
		// time of 0.
		String str2 = str1 != null ? new String(Base64Codec.decode(str1)) : defaultSerialized();
		List localList = parseNotices(str2);
		// The comparison is strict: equal newest start times count as nothing new, and an empty
		// current list never counts as new.
		return latestTime(this.notices) > latestTime(localList);
	}

	// 判断是否存在未激活的公告
	public final boolean hasUnread()
	{
		try
		{
			List localList = this.notices;
			// A null list throws here and the catch returns false. The method returns true as soon
			// as one notice has isActive() false.
			int i = localList.size();
			for (int j = 0; j < i; j++)
				if (!((Announcement)localList.get(j)).isActive())
					return true;
		}
		catch (Exception localException)
		{
		}
		return false;
	}

	// 保存公告到SharedPreferences
	public final void saveNotices()
	{
		SharedPreferences.Editor localEditor = this.context.getSharedPreferences("notices", 0).edit();
		// getBytes here and new String in hasNewNotices both use the platform default charset, so
		// the stored text decodes back the same way.
		byte[] arrayOfByte = toString().getBytes();
		String str = Base64Codec.encode(arrayOfByte);
		localEditor.putString("all_notices_key", str);
		localEditor.commit();
	}

	// 获取当前公告序列实例
	@Override
	public final String toString()
	{
		return serialize();
	}
}
