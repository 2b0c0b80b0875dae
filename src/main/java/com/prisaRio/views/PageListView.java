/*
 * Shows one issue's pages as a list and opens a page's news list when a row is tapped. Channel
 * rows come from the local database; when none are stored, a worker thread fetches and saves them,
 * then the main-thread handler rebuilds the list. A second worker fills in thumbnails, caching
 * downloaded bytes in the database, and a third loads the large image for the popup opened by
 * tapping a thumbnail. Workers touch no views: they post messages whose KEY string the handler
 * dispatches, and listItems, largedata and the clicked-image fields are the state they share with
 * it.
 */
package com.prisaRio.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.prisaRio.items.Image;
import com.prisaRio.items.NewsChannel;
import com.prisaRio.items.NewsList;
import com.prisaRio.utils.DBManager;
import com.prisaRio.utils.StaticValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageListView extends Activity implements
		android.widget.AdapterView.OnItemClickListener, View.OnClickListener {

	private Dialog errorDialog; // 网络无法连接错误对话框

	private PopupWindow imageWindow; // 图片悬浮窗口

	private ListView pageListView; // 版面新闻频道列表

	private TextView title; // 标题

	/**
	 * One map per channel, in the same order as newsChannels, so index i in LoadImages addresses
	 * the row of channel i; the image thread writes into these maps.
	 */
	private List<Map<String, Object>> listItems; // 列表项

	private SimpleAdapter listItemAdapter; // 列表项填充器

	private List<NewsChannel> newsChannels; // 版面新闻频道信息

	private List<NewsList> newsLists; // 新闻列表信息

	private Button buttonBack; // 返回按钮

	private DBManager dbManager; // 数据库管理器

	private ProgressDialog waitlog; // 等待对话框

	/**
	 * Created while the activity is constructed on the main thread, so it binds to the main looper
	 * and handleMessage can update views.
	 */
	private MyHandler myHandler = new MyHandler(); // 分发器

	private LoadImages loadImages; // 加载版面新闻频道图片

	/**
	 * Written by LoadPopImages before it posts LOAD_POP_IMAGE and read by the handler to fill
	 * largeImg.
	 */
	private Bitmap largedata; // 大图片位图对象

	private ImageView largeImg; // 大图片对象

	private String pageNum;// 版面编号

	private String pageName; // 版面名称

	/**
	 * Volatile because the back handlers clear it on the main thread while LoadImages checks it
	 * before each item; clearing it stops the loop at the next iteration.
	 */
	private volatile boolean flag = false; // 是否继续加载图片

	/**
	 * These three are set by showBigImage just before it starts LoadPopImages, which reads them as
	 * its only input.
	 */
	private String imageDayString; // 当图片被点击时的当前图片所属时间

	private String imageURL; // 当图片被点击时的当前图片地址

	private String imageNum; // 当图片被点击时的当前图片所属版号

	private String date; // 期号

	private String week; // 星期

	/**
	 * Counts cancellations of the wait dialog; a page request records the value it started with
	 * and navigates only if it is unchanged when the data arrives.
	 */
	private int intentFlag = 0; // 标记

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_list);
		try {
			dbManager = new DBManager(this); // 初始化数据库管理器

			date = this.getIntent().getExtras().getString("NEWS_DATE"); // 获取传递过来的信息

			week = this.getIntent().getExtras().getString("NEWS_WEEK"); // 获取传递过来的信息

			// Read before initLayout so the title and both loading paths see the same channels;
			// null or empty selects the network path in loadNewsChannels.
			newsChannels = dbManager.getNewsChannels(date); // 获取数据库中的新闻频道信息

			initLayout(); // 初始化视图

			loadNewsChannels(); // 加载新闻频道信息，如果数据库没有数据，则访问网络抓取数据，
			// 如果数据库有数据则直接从数据库加载数据

			flag = true;

			// flag must be true before the thread starts or its loop ends at once. When nothing
			// was stored, this run finds no channels and returns; the LOAD_NEWS_CHANNELS handler
			// then starts a fresh LoadImages, since a Thread can be started only once.
			loadImages.start(); // 加载图片
		} catch (Exception e) {
		}
	}

	/**
	 * 描述：初始化视图
	 */
	private void initLayout() {
		pageListView = (ListView) findViewById(R.id.page_list); // 版面新闻频道列表

		title = (TextView) findViewById(R.id.page_list_title); // 标题
		title.setText(date + " " + week);

		buttonBack = (Button) findViewById(R.id.page_list_back); // 返回按钮
		buttonBack.setOnClickListener(PageListView.this);

		createWaitDialog(); // 等待对话框

		createErrorDialog(); // 网络无法连接对话框

		// Only constructed here; it is started at the end of onCreate, after the channel list has
		// been built or requested.
		loadImages = new LoadImages(); // 加载版面新闻频道图片
	}

	/**
	 * 描述：等待对话框
	 */
	private void createWaitDialog() {
		waitlog = new ProgressDialog(PageListView.this);

		waitlog.setTitle(getString(R.string.dialog_wait_title));
		waitlog.setMessage(getString(R.string.dialog_wait_message));
		// A back press on the wait dialog cancels the pending page request by raising intentFlag;
		// returning true consumes every key, so the dialog never closes through its default cancel
		// handling.
		waitlog.setOnKeyListener(new Dialog.OnKeyListener() {

			// 对话框按键事件监听
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					waitlog.dismiss();
					// Back arrives as both a press and a release event, so the count can rise by
					// two; any change is enough to make showNewsListsView skip navigation.
					intentFlag++;
				}
				return true;
			}
		});
	}

	/**
	 * 描述：网络无法连接对话框
	 */
	private void createErrorDialog() {

		// 创先错误对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PageListView.this);

		builder.setTitle(R.string.error_message_network_title);

		builder.setMessage(R.string.error_message_network_message);

		builder.setNegativeButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// Built once and reused; the handler shows it on ERROR_NETWORK and on DISMISS carrying
		// that CHOICE.
		errorDialog = builder.create();
	}

	/**
	 * 描述：加载新闻频道信息，如果数据库没有数据，则访问网络抓取数据，
	 * 如果数据库有数据则直接从数据库加载数据
	 */
	private void loadNewsChannels() {
		// Null or empty means nothing is stored for this date: the wait dialog shows and the fetch
		// runs off the main thread; otherwise rows are built at once.
		if (newsChannels == null || newsChannels.size() == 0) {
			waitlog.show();
			Thread networkThread = new Thread() {

				@Override
				public void run() {
					loadNewsChannelsFromURL();
				}
			};
			networkThread.start();
		} else {
			showNewsChannels();
		}
	}

	/**
	 * 描述：访问网络抓取数据
	 */
	private void loadNewsChannelsFromURL() {
		try {
			// No network: DISMISS with CHOICE ERROR_NETWORK closes the wait dialog and shows the
			// error dialog.
			if (!StaticValues.testConntect(PageListView.this)) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("CHOICE", "ERROR_NETWORK");
				msg.setData(b);
				myHandler.sendMessage(msg);
				return;
			}
			List<NewsChannel> channels = StaticValues.getNewsChannelLists(date);
			// An empty result closes the wait dialog without an error.
			if (channels == null || channels.size() == 0) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				msg.setData(b);
				myHandler.sendMessage(msg);
				return;
			}
			// Saved before posting, because the handler's showNewsChannels reads the channels back
			// from the database rather than from this list.
			dbManager.saveNewsChannels(channels); // 保存数据
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "LOAD_NEWS_CHANNELS");
			msg.setData(b);
			myHandler.sendMessage(msg);
		} catch (Exception e) {
			// Any failure, including one while saving, only closes the wait dialog.
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "DISMISS");
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * 描述：显示版面新闻频道信息到ListView
	 */
	private void showNewsChannels() {
		try {
			// Re-read from the database so the rows reflect what was saved, whichever path called
			// this.
			newsChannels = dbManager.getNewsChannels(date);// 获取数据库中的新闻频道信息

			// Nothing stored: the adapter and click listener stay unset.
			if (newsChannels == null || newsChannels.size() == 0) {
				return;
			}

			listItems = new ArrayList<Map<String, Object>>(); // 初始化列表项

			NewsChannel newsChannel; // 每一个新闻频道对象

			String[] dataStrings; // 新闻频道图片的地址、版号、新闻所属的日期

			int size = newsChannels.size();

			for (int i = 0; i < size; i++) {
				newsChannel = newsChannels.get(i);

				String imageUrl = newsChannel.getChannelImage();

				String num = newsChannel.getChannelPageNum();

				String dateString = newsChannel.getChannelDate();

				// Row image data is the triple [url, page number, date]; PageListViewBinder uses
				// it to load the thumbnail and showBigImage later splits it into imageURL,
				// imageNum and imageDayString.
				dataStrings = new String[] { imageUrl, num, dateString };

				Map<String, Object> mapItem = new HashMap<String, Object>();

				mapItem.put("channel_list_image", dataStrings);
				mapItem.put("channel_list_date", dateString);
				// For a page number of 3 the label reads 第3版; a news count of 12 below gives 共12篇.
				mapItem.put("channel_list_pagenum", "第" + num + "版");
				mapItem.put("channel_list_page", "共"
						+ newsChannel.getChannelNewsCount() + "篇");
				mapItem.put("channel_list_pagename",
						newsChannel.getChannelPageName()); // 获取版面名称

				listItems.add(mapItem);
			}

			// SimpleAdapter pairs CHANNEL_LIST_ITEM_KEY with CHANNEL_LIST_ITEM_VALUES by index, so
			// each map key above must sit at the same position as its view id.
			listItemAdapter = new SimpleAdapter(this, listItems,
					R.layout.page_list_item, StaticValues.CHANNEL_LIST_ITEM_KEY,
					StaticValues.CHANNEL_LIST_ITEM_VALUES);

			// The binder takes over image views; other views fall back to SimpleAdapter's default
			// binding.
			listItemAdapter.setViewBinder(new PageListViewBinder());

			pageListView.setAdapter(listItemAdapter);
			pageListView.setOnItemClickListener(PageListView.this);
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on a worker thread. With no network the dialog closes and the error shows. With no data
	 * or a failure it closes silently. On success the data is saved first, then the ticket is
	 * passed back.
	 */
	private void loadNewsListFromUrl(int requestFlag) {
		try {
			if (!StaticValues.testConntect(PageListView.this)) {
				System.out.println("loadNewsList");
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("CHOICE", "ERROR_NETWORK");
				msg.setData(b);
				myHandler.sendMessage(msg);
				return;
			}
			newsLists = StaticValues.getNewsLists(date, pageNum);
			if (newsLists == null || newsLists.size() == 0) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				msg.setData(b);
				myHandler.sendMessage(msg);
				return;
			}

			dbManager.saveNewsList(newsLists); // 保存数据
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "LOAD_NEWS_NEWS");
			// REFRESH carries the intentFlag value captured at click time back to
			// showNewsListsView.
			b.putInt("REFRESH", requestFlag);
			msg.setData(b);
			myHandler.sendMessage(msg);

		} catch (Exception e) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "DISMISS");
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * Runs on the main thread, from onItemClick for stored lists or from the handler after a
	 * fetch. Example: intentFlag is 0, a tap captures requestFlag 0, back on the wait dialog makes
	 * intentFlag 1; when the data arrives 0 differs from 1, so the dialog is dismissed but
	 * NewsListView is not opened.
	 */
	private void showNewsListsView(int requestFlag) {
		waitlog.dismiss();

		if (requestFlag == intentFlag) {
			Bundle b = new Bundle();
			b.putString("NEWS_DATE", date);
			b.putString("NEWS_PAGENM", pageNum);
			b.putString("NEWS_PAGENAME", pageName);

			Intent intent = new Intent(PageListView.this, NewsListView.class);
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	/**
	 * Position indexes newsChannels directly, relying on the rows having been built in that order.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// 获取当前点击的简版编号position
			if (position == -1 || newsChannels == null
					|| newsChannels.size() == 0) {
				return;
			}

			NewsChannel newsChannel = newsChannels.get(position);
			if (newsChannel == null) {
				Toast.makeText(PageListView.this, "网络错误，请检查网络", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// pageNum and pageName are kept in fields because the worker thread and
			// showNewsListsView read them later.
			pageNum = newsChannel.getChannelPageNum();

			newsLists = dbManager.getNewsList(date, pageNum);

			pageName = newsChannel.getChannelPageName(); // 获取版面的名称

			// Snapshot of the cancel counter, compared again in showNewsListsView to drop stale
			// results.
			final int requestFlag = intentFlag;

			// Only a null result triggers a fetch; a non-null list, even an empty one, opens
			// NewsListView straight away.
			if (newsLists == null) {
				waitlog.show();
				Thread networkThread = new Thread() {

					@Override
					public void run() {
						loadNewsListFromUrl(requestFlag);
					}
				};
				networkThread.start();

			} else {
				showNewsListsView(requestFlag);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 返回键监听
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Stops the thumbnail loop and closes the database before finishing; the key still
			// goes to super afterwards.
			flag = false;
			dbManager.close(); // 关闭数据库
			PageListView.this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View button) {

		// 返回按钮单击监听
		if (button == buttonBack) {
			// Same teardown as the back key.
			flag = false;
			dbManager.close();
			PageListView.this.finish();
		}
	}

	/**
	 * Returning true tells SimpleAdapter the view is handled; false leaves it to default binding.
	 */
	class PageListViewBinder implements SimpleAdapter.ViewBinder {

		@Override
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			try {
				// A null image entry clears any bitmap left in a recycled row view.
				if ((view instanceof ImageView) & (data == null)) {
					ImageView iv = (ImageView) view; // ImageView
					iv.setImageBitmap(null); // 图片为空时清除图片
					return true;
				}

				// An empty array returns true, so the view keeps whatever it already shows.
				if ((view instanceof ImageView) & (data instanceof String[])) {
					if (data == null || ((String[]) data).length == 0) {
						return true;
					}
					String dataStrings[] = (String[]) data;

					// Thumbnails come only from the database cache here; LoadImages fills that
					// cache and posts LOAD_NEWS_IMAGE, whose notifyDataSetChanged reruns this
					// binder.
					Bitmap bitmap = StaticValues.getImage(dbManager.getImageByte(
							dataStrings[0], "image_in_list"));

					ImageView iv = (ImageView) view; // ImageView

					// A fresh listener on each bind captures this row's bitmap and triple for the
					// popup.
					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showBigImage(bitmap, dataStrings); // 显示大图片
						}
					});

					iv.setImageBitmap(bitmap);
					return true;
				}
			} catch (Exception e) {
			}

			return false;
		}
	}

	/**
	 * Walks newsChannels in order off the main thread, downloading each thumbnail not yet cached,
	 * storing it under image_in_list and asking the handler to refresh the list after each one.
	 */
	class LoadImages extends Thread {
		@Override
		public void run() {
			try {
				if (newsChannels == null || newsChannels.size() == 0) {
					return;
				}
				int size = newsChannels.size();

				// flag is checked before each item so leaving the screen stops further downloads.
				for (int i = 0; i < size && flag; i++) {
					NewsChannel pic = newsChannels.get(i);
					String urlString;
					urlString = pic.getChannelImage();
					if ("".equals(urlString)) {
						continue;
					}

					// 根据URL从数据库中获取数据
					byte[] image = dbManager.getImageByte(urlString,
							"image_in_list");

					// 若数据库中没有，则读取网络
					if (image == null) {
						// With no network, one ERROR_NETWORK message is posted and the remaining
						// channels are abandoned.
						if (!StaticValues.testConntect(PageListView.this)) {
							System.out.println("loadimage");
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putString("KEY", "ERROR_NETWORK");
							msg.setData(b);
							myHandler.sendMessage(msg);
							return;
						}
						byte[] imagebyte = StaticValues.getImageBytes(urlString);
						// 如果不为空则执行下面
						if (imagebyte != null) {
							String numString = pic.getChannelPageNum();

							String dayString = pic.getChannelDate();

							String[] dataStrings = new String[] { urlString,
									numString, dayString };

							// Cached before the message is posted, so the rebind it triggers finds
							// the bytes in the database.
							dbManager.updateImage(imagebyte, urlString,
									numString, dayString,
									"image_in_list");

							// Index i matches the row built for channel i in showNewsChannels.
							listItems.get(i).put("channel_list_image",
									dataStrings);

							Message msg = new Message();
							Bundle b = new Bundle();
							b.putString("KEY", "LOAD_NEWS_IMAGE");
							msg.setData(b);
							myHandler.sendMessage(msg);
						}
					} else {
						// Already cached: the row is updated, and a refresh posted, only when it
						// has no image entry.
						if (listItems.get(i).get("channel_list_image") == null) {
							String numString = pic.getChannelPageNum();

							String dayString = pic.getChannelDate();

							String[] dataStrings = new String[] { urlString,
									numString, dayString };

							listItems.get(i).put("channel_list_image",
									dataStrings);

							Message msg = new Message();
							Bundle b = new Bundle();
							b.putString("KEY", "LOAD_NEWS_IMAGE");
							msg.setData(b);
							myHandler.sendMessage(msg);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Opens a focusable popup centred over the list, then loads the large image in the background;
	 * tapping the image closes the popup.
	 */
	private void showBigImage(Bitmap data, String[] dataStrings) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View layoutview = layoutInflater.inflate(R.layout.image_box, null,
				true);

		largeImg = (ImageView) layoutview.findViewById(R.id.image_box_image);

		largeImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageWindow.dismiss();
			}
		});

		imageWindow = new PopupWindow(layoutview, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		imageWindow.showAtLocation((View) findViewById(R.id.page_list), Gravity.CENTER, 0,
				0);

		// These fields are LoadPopImages' only input, so they are set before it starts.
		imageURL = dataStrings[0];
		imageNum = dataStrings[1];
		imageDayString = dataStrings[2];
		LoadPopImages loadPopImages = new LoadPopImages();
		loadPopImages.start();
	}

	/**
	 * Finds the large image in the database, downloading and caching it when absent, and posts
	 * LOAD_POP_IMAGE once largedata is set.
	 */
	class LoadPopImages extends Thread {

		@Override
		public void run() {
			try {
				// The large image URL is the thumbnail URL minus its last four characters:
				// abcdefgh becomes abcd. A URL shorter than four characters throws and the catch
				// ends the thread.
				String largeImageUrl = imageURL.substring(0, imageURL.length()
						- 4);

				Image largeImage = dbManager.getImage(largeImageUrl, imageNum,
						imageDayString, "image_in_list");

				// No stored record: a blank Image lets the same decode step run, leading to the
				// download when it gives no bitmap.
				if (largeImage == null) {
					largeImage = new Image();
				}

				largedata = StaticValues
						.getImage(largeImage.getImageData());
				if (largedata == null) {
					// With no network only the error dialog appears; the popup stays open without
					// an image.
					if (!StaticValues.testConntect(PageListView.this)) {
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("KEY", "ERROR_NETWORK");
						msg.setData(b);
						myHandler.sendMessage(msg);
						return;
					}
					byte[] largebyte = StaticValues.getImageBytes(largeImageUrl);

					if (largebyte != null) {
						largeImage = new Image();

						largeImage.setImageData(largebyte);

						largeImage.setImageUrl(largeImageUrl);

						largeImage.setImageDay(imageDayString);

						largeImage.setImagePageNum(imageNum);

						// Saved under the stripped URL, page number and date, the same keys the
						// lookup above uses, so opening it again reads it from the database.
						dbManager.saveImage(largeImage,
								"image_in_list");

						// largedata must be set before the message, since the handler reads the
						// field, not the message.
						largedata = StaticValues.getImage(largebyte);

						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("KEY", "LOAD_POP_IMAGE");
						msg.setData(b);
						myHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "LOAD_POP_IMAGE");
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			} catch (Exception e) {
			}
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
			// 此处可以更新UI
			super.handleMessage(msg);
			// Each KEY is tested separately; a message carries one KEY, so at most one branch
			// runs.
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("LOAD_NEWS_IMAGE")) {
				// Rebinds the visible rows so the binder reads newly cached thumbnails.
				listItemAdapter.notifyDataSetChanged();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("ERROR_NETWORK")) {
				errorDialog.show();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("LOAD_POP_IMAGE")) {
				// largeImg belongs to the most recently opened popup.
				largeImg.setImageBitmap(largedata);
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("LOAD_NEWS_CHANNELS")) {
				// The pages came from the network: show them, then load their thumbnails.
				waitlog.dismiss();
				showNewsChannels();
				loadImages = new LoadImages();
				loadImages.start();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("LOAD_NEWS_NEWS")) {
				final int requestFlag = msg.getData().getInt("REFRESH");
				// REFRESH holds the intentFlag snapshot taken at click time.
				showNewsListsView(requestFlag);
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("DISMISS")) {
				waitlog.dismiss();
				// CHOICE is set only by the no-network paths; other DISMISS messages just close
				// the dialog.
				if (msg.getData().getString("CHOICE") != null
						&& msg.getData().getString("CHOICE")
								.equals("ERROR_NETWORK")) {
					errorDialog.show();
				}
			}
		}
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The back paths close it too; this covers exits that do not pass through them.
		dbManager.close();
	}

}
