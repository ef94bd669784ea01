/*
 * Shows a full-screen lock view with a clock, three shortcut buttons, a wallpaper strip and an
 * optional news list. show() must be called first: it inflates the layout and binds views and
 * listeners. initContent then sizes the swipe, starts the minute clock, restores shortcut states
 * from stored tap times and loads the wallpaper. A Handler carries the self-rescheduling clock
 * tick and the delayed shortcut updates, and the memoryCleaned, junkCleaned and powerSaved flags
 * are shared between the restore step, the tap listeners and these updates. Swiping right on the
 * close button fades the view and finishes the hosting Activity, and detaching from the window
 * drops all pending messages.
 */
package com.lorvaria.cleaner.lockScreen.view;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.lockScreen.LockScreenManager;
import com.lorvaria.cleaner.utils.StatusBarUtils;
import com.lorvaria.cleaner.utils.StatisticsUtils;
import com.lorvaria.cleaner.utils.TextViewUtils;
import com.lorvaria.cleaner.utils.DPWidgetHelper;
import com.lorvaria.cleaner.utils.ChannelUtil;
import com.lorvaria.cleaner.utils.ScreenUtils;
import com.lorvaria.cleaner.view.DelayClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.necer.entity.Lunar;
import com.necer.utils.LunarUtil;
import com.xmiles.outsidesdk.ui.activity.OutsideBatteryActivity;
import com.xmiles.outsidesdk.ui.activity.OutsideJunkCleanActivity;
import com.xmiles.outsidesdk.ui.activity.OutsideMemoryCleanActivity;
import com.xmiles.sceneadsdk.ad.source.AdSource;
import com.xmiles.sceneadsdk.core.AdSourceManager;
import com.xmiles.sceneadsdk.core.SceneAdSdk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import unnamed.ApiSigner;
import unnamed.ToastUtils2;

public class LockScreenStyle1 extends RelativeLayout
{
	private ImageView wallpaperView;//壁纸
	private View lockView;//锁屏页面

	private TextView timeText;//时间文字
	private TextView dateText;//日期文字

	private BallProgressView bootProgress;//加速优化小球
	private TextView bootValueText;//加速优化文字

	private ImageView junkIcon;//垃圾清理
	private ImageView junkBallIcon;//垃圾清理小球
	private TextView junkValueText;//垃圾清理文字

	private ImageView powerIcon;
	private ImageView powerBallIcon;
	private TextView powerValueText;//省电模式

	/**
	 * Touch-down position on the close button; each move event is measured from it.
	 */
	private float touchDownX;
	private float touchDownY;
	/**
	 * Horizontal drag in pixels needed to unlock, also the divisor for the fade.
	 */
	private float slideDistance;//滑动解锁距离

	private long startTime;//锁屏开始时间
	/**
	 * Set once the swipe finishes the Activity, so later moves neither finish nor report again.
	 */
	private boolean unlocked;//是否解锁了
	private boolean showNews;

	private boolean memoryCleaned;//内存是否已经清理过了
	private boolean junkCleaned;//垃圾是否已经清理过了
	private boolean powerSaved;//电量是否已经已经优化

	/**
	 * Codes the handler switches on; each delayed send uses one of them, and onDetachedFromWindow
	 * removes all four.
	 */
	private final int timeMessage = 0x01;
	private final int memoryMessage = 0x02;//内存清理
	private final int junkMessage = 0x03;//垃圾清理
	private final int powerMessage = 0x04;//电量优化

	/**
	 * Makes the scroll event report only once per view; the threshold is 50dp converted to pixels.
	 */
	private boolean offsetReported;
	private int offsetThreshold;


	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Reused by refreshDateTime to get the weekday name for the current time.
	 */
	private Calendar calendar = Calendar.getInstance(Locale.CHINESE);

	/**
	 * Wallpaper strip height in pixels, set in adjustForStatusBar and used by
	 * setWallpaperBackground to crop, so it must be set before the wallpaper is loaded.
	 */
	private int wallpaperHeight;

	public LockScreenStyle1(Context context)
	{
		super(context);
	}

	public LockScreenStyle1(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LockScreenStyle1(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Must run once before any other use, since every view field stays null until bindViews; the
	 * start time feeds the unlock report.
	 */
	public void show(boolean isShowNews)
	{
		startTime = System.currentTimeMillis();
		showNews = isShowNews;
		addView(LayoutInflater.from(getContext()).inflate(R.layout.activity_lock_screen_style_news, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		bindViews();
		initContent();
	}

	private void bindViews()
	{
		lockView = findViewById(R.id.view_lockscreen);

		timeText = findViewById(R.id.tv_time);
		dateText = findViewById(R.id.tv_date);
		wallpaperView = findViewById(R.id.bg_wallpaper);

		bootProgress = findViewById(R.id.view_ball_boot);
		bootValueText = findViewById(R.id.tv_value_boot);
		TextViewUtils.styleBootValue(bootValueText);

		junkIcon = findViewById(R.id.iv_junk_clean);
		junkBallIcon = findViewById(R.id.iv_ball_junk_clean);
		junkValueText = findViewById(R.id.tv_value_junk_clean);
		TextViewUtils.styleValueText(junkValueText);

		powerIcon = findViewById(R.id.iv_power_saving);
		powerBallIcon = findViewById(R.id.iv_ball_power_saving);
		powerValueText = findViewById(R.id.tv_value_power_saving);
		TextViewUtils.styleValueText(powerValueText);

		findViewById(R.id.btn_phone_boot).setOnClickListener(new DelayClickListener()
		{
			@Override
			public void onDelayClick(View v)
			{
				StatisticsUtils.trackEvent("点击手机加速", 0);
				if(memoryCleaned)//内存已经处理过
				{
					ToastUtils2.makeText(v.getContext(), "手机内存已优化", Toast.LENGTH_SHORT).show();
					return;
				}
				v.getContext().startActivity(new Intent(v.getContext(), OutsideMemoryCleanActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

				// Set at once so a repeated tap only shows the toast; the ball and percent update
				// follows through the handler.
				memoryCleaned = true;
				handler.sendEmptyMessageDelayed(memoryMessage, 100);//延时100毫秒后再设置内存优化的UI
			}
		});

		findViewById(R.id.btn_junk_clean).setOnClickListener(new DelayClickListener()
		{
			@Override
			public void onDelayClick(View v)
			{
				StatisticsUtils.trackEvent("点击垃圾清理", 0);
				if(junkCleaned)//垃圾已经处理过
				{
					ToastUtils2.makeText(v.getContext(), "手机垃圾已清理", Toast.LENGTH_SHORT).show();
					return;
				}
				v.getContext().startActivity(new Intent(v.getContext(), OutsideJunkCleanActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

				// The stored time lets restoreBoostState keep the cleaned state for five minutes
				// on the next show.
				LockScreenManager.saveLastJunkClickTime(System.currentTimeMillis());//保存垃圾清理时间
				junkCleaned = true;
				handler.sendEmptyMessageDelayed(junkMessage, 100);//延时100毫秒后再设置垃圾清理的UI
			}
		});

		findViewById(R.id.btn_power_saving).setOnClickListener(new DelayClickListener()
		{
			@Override
			public void onDelayClick(View v)
			{
				StatisticsUtils.trackEvent("点击省电模式", 0);
				if(powerSaved)
				{
					ToastUtils2.makeText(v.getContext(), "电量消耗已优化", Toast.LENGTH_SHORT).show();
					return;
				}
				v.getContext().startActivity(new Intent(v.getContext(), OutsideBatteryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

				LockScreenManager.saveLastPowerClickTime(System.currentTimeMillis());//保存省电时间
				powerSaved = true;
				handler.sendEmptyMessageDelayed(powerMessage, 100);//延时100毫秒后再设置省电的UI
			}
		});

		// Returning true from every case consumes the gesture, so the button keeps receiving move
		// events for the whole drag.
		findViewById(R.id.btn_close).setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						touchDownX = event.getX();
						touchDownY = event.getY();
						break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// On release without unlocking, the view snaps back to fully opaque.
						if(!unlocked)
						{
							lockView.setAlpha(1.0f);
						}
						break;

					case MotionEvent.ACTION_MOVE:
						// Leftward drags leave the alpha where it was and never unlock.
						if(event.getX() < touchDownX)
						{
							return true;
						}
						// With a 1080-pixel-wide screen slideDistance is 540, so a 270-pixel drag
						// gives alpha 0.5, and drags past 540 clamp to 0.
						float alpha = 1.0f - (event.getX() - touchDownX) / slideDistance;
						if(alpha < 0)
							alpha = 0;
						lockView.setAlpha(alpha);
						// Unlock needs the rightward distance to exceed both the vertical drift
						// and slideDistance; unlocked guards against finishing twice.
						if(!unlocked && event.getX() - touchDownX > Math.abs(event.getY() - touchDownY)
						   && Math.abs(event.getX() - touchDownX) > slideDistance)//向右滑动
						{
							StatisticsUtils.trackEvent("右滑解锁", getScreenStayTime());

							((Activity) getContext()).finish();
							unlocked = true;
						}
						break;

					default:
						break;
				}

				return true;
			}
		});

		((AppBarLayout) findViewById(R.id.layout_appBarLayout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
		{
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
			{
				// verticalOffset is zero or negative while the bar collapses, hence the absolute
				// value.
				if(Math.abs(verticalOffset) > offsetThreshold && !offsetReported)
				{
					offsetReported = true;
					StatisticsUtils.trackEvent("滑动锁屏", 0);
				}
			}
		});

		adjustForStatusBar();
	}

	private void adjustForStatusBar()
	{
		// Starts from the resource height and grows it by the status bar height, so the header and
		// wallpaper extend under the status bar.
		LockScreenStyle1.this.wallpaperHeight = getResources().getDimensionPixelSize(R.dimen.lockscreen_wallpaper_height);
		int statusBarHeight = StatusBarUtils.getStatusBarHeight((Activity) getContext());
		// With no measurable status bar, the layout heights from the XML stay as they are.
		if(statusBarHeight > 0)
		{
			try
			{
				findViewById(R.id.layout_header).getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.lockscreen_header_height) + statusBarHeight;
				wallpaperHeight += statusBarHeight;
				wallpaperView.getLayoutParams().height = wallpaperHeight;
			} catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private void initContent()
	{
		//初始化的时候，滑动到一半屏幕解锁
		slideDistance = ScreenUtils.getScreenWidth() / 2;
		offsetThreshold = getResources().getDimensionPixelSize(R.dimen.dp_50);
		//时间和日期文字
		refreshDateTime();

		//恢复加速、清理、省电模式
		restoreBoostState();

		// Runs after bindViews has fixed wallpaperHeight, which the crop depends on.
		setWallpaperBackground();

		if(showNews)
		{
			loadNewsFeed();
		}
	}

	/**
	 * 刷新时间和日期
	 */
	private void refreshDateTime()
	{
		//时间
		Date date = new Date();
		timeText.setText(timeFormat.format(date));
		calendar.setTime(date);
		//到下一分钟时，再刷新时间
		int sleepTime = (60 - date.getSeconds() + 1) * 1000;
		if(sleepTime < 0)
		{
			sleepTime = 60 * 1000;
		}
		handler.sendEmptyMessageDelayed(timeMessage, sleepTime);
		//日期
		Lunar lunar = LunarUtil.getLunar(ChannelUtil.getYear(date), ChannelUtil.getMonth(date), ChannelUtil.getDay(date));//农历对象
		// The second line shows the lunar month and day for today's year, month and day.
		dateText.setText(String.format("%s %s\n%s", dateFormat.format(new Date()), calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG_FORMAT, Locale.SIMPLIFIED_CHINESE), "农历" + lunar.lunarMonthStr + lunar.lunarDayStr));
	}

	/**
	 * 恢复加速、垃圾清理、省电模式的状态
	 */
	private void restoreBoostState()
	{
		//优化加速
		long lastBootClickTime = LockScreenManager.getLastBootClickTime();
		// Default shown when no recent tap exists: nextInt(29) gives 0 to 28, so the value is 70
		// to 98.
		int lastBootClickPercent = (new Random()).nextInt(29) + 70;
		if(lastBootClickTime > 0)//点击过加速
		{
			// 5 * 60 * 1000 = 300000 ms; older taps are cleared from storage, so the ball falls
			// back to the random value.
			if(System.currentTimeMillis() - lastBootClickTime > 5 * 60 * 1000)//当前时间到上次点击加速已经超过5分钟
			{
				LockScreenManager.saveLastBootClick(0, 0);
			} else//还是在5分钟内，恢复点击状态
			{
				// Within the window, the stored percent saved by the handler after a tap replaces
				// the random one.
				lastBootClickPercent = LockScreenManager.getLastBootClickPercent();
				memoryCleaned = true;
			}
		}
		setBootProgress(lastBootClickPercent);// 重新设置百分比 给定一个百分比 然后刷新
		//垃圾清理
		long lastJunkClickTime = LockScreenManager.getLastJunkClickTime();
		if(lastJunkClickTime > 0)
		{
			if(System.currentTimeMillis() - lastJunkClickTime > 5 * 60 * 1000)//当前时间到上次点击垃圾清理已经超过5分钟
			{
				lastJunkClickTime = 0;
				LockScreenManager.saveLastJunkClickTime(lastJunkClickTime);
			} else//还是在5分钟内，恢复点击状态
			{
				junkCleaned = true;
			}
		}
		// junkCleaned stays false unless a stored tap is under five minutes old, in which case the
		// red ball with value text is shown.
		setJunkState(junkCleaned);

		//省电模式
		long lastPowerClickTime = LockScreenManager.getLastPowerClickTime();
		if(lastPowerClickTime > 0)
		{
			if(System.currentTimeMillis() - lastPowerClickTime > 5 * 60 * 1000)//当前时间到上次点击省电模式已经超过5分钟
			{
				lastPowerClickTime = 0;
				LockScreenManager.saveLastPowerClickTime(lastPowerClickTime);
			} else//还是在5分钟内，恢复点击状态
			{
				powerSaved = true;
			}
		}
		setPowerState(powerSaved);
	}

	//手机加速
	private void setBootProgress(int percent)
	{
		// Progress takes a fraction, so 85 becomes 0.85 and the label reads "85%".
		bootProgress.setProgress(percent * 1.0f / 100);
		bootValueText.setText(percent + "%");
	}

	//设置垃圾清理状态 isActive 是否不显示百分比（是则不显示百分比小球，显示蓝色对号，否则，显示百分比小球）
	private void setJunkState(boolean isActive)
	{
		if(isActive)
		{
			junkValueText.setVisibility(INVISIBLE);
			junkIcon.setVisibility(VISIBLE);
			junkBallIcon.setImageResource(R.drawable.lockscreen_ball_blue);
		} else
		{
			junkValueText.setVisibility(VISIBLE);
			junkIcon.setVisibility(INVISIBLE);
			junkBallIcon.setImageResource(R.drawable.lockscreen_ball_red);
		}
	}

	//设置电量状态
	private void setPowerState(boolean isActive)
	{
		// Mirrors setJunkState: checkmark icon and blue ball when true, value text and red ball
		// otherwise.
		if(isActive)
		{
			powerValueText.setVisibility(INVISIBLE);
			powerIcon.setVisibility(VISIBLE);
			powerBallIcon.setImageResource(R.drawable.lockscreen_ball_blue);
		} else
		{
			powerValueText.setVisibility(VISIBLE);
			powerIcon.setVisibility(INVISIBLE);
			powerBallIcon.setImageResource(R.drawable.lockscreen_ball_red);
		}
	}

	public void loadNewsFeed()
	{
		// Without a ready or initialising ad source, the news list is not added.
		if(!ensureAdSourceReady())
		{
			return;
		}

		DPWidgetNewsParams newsParams = DPWidgetNewsParams.obtain()
				//信息流模块广告id
				.adNewsListCodeId("YOUR_NEWS_LIST_CODE_ID")
				//单列信息流：信息流广告样式1,2对应的广告代码位Id
				.adNewsFirstCodeId("YOUR_NEWS_FIRST_CODE_ID")
				.adNewsSecondCodeId("YOUR_NEWS_SECOND_CODE_ID")
				//双列沉浸式视频信息流：信息流广告样式1,2对应的广告代码位Id
				.adVideoFirstCodeId("YOUR_VIDEO_FIRST_CODE_ID")
				.adVideoSecondCodeId("YOUR_VIDEO_SECOND_CODE_ID")
				//回调监听
				.listener(new IDPNewsListener()
				{

					@Override
					public void onDPRefreshFinish()
					{
					}

					@Override
					public void onDPNewsItemClick(Map<String, Object> extraInfo)
					{
						StatisticsUtils.trackEvent("点击资讯", 0);
					}
				});
		IDPWidget newsWidget = DPWidgetHelper.getInstance().createNewsWidget(newsParams);
		// The cast needs a FragmentActivity host, and any failure here, that cast included, is
		// swallowed so the news area stays empty. commitAllowingStateLoss lets the commit go
		// through even after the host has saved its state.
		try
		{
			((FragmentActivity) getContext()).getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.list_news, newsWidget.getFragment())
					.commitAllowingStateLoss();
		} catch(Exception ignore)
		{

		}
	}

	// 检查CSJ聚合sdk是否初始化完毕，没有则进行初始化。
	private boolean ensureAdSourceReady()
	{
		// Returns false only when no source is registered under that key; otherwise it returns
		// true, including right after init is called.
		AdSource adSource = AdSourceManager.getInstance().getAdSource("CSJ");
		if(null == adSource)
		{
			return false;
		}
		if(adSource.isReady())
		{
			return true;
		}
		// Checks again under the lock so two callers racing past the first check do not both call
		// init.
		synchronized(adSource.getSourceType())
		{
			if(!adSource.isReady())
			{
				adSource.init(getContext().getApplicationContext(), SceneAdSdk.getParams());
			}
			return true;
		}
	}

	//设置壁纸
	private void setWallpaperBackground()
	{
		WallpaperManager manager = WallpaperManager.getInstance(getContext());
		if(manager == null)
		{
			return;
		}

		try
		{
			// Only a BitmapDrawable works; another drawable type throws ClassCastException, which
			// is caught below.
			Drawable drawable = manager.getDrawable();
			if(drawable == null)
			{
				if(ApiSigner.isDebug())
				{
					ToastUtils2.show(getContext(), "锁屏获取壁纸为null");
				}
				return;
			}
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			int width = ScreenUtils.getScreenWidth();
			int height = wallpaperHeight;
			// Crops from the top-left. For a narrower bitmap the height is scaled by the same
			// ratio: screen 1080, height 800 and a bitmap 720 wide give 800 * 720 / 1080 = 533 by
			// 720.
			if(bitmap.getWidth() < width)
			{
				height = height * bitmap.getWidth() / width;
				width = bitmap.getWidth();
			}
			// A bitmap shorter than the target height makes createBitmap throw
			// IllegalArgumentException, which the RuntimeException catch absorbs, leaving the view
			// without a wallpaper.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
			wallpaperView.setImageBitmap(bitmap);
		} catch(RuntimeException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Created with the no-argument constructor during construction, so it runs on the thread that
	 * built the view.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case timeMessage://每过一分钟刷新时间和日期
					refreshDateTime();
					break;

				case memoryMessage://内存清理后处理动画和文字
					//优化加速
					int percent = new Random().nextInt(19) + 50;
					LockScreenManager.saveLastBootClick(System.currentTimeMillis(), percent);//直接保存加速百分比
					setBootProgress(percent);
					break;

				case junkMessage://垃圾清理
					setJunkState(true);
					break;

				case powerMessage://省电模式
					setPowerState(true);
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Reported as the value of the right-swipe unlock event.
	 */
	private long getScreenStayTime()
	{
		// Whole seconds since show was called.
		return (System.currentTimeMillis() - startTime) / 1000;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Stops the self-rescheduling clock and any pending shortcut update from touching a
		// detached view.
		handler.removeMessages(timeMessage);
		handler.removeMessages(memoryMessage);
		handler.removeMessages(junkMessage);
		handler.removeMessages(powerMessage);
	}
}
