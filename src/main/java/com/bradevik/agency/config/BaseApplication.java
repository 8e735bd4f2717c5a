/*
 * Application subclass that sets up process-wide services when the app starts. onCreate first
 * stores the running instance in a static field. It then initializes the HTTP client, a string
 * helper, the image loader, push messaging, a greenDAO database session and crash reporting, in
 * that order. Other code reaches the application and its DaoSession through the static instance.
 * Before onCreate runs, getContext returns null and the database fields are unset; exitApp stops
 * the update service and ends the process.
 */
package com.bradevik.agency.config;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.Bugly;
import com.bradevik.agency.R;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.service.UpdateVersionService;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.greendao.DaoMaster;
import com.bradevik.agency.view.greendao.DaoSession;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;

public class BaseApplication extends Application {

	public static BaseApplication instance = null;
	public DaoMaster daoMaster;
	public DaoSession daoSession;
	public DaoMaster.DatabaseOpenHelper openHelper;
	public SQLiteDatabase database;

	public static void initImageLoader(Context context) {
		// The image disk cache directory is a named subfolder under the app's own cache directory,
		// resolved by StorageUtils.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "baletu/myCache");
		// Defaults for every display call: cache in memory and on disk, and show the loading
		// drawable until the image arrives.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.loadingpic).build();

		// Five loader threads run the newest-queued tasks first (LIFO). The disk cache is capped
		// at 50 * 1024 * 1024 = 52,428,800 bytes and 100 files, and memory sizes are given as 4 *
		// 1024 * 1024 = 4,194,304 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(5).memoryCache(new UsingFreqLimitedMemoryCache(4 * 1024 * 1024))
				.diskCacheExtraOptions(480, 800, null).memoryCacheExtraOptions(480, 800).threadPriority(4)
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100).tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(4 * 1024 * 1024)).memoryCacheSizePercentage(13)
				.memoryCacheSize(4 * 1024 * 1024).defaultDisplayImageOptions(defaultOptions).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);

	}

	public static BaseApplication getInstance() {
		if (instance == null) {
			instance = new BaseApplication();
		}
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	private void initBugly() {
		Context context = getApplicationContext();
		// 初始化Bugly
		Bugly.init(context, "YOUR_BUGLY_APP_ID", false);

	}

	private void initDatabase() {
		openHelper = new DaoMaster.DatabaseOpenHelper(this, "zjdata.db", null);
		// getWritableDatabase opens or creates zjdata.db on the calling thread, here the main
		// thread during onCreate.
		database = openHelper.getWritableDatabase();
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		// These static flags turn on SQL and bound-value logging for every greenDAO query in the
		// process.
		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true;
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}

	private void releaseResources() {


	}

	// 退出软件

	public void exitApp() {

		releaseResources();
		BaseApplication.this.stopService(new Intent(BaseApplication.this,
				UpdateVersionService.class));
		// Ending the process tears down all activities and services at once; the stopService call
		// above runs first.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Multidex must be installed here, before onCreate, so classes in secondary dex files can
		// load.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the calls below, since StringUtils2.init receives this static field.
		instance = BaseApplication.this;
		HttpHelper.getClient(this.getApplicationContext());
		StringUtils2.init(instance);
		try {
			initImageLoader(getApplicationContext());
		} catch (Exception e) {
			// image loader setup failures are ignored
		}
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		initDatabase();
		initBugly();
	}



}
