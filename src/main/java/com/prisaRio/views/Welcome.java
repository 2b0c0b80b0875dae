/*
 * Startup screen that makes sure today's day list is stored, then opens DayListView. A worker
 * thread compares the newest stored day with today and, if they match, posts LOAD_NEWS_CHANNELS
 * delayed by two seconds; otherwise it checks the network, fetches and saves the list, and posts
 * at once. The main-thread handler navigates unless a network error or the back key has cleared
 * flag first.
 */
package com.prisaRio.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.prisaRio.items.DayList;
import com.prisaRio.utils.DBManager;
import com.prisaRio.utils.StaticValues;

import java.util.Date;
import java.util.List;

public class Welcome extends Activity {

	private List<DayList> dayLists; // 日期列表信息

	private DBManager dbManager; // 人民日报数据库管理类

	private MyHandler myHandler = new MyHandler(); // 分发器
	
	/**
	 * Cleared by a network error or the back key so a later LOAD_NEWS_CHANNELS does not open the
	 * next screen; it is read and written only on the main thread.
	 */
	private boolean flag=true;  // 标记

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome);
		try {
			dbManager = new DBManager(this); // 初始化数据库管理器
			// Runs on the main thread before the worker starts.
			dbManager.deleteNewsRank();  //删除排行榜信息
			// 设定线程，直接加载数据
			Thread th = new Thread() {

				@Override
				public void run() {
					initData();
				}
			};
			th.start();
		} catch (Exception e) {
		}
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		try {
			dayLists = dbManager.getDayLists(); // 获取数据库中所有的日期列表信息
			String now = StaticValues.SDF.format(new Date()); // 当前日期
			// 如果库中最新的日期是今天，则直接显示
			if (dayLists != null && dayLists.size() != 0) {
				// Line breaks are stripped from the stored day first, so a value stored with a
				// trailing newline still equals today's SDF string.
				if (now.equals(dayLists.get(0).getDayListDay().replaceAll("\\n|\\r",
						""))) {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "LOAD_NEWS_CHANNELS");
					msg.setData(b);
					// The delay keeps the welcome screen up for two seconds when no download is
					// needed.
					myHandler.sendMessageDelayed(msg,2000);
					return;
				}
			}
			if (!StaticValues.testConntect(Welcome.this)) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "ERROR_NETWORK");
				msg.setData(b);
				myHandler.sendMessage(msg);
				return;
			}
			dayLists = StaticValues.getDayLists();
			// A null fetch skips saving but still moves on to the day list.
			if (dayLists != null) {
				dbManager.saveDayList(dayLists); // 保存数据
			}
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "LOAD_NEWS_CHANNELS");
			msg.setData(b);
			myHandler.sendMessage(msg);
		} catch (Exception e) {
			// Any failure is reported as a network error, which also blocks navigation.
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "ERROR_NETWORK");
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * 描述：显示日期列表视图
	 */
	private void showNewsChannelPage() {
		// finish removes the welcome screen, so back from the day list does not return to it.
		if(flag){
			Intent intent = new Intent(Welcome.this, DayListView.class);
			startActivity(intent);
			Welcome.this.finish();
		}
	}

	// 分发器通信
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}
		// 接受数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY")
							.equals("LOAD_NEWS_CHANNELS")) {
				showNewsChannelPage();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY")
							.equals("ERROR_NETWORK")) {
				flag=false;
				Toast.makeText(Welcome.this, "网络错误，请检查网络", Toast.LENGTH_LONG)
				.show(); // 弹出错误提示
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 返回键监听
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag=false;
			Welcome.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
    @Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}
}
