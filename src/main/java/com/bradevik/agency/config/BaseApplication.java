package com.bradevik.agency.config;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.d;

import com.nostra13.universalimageloader.a.b.a.c;
import com.nostra13.universalimageloader.b.e;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e_2;
import com.tencent.bugly.Bugly;
import com.bradevik.agency.R;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.service.UpdateVersionService;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.greendao.DaoMaster;
import com.bradevik.agency.view.greendao.DaoSession;

import de.greenrobot.dao.b.f;

import java.io.File;

/**
 * onCreate stores the running instance in the static field that getInstance and getContext return.
 */
public class BaseApplication extends Application {

	public static BaseApplication instance = null;
	public DaoMaster daoMaster;
	public DaoSession daoSession;
	public DaoMaster.DatabaseOpenHelper openHelper;
	public SQLiteDatabase database;

	public static void initImageLoader(Context context) {
		File cacheDir = e.a(context, "baletu/myCache");
		c_2 defaultOptions = new c_2.a().b(true).c(true)
				.a(R.drawable.loadingpic).a();

		// 4 * 1024 * 1024 is 4,194,304 (4 MiB); 50 * 1024 * 1024 is 52,428,800 (50 MiB).
		e_2 config = new e_2.a(context).a(5).a(new c(4 * 1024 * 1024))
				.a(new com.nostra13.universalimageloader.a.a.a.b(cacheDir)).a(480, 800, null).a(480, 800).b(4)
				.e(50 * 1024 * 1024).f(100).a(QueueProcessingType.LIFO)
				.a(new com.nostra13.universalimageloader.a.b.a.b(4 * 1024 * 1024)).d(13)
				.c(4 * 1024 * 1024).a(defaultOptions).b()
				.c();
		d_2.a().a(config);

	}

	/**
	 * Before onCreate runs, this builds a bare BaseApplication with no attached context;
	 * afterwards it returns the framework-created instance.
	 */
	public static BaseApplication getInstance() {
		if (instance == null) {
			instance = new BaseApplication();
		}
		return instance;
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getContext() {
		return instance;
	}

	private void initBugly() {
		Context context = getApplicationContext();
		// 初始化Bugly
		Bugly.init(context, "YOUR_BUGLY_APP_ID", false);

	}

	private void initDatabase() {
		// The session built below is what getDaoSession returns, so this must run before any DAO
		// use.
		openHelper = new DaoMaster.DatabaseOpenHelper(this, "zjdata.db", null);
		database = openHelper.getWritableDatabase();
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		f.a = true;
		f.b = true;
	}

	/**
	 * Null until initDatabase has run in onCreate.
	 */
	public DaoSession getDaoSession() {
		return daoSession;
	}

	private void releaseResources() {


	}

	// 退出软件

	public void exitApp() {

		// The service is stopped first because nothing after killProcess is sure to run.
		releaseResources();
		BaseApplication.this.stopService(new Intent(BaseApplication.this,
				UpdateVersionService.class));
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so getInstance, getContext and StringUtils2.init see the real instance.
		instance = BaseApplication.this;
		HttpHelper.getClient(this.getApplicationContext());
		MultiDex.install(BaseApplication.this);
		StringUtils2.init(instance);
		// A failure here is swallowed so startup still reaches the push, database and Bugly setup.
		try {
			initImageLoader(getApplicationContext());
		} catch (Exception e) {
			// image loader setup failures are ignored
		}
		d.a(true);
		d.a(this);
		initDatabase();
		initBugly();
	}



}
