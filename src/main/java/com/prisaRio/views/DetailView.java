/*
 * Shows one news item read from the local DBManager by the NEWS_ID extra: its title, its date with
 * the author, its body text, and a cached picture if one is stored. After the layout is bound, a
 * LoadImageAndRank thread downloads and caches a missing picture, then fetches the rating summary
 * through SaxManager. When the user submits a score, a second thread posts it. Both threads share
 * news, newsId, imageData, newsRank and dbManager with the activity, and they report only through
 * myHandler messages keyed by KEY, so the view updates run on the main thread. dbManager is opened
 * in onCreate and closed on the back key, on the back button and in onDestroy.
 */
package com.prisaRio.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.prisaRio.items.NewsDetail;
import com.prisaRio.items.NewsRank;
import com.prisaRio.utils.DBManager;
import com.prisaRio.utils.SaxManager;
import com.prisaRio.utils.StaticValues;

import java.util.Random;

public class DetailView extends Activity implements View.OnClickListener {
	private NewsDetail news;
	private NewsRank newsRank;
	private TextView newsTitle;
	private TextView newsContent;
	private TextView newsDateAndSource;
	private ImageView newsPic;
	private Button buttonIncrease, buttonReduce, buttonBack, buttonSubmit;
	private DBManager dbManager;
	private Dialog errorDialog;
	/**
	 * Picture bytes for newsPic. showNewsDetail sets them from the database and LoadImageAndRank
	 * sets them from the network; showDetailImages reads them.
	 */
	private byte[] imageData;
	private String newsId, imageURL;
	/**
	 * Created in initLayout and started from showNewsDetail. A Thread can be started only once, so
	 * showNewsDetail must not run twice.
	 */
	private Thread loadImageAndRank;
	private SaxManager saxManager;
	private TextView newsSum;
	private RatingBar ratingBar, ratingBarSmall;
	private RelativeLayout ratingView;
	/**
	 * Built during field initialisation on the main thread, so it binds to the main looper and
	 * handleMessage runs where views may be touched.
	 */
	private MyHandler myHandler = new MyHandler();
	private Random r = new Random();
	/**
	 * Set by the submit thread when the server returns a rank. showDetailRank uses it to show the
	 * success toast once and then clears it.
	 */
	private boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);// 加载布局文件
		try {
			dbManager = new DBManager(this);
			Bundle extras = getIntent().getExtras();
			// NEWS_ID is put by NewsListView.showNewsDetail. If the extras are missing, the
			// exception is swallowed and the views stay unfilled.
			this.newsId = extras.getString("NEWS_ID");
			this.news = dbManager.getNewsDetail(newsId);
			// initLayout must come before showNewsDetail, which writes to the views and starts the
			// thread that initLayout creates.
			initLayout();
			showNewsDetail();
		} catch (Exception e) {

		}
	}

	private void initLayout() {
		this.newsTitle = (TextView) findViewById(R.id.news_detail_title);// 获取标题
		this.newsDateAndSource = (TextView) findViewById(R.id.news_detail_time_source);// 获取标题下的时间和来源
		this.newsContent = (TextView) findViewById(R.id.news_detail_content);// 获取新闻主要内容
		this.newsPic = (ImageView) findViewById(R.id.news_detail_image);
		this.buttonIncrease = (Button) findViewById(R.id.news_detail_increase);// 放大按钮
		this.buttonReduce = (Button) findViewById(R.id.news_detail_reduce);// 缩小按钮
		this.buttonBack = (Button) findViewById(R.id.news_detail_back);// 返回按钮
		this.newsSum = (TextView) findViewById(R.id.news_detail_sum);
		this.ratingBar = (RatingBar) findViewById(R.id.news_detail_ratingbar);
		this.ratingBarSmall = (RatingBar) findViewById(R.id.news_detail_ratingbar_small);
		this.buttonSubmit = (Button) findViewById(R.id.news_detail_submit);
		this.ratingView = (RelativeLayout) findViewById(R.id.news_detail_rating);
		createErrorDialog();
		loadImageAndRank = new LoadImageAndRank();
		// 监听事件，当控件获取监听事件时会调用onClick这个函数（这个函数要我们自己去实现）
		buttonIncrease.setOnClickListener(this);
		buttonReduce.setOnClickListener(this);
		buttonBack.setOnClickListener(this);
		buttonSubmit.setOnClickListener(this);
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
		// The dialog is built once and reused for every network failure, whether it comes from the
		// submit path or from the handler.
		errorDialog = b.create();
	}

	private void showNewsDetail() {
		try {
			if (news != null) {
				this.newsTitle.setText(news.getDetailTitle());// 显示标题
				String date = news.getDetailDay();
				// The author is appended only when it is not blank. For example, day "D" and
				// author "A" give "D   A", joined by three spaces.
				if (!news.getDetailAuthor().trim().equals(""))// 显示时间和来源
					date = date + "   " + news.getDetailAuthor();
				this.newsDateAndSource.setText(date);
				this.newsContent.setText(news.getDetailContent());// 显示正文
				// 显示图片
				if (!"0".equals(news.getDetailPicCount())) {
					imageURL = news.getDetailPicUrl();
					imageData = dbManager.getImageByte(imageURL,
							"image_in_detail");
					if (imageData != null) {
						newsPic.setImageBitmap(StaticValues.getImage(imageData));
						newsPic.setVisibility(View.VISIBLE);
					}
				}
				// The thread starts even when no picture is cached, because it also fetches the
				// rating. It is not started when news is null.
				loadImageAndRank.start();
			}
		} catch (Exception e) {

		}
	}

	private void showDetailImages() {
		newsPic.setImageBitmap(StaticValues.getImage(imageData));
		newsPic.setVisibility(View.VISIBLE);
	}

	private void showDetailRank(String rankShow, String peopleNum,
			String averageScore, String rankType) {
		// rankShow "1" reveals the rating panel and any other value hides it. averageScore must
		// parse as a float; for example, "3.5" sets the small bar to 3.5.
		if (rankShow.equals("1")) {
			this.newsSum.setText("打分人数：" + peopleNum);
			this.ratingBarSmall.setRating(Float.parseFloat(averageScore));
			this.ratingView.setVisibility(View.VISIBLE);
			// GONE means this news was already scored here, so the input bar and the submit button
			// are hidden. flag limits the success toast to the reply to a fresh submit.
			if (rankType.equals("GONE")) {
				this.ratingBar.setVisibility(View.GONE);
				this.buttonSubmit.setVisibility(View.GONE);
				if (flag) {
					Toast.makeText(this, "打分成功", Toast.LENGTH_LONG).show();
					this.flag = false;
				}
			}
		} else {
			this.ratingView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the database before finishing, and onDestroy closes it again later.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dbManager.close();
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View button) {
		if (button == buttonIncrease) {
			// getTextSize is in pixels, so the size is set with COMPLEX_UNIT_PX to step by 2 px.
			// Growth stops at 46: a size of 44 becomes 46, and further presses do nothing.
			if (this.newsContent.getTextSize() < 46) {
				newsContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.newsContent.getTextSize() + 2);
			}
		} else if (button == buttonReduce) {
			// Shrinking stops at 16 in the same way: 18 becomes 16, and then the check fails.
			if (this.newsContent.getTextSize() > 16) {
				newsContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.newsContent.getTextSize() - 2);
			}
		} else if (button == buttonBack) {
			dbManager.close();
			this.finish();
		} else if (button == buttonSubmit) {
			// The rating is read on the main thread before the worker starts, and the anonymous
			// thread captures it.
			float score = ratingBar.getRating();
			if (!StaticValues.testConntect(this)) {
				this.errorDialog.show();
			} else {
				Toast.makeText(this, "正在提交", Toast.LENGTH_SHORT).show();
				// The request runs off the main thread and reports through myHandler.
				new Thread() {
					public void run() {
						try {
							saxManager = new SaxManager(SaxManager.NEWS_RANK);
							newsRank = saxManager.getNewsRank(newsId, String.valueOf(score),
									String.valueOf(r.nextInt()));
							if (newsRank != null) {
								flag = true;
								NewsRank rank = new NewsRank();
								rank.setNewsId(newsId);
								// The literal "score" is stored as the people count to mark this
								// news as rated locally. LoadImageAndRank checks for that marker
								// to hide the rating input on later visits.
								rank.setPeopleNum("score");
								dbManager.saveNewsRank(rank);
								String rankShow = newsRank.getShow();
								String peopleNum = newsRank.getPeopleNum();
								String averageScore = newsRank.getAverageScore();
								Message msg = new Message();
								Bundle data = new Bundle();
								data.putString("KEY", "LOAD_NEWS_RANK");
								data.putString("RANK_SHOW", rankShow);
								data.putString("PEOPLENUM", peopleNum);
								data.putString("AVERAGESCORE", averageScore);
								// RANK_TYPE GONE hides the input, and with flag set it also shows
								// the success toast.
								data.putString("RANK_TYPE", "GONE");
								msg.setData(data);
								myHandler.sendMessage(msg);
							}
						} catch (Exception e) {
						}
					}
				}.start();
			}
		}
	}

	/**
	 * Runs once per screen. It first makes sure the picture is cached and shown, then fetches the
	 * rating summary.
	 */
	class LoadImageAndRank extends Thread {
		@Override
		public void run() {
			try {
				if (!"0".equals(news.getDetailPicCount())) {
					imageURL = news.getDetailPicUrl();
					// Only a cache miss goes to the network. A hit skips straight to the
					// LOAD_DETAIL_IMAGE message, which shows the imageData already filled in by
					// showNewsDetail.
					if (dbManager.getImageByte(imageURL, "image_in_detail") == null) {
						if (!StaticValues.testConntect(DetailView.this)) {
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("KEY", "ERROR_NETWORK");
							msg.setData(data);
							myHandler.sendMessage(msg);
							// With no connection the thread ends here, so the rating is not
							// requested either.
							return;
						}
						imageData = StaticValues.getImageBytes(imageURL);
						if (imageData != null) {
							dbManager.updateImage(imageData, imageURL,
									news.getDetailPageNum(),
									news.getDetailDay(), "image_in_detail");
						} else {
							// A failed download also ends the thread before the rating request.
							return;
						}
					}
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("KEY", "LOAD_DETAIL_IMAGE");
					msg.setData(data);
					myHandler.sendMessage(msg);
				}
				// This point is also reached when the news has no picture, and the connection is
				// tested again before the rating request.
				if (!StaticValues.testConntect(DetailView.this)) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("KEY", "ERROR_NETWORK");
					msg.setData(data);
					myHandler.sendMessage(msg);
				} else {
					saxManager = new SaxManager(SaxManager.NEWS_RANK);
					// Passes "@" in the place where the submit path passes a score.
					newsRank = saxManager.getNewsRank(newsId, "@",
							String.valueOf(r.nextInt()));
					if (newsRank != null) {
						String rankShow = newsRank.getShow();
						String peopleNum = newsRank.getPeopleNum();
						String averageScore = newsRank.getAverageScore();
						NewsRank rank = dbManager.getNewsRank(newsId);
						String peopleNumFlag = rank.getPeopleNum();
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putString("KEY", "LOAD_NEWS_RANK");
						data.putString("RANK_SHOW", rankShow);
						data.putString("PEOPLENUM", peopleNum);
						data.putString("AVERAGESCORE", averageScore);
						// The "score" marker saved by an earlier submit hides the rating input;
						// otherwise the input stays visible.
						if (peopleNumFlag.equals("score")) {
							data.putString("RANK_TYPE", "GONE");
						} else {
							data.putString("RANK_TYPE", "VISIBLE");
						}
						msg.setData(data);
						myHandler.sendMessage(msg);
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
		 * Dispatches on the KEY string. A message without KEY, or with an unknown one, changes
		 * nothing.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY")
							.equals("LOAD_DETAIL_IMAGE")) {
				showDetailImages();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("ERROR_NETWORK")) {
				errorDialog.show();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY")
							.equals("LOAD_NEWS_RANK")) {
				String rankShow = msg.getData().getString("RANK_SHOW");
				String peopleNum = msg.getData().getString("PEOPLENUM");
				String averageScore = msg.getData().getString("AVERAGESCORE");
				String rankType = msg.getData().getString("RANK_TYPE");
				showDetailRank(rankShow, peopleNum, averageScore, rankType);
			}
		}
	}

	/**
	 * Each resume and pause is reported to MobclickAgent.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Closes the database also when the activity ends some other way than the back key or the back
	 * button.
	 */
	protected void onDestroy() {
		super.onDestroy();
		dbManager.close();
	}
}
