/*
 * Sets up process-wide state when the app starts: the HTTP helper, app directories, the image
 * loader, a database handle, and a handler that relays countdown messages to a button. Static
 * fields expose the application instance and the database to other code, and both stay null until
 * onCreate has run. A list of open activities lets exit() finish every one of them, stop the
 * update service and end the process.
 */
package com.zalvolor.lovefamily.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.frontia.FrontiaApplication;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.route.RouteCodeTimer;
import com.zalvolor.lovefamily.activity.route.SeeActivity;
import com.zalvolor.lovefamily.db.bean.LocationTrack;
import com.zalvolor.lovefamily.service.RouteCodeTimerService;
import com.zalvolor.lovefamily.service.UpdateVersionService;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BaletooApplication extends FrontiaApplication{
	/**
	 * Assigned in onCreate, so getContext returns null if it is called before the framework
	 * creates the application.
	 */
	public static BaletooApplication instantce=null;
	public static DbUtils dbUtils;
	public static String appContext="appContext";
	private static final String TAG = "ManageApplications";
	public static List<LocationTrack> tracklist;
	
	@SuppressLint("HandlerLeak")
	public Handler mCodeHandler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1001){
				if(SeeActivity.btn_getcode != null){
					SeeActivity.btn_getcode.setText(msg.obj.toString());
					SeeActivity.btn_getcode.setClickable(false);
				}
			}else if(msg.what==RouteCodeTimer.END_RUNNING){
				if(SeeActivity.btn_getcode != null){
					SeeActivity.btn_getcode.setText(msg.obj.toString());
					SeeActivity.btn_getcode.setClickable(true);
				}
			}
		}
	};
	
	public void onCreate() {
		super.onCreate();
		instantce=this;
		HttpUtil.getInstance(getApplicationContext());
		Util.mkdir(this);	
		// A failure here is swallowed so startup continues, which leaves ImageLoader
		// uninitialised.
		try {
			initImageLoader(getApplicationContext());
		} catch (Exception e) {
			
		}
		// Registers mCodeHandler with RouteCodeTimerService so the service's timer messages reach
		// it.
		initCodeTimerHandler();
		//创建数据库
		try {
			// dbUtils stays null if create throws, so callers must allow for a null handle.
			dbUtils=DbUtils.create(getApplicationContext());
		} catch (Exception e) {
			
		}
	}
	
	private void initCodeTimerHandler(){
		RouteCodeTimerService.setHandler(mCodeHandler);
	}
	
	/**
	 * Keeps activities in the order they were added; the same activity added twice appears twice.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();   
	    
    // 添加Activity到容器中   
    public void addActivity(Activity activity) {   
        // Drops finishing activities before adding the new one, so the list does not fill with
        // dead entries; Iterator.remove avoids a ConcurrentModificationException during the loop.
        Iterator<Activity> it = activityList.iterator();
        while (it.hasNext()) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        activityList.add(activity);   
    }   
	
	public void exit() {   
        for (Activity activity : activityList) {   
            activity.finish();   
        }   
        Intent i=new Intent(this,UpdateVersionService.class);
		stopService(i);
        // Kills the process, so no code after exit() runs.
        System.exit(0);   
    }  

	public static BaletooApplication getInstance(){
		// Before onCreate this builds a bare instance that the framework never attached, so it has
		// no usable base context.
		if(null == instantce){
			instantce = new BaletooApplication();
		}
		return instantce;
	}
	
	public static Context getContext(){
		return instantce ;
	}
	
	public static void initImageLoader(Context context) {
		
		File cacheDir=StorageUtils.getOwnCacheDirectory(context, "baletu/myCache");
		
		DisplayImageOptions displayImageOptions=new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnLoading(R.drawable.empty_photo)
				.build();
		
		// Sizes: 4*1024*1024 = 4,194,304 bytes for memory, 50*1024*1024 = 52,428,800 bytes for
		// disk, 5 worker threads at priority NORM_PRIORITY-1 = 4, and LIFO so the newest request
		// loads first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(5)
                .memoryCache(new UsingFreqLimitedMemoryCache(4 * 1024 * 1024))
                .discCacheExtraOptions(480, 800, null)
                .memoryCacheExtraOptions(480, 800)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new LruMemoryCache(4 * 1024 * 1024))
                .memoryCacheSizePercentage(13)
                .memoryCacheSize(4 * 1024 * 1024)
                .defaultDisplayImageOptions(displayImageOptions)
                .writeDebugLogs()
                .build();
		// Must run before any ImageLoader display call.
		ImageLoader.getInstance().init(config); // Do it on Application start
	}
	
}
