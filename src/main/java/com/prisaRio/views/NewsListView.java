/*
 * Lists the news of one page of one day from the local DBManager, chosen by the NEWS_DATE,
 * NEWS_PAGENM and NEWS_PAGENAME extras, in a ListView built from one map per item. Rows first get
 * only the images that are already cached. A LoadImages thread then walks the same list, downloads
 * and saves the missing pictures, and posts LOAD_NEWS_IMAGE so that myHandler refreshes the
 * adapter on the main thread. listItems and newsLists share indexes, which both the thread and
 * onItemClick rely on. Tapping a row opens DetailView with that item's id. Leaving clears flag to
 * stop the thread and closes the database.
 */
package com.prisaRio.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.prisaRio.items.NewsList;
import com.prisaRio.utils.DBManager;
import com.prisaRio.utils.MyViewBinder;
import com.prisaRio.utils.StaticValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻列表视图
 */
public class NewsListView extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Holds one map per row, in the same order as newsLists. LoadImages writes image bytes into
	 * these maps from its own thread.
	 */
	private List<Map<String, Object>> listItems;
	private List<NewsList> newsLists;
	private ListView newsListView;
	private SimpleAdapter listItemAdapter;
	private TextView title;
	private String day, page, newsId, pageName;
	private DBManager dbManager;
	private Dialog errorDialog;
	private Button buttonBack;
	/**
	 * Started at most once, from showNewsList.
	 */
	private LoadImages loadImages;
	private MyHandler myHandler = new MyHandler();
	/**
	 * Marked volatile so the loader thread sees the false written by the back key or the back
	 * button.
	 */
	private volatile boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list);
		try {
			this.dbManager = new DBManager(this);
			Bundle extras = getIntent().getExtras();
			this.day = extras.getString("NEWS_DATE");
			this.page = extras.getString("NEWS_PAGENM");
			this.pageName = extras.getString("NEWS_PAGENAME");
			// showNewsList reads the list again and replaces this result.
			newsLists = dbManager.getNewsList(day, page);
			initLayout();
			showNewsList();
		} catch (Exception e) {

		}
	}

	private void initLayout() {
		this.newsListView = (ListView) findViewById(R.id.news_list);// 获取新闻列表布局对象
		this.buttonBack = (Button) findViewById(R.id.news_list_back);// 返回按钮
		buttonBack.setOnClickListener(this);
		this.title = (TextView) findViewById(R.id.news_list_title);
		// For example, page "3" and pageName "N" give the title 第3版 N.
		this.title.setText("第" + page + "版 " + pageName);
		createErrorDialog();
		loadImages = new LoadImages();
	}

	private void createErrorDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.error_message_network_title);
		b.setMessage(R.string.error_message_network_message);
		b.setNegativeButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		errorDialog = b.create();
	}

	private void showNewsList() {
		try {
			newsLists = dbManager.getNewsList(day, page);
			// With no items, no adapter is set and the loader thread is not started.
			if (newsLists == null || newsLists.size() == 0) {
				return;
			}
			listItems = new ArrayList<Map<String, Object>>();
			int count = newsLists.size();
			for (int i = 0; i < count; i++) {
				byte[] smallImage = null;
				NewsList newsList = newsLists.get(i);
				if (!"0".equals(newsList.getNewsPicCount())) {
					// 查询本地数据库，看是否已经存了图片
					smallImage = dbManager.getImageByte(newsList.getNewsPicUrl(), "image_in_detail");
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("news_list_image", smallImage);
				String title = newsList.getNewsTitle();
				// 如果title太长，要截断处理
				if (title.length() > 38) {
					title = title.substring(0, 38);
				}
				map.put("news_list_title", title);
				String newsDate = newsList.getNewsNsDate();
				map.put("news_list_date", newsDate);
				String source = newsList.getNewsSource();
				map.put("news_list_source", source);
				listItems.add(map);
			}
			// The StaticValues arrays pair each map key with a view in news_list_item.
			// MyViewBinder is set because SimpleAdapter cannot bind the byte[] stored under
			// news_list_image by itself.
			listItemAdapter = new SimpleAdapter(this, listItems,
					R.layout.news_list_item,
					StaticValues.NEWS_LIST_ITEM_KEY,
					StaticValues.NEWS_LIST_ITEM_VALUES);
			listItemAdapter.setViewBinder(new MyViewBinder());
			newsListView.setAdapter(listItemAdapter);
			newsListView.setOnItemClickListener(this);
			// flag must be true before the thread starts, or the loader loop exits at once.
			flag = true;
			loadImages.start();
		} catch (Exception e) {

		}
	}

	private void showNewsDetail() {
		Bundle b = new Bundle();
		b.putString("NEWS_ID", newsId);
		Intent intent = new Intent(this, DetailView.class);
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if (position == AdapterView.INVALID_POSITION) {
				return;
			}
			if (newsLists == null || newsLists.size() == 0) {
				return;
			}
			// position indexes newsLists directly, because the rows were built from it in the same
			// order.
			NewsList newsList = newsLists.get(position);
			if (newsList == null) {
				Toast.makeText(this, "网络错误，请稍侯再试", Toast.LENGTH_SHORT).show();
			} else {
				this.newsId = newsList.getNewsNsId();
				showNewsDetail();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clearing flag stops LoadImages. The loop checks it only before each row.
			this.flag = false;
			dbManager.close();
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View button) {
		if (button == buttonBack) {
			this.flag = false;
			dbManager.close();
			this.finish();
		}
	}

	// 图片加载线程
	class LoadImages extends Thread {
		@Override
		public void run() {
			try {
				if (newsLists == null || newsLists.size() == 0) {
					return;
				}
				int count = newsLists.size();
				for (int i = 0; (i < count) && flag; i++) {
					NewsList newsList = newsLists.get(i);
					String imageURL = "";
					if (!"0".equals(newsList.getNewsPicCount())) {
						// 获取新闻图片地址
						imageURL = newsList.getNewsPicUrl();
					}
					// An empty URL means this row has no picture.
					if (!imageURL.equals("")) {
						byte[] smallImage = null;
						// 查询本地数据库，看是否已经存了图片
						if (dbManager.getImageByte(imageURL, "image_in_detail") == null) {
							// 没有存，就从网络去取
							if (!StaticValues.testConntect(NewsListView.this)) {
								Message msg = new Message();
								Bundle data = new Bundle();
								data.putString("KEY", "ERROR_NETWORK");
								msg.setData(data);
								myHandler.sendMessage(msg);
								// A missing connection ends the loading for all later rows, not
								// just this one.
								return;
							}
							smallImage = StaticValues.getImageBytes(imageURL);
							if (smallImage != null) {
								// The map changes on this thread, and the adapter hears of it
								// through the handler, so notifyDataSetChanged runs on the main
								// thread.
								listItems.get(i).put("news_list_image",
										smallImage);
								// 通知handler更新界面
								Message msg = new Message();
								Bundle data = new Bundle();
								data.putString("KEY", "LOAD_NEWS_IMAGE");
								msg.setData(data);
								myHandler.sendMessage(msg);
								// 更新数据库中图片
								dbManager.updateImage(smallImage, imageURL,
										newsList.getNewsPageNum(),
										newsList.getNewsNsDate(), "image_in_detail");
							}
						} else {
							// 已经存了，如果listItems里面没有，就加进去
							if (listItems.get(i).get("news_list_image") == null) {
								smallImage = dbManager.getImageByte(imageURL, "image_in_detail");
								listItems.get(i).put("news_list_image",
										smallImage);
								// 通知handler更新界面
								Message msg = new Message();
								Bundle data = new Bundle();
								data.putString("KEY", "LOAD_NEWS_IMAGE");
								msg.setData(data);
								myHandler.sendMessage(msg);
							}
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Dispatches on the KEY string and ignores messages without a known KEY.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY")
							.equals("LOAD_NEWS_IMAGE")) {
				listItemAdapter.notifyDataSetChanged();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("ERROR_NETWORK")) {
				errorDialog.show();
			}
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Closes the database also when the activity ends without the back key or the back button.
		dbManager.close();
	}
}
