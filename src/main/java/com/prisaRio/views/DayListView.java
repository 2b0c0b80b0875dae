/*
 * Shows a grid of available days with cover images and opens PageListView for a picked day. Days
 * come from DBManager first; when none are cached, a worker thread fetches, saves and announces
 * them so the grid is built from the database and a LoadImage thread fills its covers. Picking a
 * day opens the page list at once if its channels are cached, else shows a wait dialog while a
 * worker thread fetches them. Worker threads reach the views only by sending Bundles keyed by
 * OPTION_KEY to MyHandler. intentCount, raised when the wait dialog is backed out of, stops a late
 * fetch from still navigating.
 */
package com.prisaRio.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.prisaRio.items.DayList;
import com.prisaRio.items.NewsChannel;
import com.prisaRio.utils.DBManager;
import com.prisaRio.utils.MyViewBinder;
import com.prisaRio.utils.StaticValues;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

//日历列表
public class DayListView extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	// 控件
	private GridView dayListView;// 日历列表
	private Button buttonBack;// 返回
	/**
	 * Built once in initLayout and reused; MyHandler shows it for network errors.
	 */
	private Dialog errorDialog;// 网络错误
	/**
	 * Shown while a day's channels are fetched; its key listener lets back close it and cancel
	 * that navigation.
	 */
	private ProgressDialog waitlog;// 正在加载

	// 适配器
	private SimpleAdapter listItemAdapter;
	/**
	 * One map per entry of dayLists at the same index; the image entry is null until a cover is
	 * found, and LoadImage fills these maps from its own thread.
	 */
	private ArrayList<HashMap<String, Object>> listItems;

	// 变量
	private MyHandler myHandler = new MyHandler();
	/**
	 * Replaced from the database in onCreate and showDayList and from the network in
	 * loadDayListFromUrl; LoadImage and onItemClick index it in step with listItems.
	 */
	private List<DayList> dayLists = new ArrayList<DayList>();
	private List<NewsChannel> newsChannelLists;
	private LoadImage loadImage;
	/**
	 * Today's date after initLayout, then the day last clicked; loadNewsChannelsFromURL and
	 * showNewsChannelPage read it.
	 */
	private String date;// 某一天的日期
	private String week;// 某一天的星期几
	/**
	 * Volatile so the LoadImage loop sees the false written by the exit dialog on the main thread
	 * and stops before its next entry.
	 */
	private volatile boolean flag = false;// 加载图片线程是否继续
	private int size;
	private DBManager dbManager;
	private Date dat;
	/**
	 * Navigation generation: a click captures it, and showNewsChannelPage opens the page only if
	 * it is unchanged. E.g. click captures 0, the user backs out so it becomes 1, the fetch
	 * returns 0 and nothing opens.
	 */
	private int intentCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.day_list);
		try {
			dbManager = new DBManager(this);
			// Cached days decide in loadDayList whether the network is needed. Any exception in
			// this block is swallowed, leaving the screen as far as it got.
			dayLists = dbManager.getDayLists();
			initLayout();// 初始化布局
			loadDayList();// 加载日历
			// The thread only fills images for entries already in listItems when it runs; a list
			// fetched from the network gets its own thread when it arrives.
			loadImage.start();// 线程
		} catch (Exception e) {
		}
	}

	// 初始化布局
	private void initLayout() {
		dayListView = (GridView) findViewById(R.id.day_list_gridview);
		buttonBack = (Button) findViewById(R.id.day_list_back);
		buttonBack.setOnClickListener(this);
		createWaitDialog();
		createErrorDialog();
		// Must be true before loadImage starts, or its loop ends at once.
		flag = true;
		loadImage = new LoadImage();
		try {
			dat = new Date();
			// Default day is today, later overwritten by onItemClick.
			date = StaticValues.SDF.format(dat);
		} catch (Exception e) {
		}
	}

	// 创建正在加载网络对话框
	private void createWaitDialog() {
		waitlog = new ProgressDialog(this);
		waitlog.setTitle(getString(R.string.dialog_wait_title));
		waitlog.setMessage(getString(R.string.dialog_wait_message));
		// Returns true for every key, so the dialog never closes by itself; only back closes it,
		// and it also raises intentCount so the pending fetch no longer navigates.
		waitlog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					waitlog.dismiss();
					intentCount++;
				}
				return true;
			}
		});
	}

	// 创建网络错误对话框
	private void createErrorDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.error_message_network_title);
		b.setMessage(R.string.error_message_network_message);
		b.setNegativeButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		errorDialog = b.create();
	}

	// 加载日历列表，首先读数据库
	private void loadDayList() {
		// With nothing cached, the day list is fetched off the main thread; otherwise the grid is
		// built now from the database.
		if (dayLists == null || dayLists.size() == 0)
			new Thread() {
				public void run() {
					loadDayListFromUrl();
				}
			}.start();
		else
			showDayList();
	}

	// 从网络加载版面列表
	private void loadNewsChannelsFromURL(int flag) {
		// Runs on a worker thread and reports only through myHandler. With no network it sends
		// DISMISS plus an error choice. A null or empty result, or a failure, sends a plain
		// DISMISS. On success it saves the channels and sends LOAD_NEWS_CHANNELS carrying the
		// captured flag.
		try {
			if (!StaticValues.testConntect(DayListView.this)) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString(StaticValues.OPTION_KEY,
						StaticValues.OPTION_DISMISS);
				b.putString(StaticValues.OPTION_CHOICE,
						StaticValues.OPTION_ERROR_NETWORK);
				msg.setData(b);
				myHandler.sendMessage(msg);
				return;
			}
			// 得到版面列表
			newsChannelLists = StaticValues.getNewsChannelLists(date);
			if (newsChannelLists == null || newsChannelLists.size() == 0) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString(StaticValues.OPTION_KEY,
						StaticValues.OPTION_DISMISS);
				msg.setData(b);
				myHandler.sendMessage(msg);
				return;
			}
			dbManager.saveNewsChannels(newsChannelLists);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString(StaticValues.OPTION_KEY,
					StaticValues.OPTION_LOAD_NEWS_CHANNELS);
			b.putInt(StaticValues.OPTION_REFRESH, flag);
			msg.setData(b);
			myHandler.sendMessage(msg);
		} catch (Exception e) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString(StaticValues.OPTION_KEY,
					StaticValues.OPTION_DISMISS);
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
	}

	// 显示日历列表
	private void showDayList() {
		try {
			// Rereads the database rather than using the list in memory, so a fetched list shows
			// only after it was saved; if the database is empty the method returns with no grid
			// built.
			dayLists = dbManager.getDayLists();
			if (dayLists == null || dayLists.size() == 0)
				return;

			listItems = new ArrayList<HashMap<String, Object>>();
			size = dayLists.size();
			for (int i = 0; i < size; i++) {
				DayList dayList = dayLists.get(i);
				String day = dayList.getDayListDay();
				String imageUrl = dayList.getDayListImage();
				String text;
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Cached covers are looked up by image URL in the image_in_list store; a missing
				// one keeps the placeholder label until LoadImage finds it.
				byte[] image = dbManager.getImageByte(imageUrl,"image_in_list");
				if (image == null)
					text = "加载中...";
				else
					text = day + dayList.getDayListWeek();
				map.put(StaticValues.DAY_LIST_ITEM_KEYS[0], image);
				map.put(StaticValues.DAY_LIST_ITEM_KEYS[1], text);
				listItems.add(map);
			}
			listItemAdapter = new SimpleAdapter(this, listItems,
					R.layout.day_list_item, StaticValues.DAY_LIST_ITEM_KEYS,
					StaticValues.DAY_LIST_ITEM_VALUES);
			listItemAdapter.setViewBinder(new MyViewBinder());
			dayListView.setAdapter(listItemAdapter);
			dayListView.setOnItemClickListener(this);
		} catch (Exception e) {
		}
	}

	// 显示版面列表
	private void showNewsChannelPage(int flag) {
		// The wait dialog closes on every call, but PageListView opens only when the captured
		// generation still equals intentCount.
		waitlog.dismiss();
		if (flag == intentCount) {
			Bundle bundle = new Bundle();
			bundle.putString(StaticValues.OPTION_NEWS_DATE, date);
			bundle.putString(StaticValues.OPTION_NEWS_WEEK, week);
			Intent intent = new Intent(this, PageListView.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Position -1 or an empty list means there is nothing to open.
			if (position == -1 || dayLists == null || dayLists.size() == 0)
				return;
			DayList dayList = dayLists.get(position);
			if (dayList == null) {
				Toast.makeText(this, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
				return;
			}
			// Days with an empty image URL do nothing when tapped; the URL must not be null.
			if (!dayList.getDayListImage().equals("")) {
				date = dayList.getDayListDay();
				week = dayList.getDayListWeek();
				// Captured before any fetch starts so a back press during the wait can invalidate
				// it.
				final int intentFlag = intentCount;
				List<NewsChannel> newsChannels = dbManager.getNewsChannels(date);
				if (newsChannels == null || newsChannels.size() == 0) {
					waitlog.show();
					new Thread() {
						public void run() {
							loadNewsChannelsFromURL(intentFlag);
						}
					}.start();
				} else
					showNewsChannelPage(intentFlag);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on a worker thread. With no network it posts only ERROR_NETWORK; otherwise it saves a
	 * non-empty result and posts LOAD_DAY_LIST either way, so an empty fetch leaves the grid
	 * empty.
	 */
	private void loadDayListFromUrl() {
		try {
			if (!StaticValues.testConntect(DayListView.this)) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString(StaticValues.OPTION_KEY,
						StaticValues.OPTION_ERROR_NETWORK);
				msg.setData(b);
				myHandler.sendMessage(msg);
				return;
			}
			dayLists = StaticValues.getDayLists();
			if (dayLists != null && dayLists.size() != 0) {
				dbManager.saveDayList(dayLists);
			}
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString(StaticValues.OPTION_KEY,
					StaticValues.OPTION_LOAD_DAY_LIST);
			msg.setData(b);
			myHandler.sendMessage(msg);
		} catch (Exception e) {
		}
	}

	// 加载图片，先读数据库，没有则从网络下载
	class LoadImage extends Thread {
		/**
		 * Walks dayLists in order while flag is true, skipping cells that already have an image,
		 * taking each cover from the database or else the network. It assumes listItems was built
		 * from the same dayLists, index for index; any exception ends the thread silently.
		 */
		public void run() {
			try {
				// Size is fixed at start, so days added later are not visited by this run.
				int size = dayLists.size();
				for (int i = 0; i < size && flag; i++) {
					DayList dayList = dayLists.get(i);
					if (listItems.get(i).get(StaticValues.DAY_LIST_ITEM_KEYS[0]) != null)
						continue;
					byte[] image = dbManager.getImageByte(
							dayList.getDayListImage(),"image_in_list");
					if (image != null) {
						listItems.get(i).put(
								StaticValues.DAY_LIST_ITEM_KEYS[0], image);
						listItems.get(i).put(
								StaticValues.DAY_LIST_ITEM_KEYS[1],
								dayList.getDayListDay()
										+ dayList.getDayListWeek());
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString(StaticValues.OPTION_KEY,
								StaticValues.OPTION_LOAD_NEWS_IMAGE);
						msg.setData(b);
						myHandler.sendMessage(msg);
					} else {
						// Losing the network stops the whole run after one error message; the
						// remaining cells keep their placeholders.
						if (!StaticValues.testConntect(DayListView.this)) {
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putString(StaticValues.OPTION_KEY,
									StaticValues.OPTION_ERROR_NETWORK);
							msg.setData(b);
							myHandler.sendMessage(msg);
							return;
						}
						byte[] imageByte = StaticValues.getImageBytes(dayList
								.getDayListImage());
						// The download is stored before the cell changes, so a later showDayList
						// finds it in the database.
						dbManager.updateImage(imageByte, dayList.getDayListImage(),
								"01",dayList.getDayListDay(),"image_in_list");
						listItems.get(i).put(
								StaticValues.DAY_LIST_ITEM_KEYS[0], imageByte);
						listItems.get(i).put(
								StaticValues.DAY_LIST_ITEM_KEYS[1],
								dayList.getDayListDay()
										+ dayList.getDayListWeek());
						// One refresh message per image lets cells fill in one by one.
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString(StaticValues.OPTION_KEY,
								StaticValues.OPTION_LOAD_NEWS_IMAGE);
						msg.setData(b);
						myHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	class MyHandler extends Handler {
		/**
		 * Binds to the looper of the creating thread; the field is created while the Activity is
		 * constructed on the main thread, so handleMessage runs where views may change.
		 */
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Each check reads OPTION_KEY on its own; a message carries one key, so at most one
			// branch acts.
			super.handleMessage(msg);
			if (msg.getData().getString(StaticValues.OPTION_KEY) != null
					&& msg.getData().getString(StaticValues.OPTION_KEY)
							.equals(StaticValues.OPTION_LOAD_NEWS_CHANNELS)) {
				// The generation captured at click time, passed on for the comparison with
				// intentCount.
				int flag = msg.getData().getInt(StaticValues.OPTION_REFRESH);
				showNewsChannelPage(flag);
			}
			if (msg.getData().getString(StaticValues.OPTION_KEY) != null
					&& msg.getData().getString(StaticValues.OPTION_KEY)
							.equals(StaticValues.OPTION_LOAD_DAY_LIST)) {// 加载日历列表
				// A new LoadImage object is made because a Thread instance can be started only
				// once.
				showDayList();
				// The covers of a list fetched here load now that its cells exist.
				loadImage = new LoadImage();
				loadImage.start();
			}
			// LoadImage already changed the maps, so the adapter only needs to redraw.
			if (msg.getData().getString(StaticValues.OPTION_KEY) != null
					&& msg.getData().getString(StaticValues.OPTION_KEY)
							.equals(StaticValues.OPTION_LOAD_NEWS_IMAGE))// 加载图片
				listItemAdapter.notifyDataSetChanged();
			if (msg.getData().getString(StaticValues.OPTION_KEY) != null
					&& msg.getData().getString(StaticValues.OPTION_KEY)
							.equals(StaticValues.OPTION_ERROR_NETWORK)) {// 网络错误
				// Sent by loadDayListFromUrl and LoadImage, which use no wait dialog.
				errorDialog.show();
			}
			if (msg.getData().getString(StaticValues.OPTION_KEY) != null
					&& msg.getData().getString(StaticValues.OPTION_KEY)
							.equals(StaticValues.OPTION_DISMISS)) {// 关闭正在加载版面列表
				// A failed or empty channel fetch closes the dialog quietly; the error dialog
				// follows only when CHOICE names a network error.
				waitlog.dismiss();
				if (msg.getData().getString(StaticValues.OPTION_CHOICE) != null
						&& msg.getData().getString(StaticValues.OPTION_CHOICE)
								.equals(StaticValues.OPTION_ERROR_NETWORK))
					errorDialog.show();

			}
		}
	}

	public void showExitDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.dialog_exit_title);
		b.setMessage(R.string.dialog_exit_message);
		b.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cleared first so LoadImage stops before its next entry, then the
						// database is closed and the screen finished.
						flag = false;
						dbManager.close();
						finish();
						dialog.dismiss();
					}
				});
		b.setNegativeButton(R.string.button_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		b.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation instead of finishing; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	// 判断页面点击事件
	public void onClick(View view) {
		// 点击返回
		if (view == buttonBack)
			showExitDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so session tracking covers the time this screen is in
		// front.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
