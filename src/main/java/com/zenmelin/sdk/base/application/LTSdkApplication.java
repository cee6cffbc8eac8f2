/*
 * Application subclass that wires optional channel modules into the app lifecycle by reflection.
 * The host Application must be passed to setApplication before attachBaseContext runs.
 * attachBaseContext turns on logging, registers that application with LTBaseDataCollector, starts
 * the crash handler, and loads a push Application by class name, handing it the host application.
 * onCreate registers the application again, loads the analytics class and calls its init method,
 * and forwards onCreate to the push Application when it loaded. A class missing from the classpath
 * is only logged, so either module can be left out of a build.
 */
package com.zenmelin.sdk.base.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.c.LTBaseCrashHandler;
import com.zenmelin.sdk.utils.Log.Logs;

import java.lang.reflect.Method;

public class LTSdkApplication extends Application {

    private final String LOG_TAG = "LTSdkApplication >> ";

    private static final String LTBase_AnalyticsInfo_Application_Name = "com.zenmelin.android.channels.analyticsInfo.Zenmelin_Analytics_Application";
    private static final String LTBase_AnalyticsInfo_Application_InitMethod = "init_Analytics";

    private static final String LTBase_PUSHInfo_Application_Name = "com.zenmelin.android.channels.Push.Info.LTBase_Push_Application";
    private static final String LTBase_PUSHInfo_Application_InitMethod = "setApplication";

    /**
     * Host application supplied from outside; the module calls below receive this object and not
     * this instance.
     */
    public Application mApplication;
    public Application mPushApplication;

    public LTSdkApplication() {

    }

    public void setApplication(Application application) {
        Logs.i("LTBaseSDKLog", LOG_TAG + "setApplication  application = " + application);
        mApplication = application;
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Logs.isShowLog = true;
        // Runs before onCreate, so this is the earliest point LTBaseDataCollector sees the
        // application; if setApplication has not been called yet, it receives null.
        LTBaseDataCollector.getInstance().setApplication(mApplication);
        //初始化全局异常 监视
        LTBaseCrashHandler.getInstance().init_xcrash(base);
        // Creates the push class with its no-arg constructor and calls its public
        // setApplication(Application). The result is null only when the class cannot be loaded or
        // constructed, which the null check in onCreate relies on.
        mPushApplication = (Application) init_ApplicationEx(mApplication, LTBase_PUSHInfo_Application_Name,
                LTBase_PUSHInfo_Application_InitMethod, new Class[]{Application.class}, mApplication);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化全局Application
        LTBaseDataCollector.getInstance().setApplication(mApplication);
        init_Analytics(mApplication);
        //执行推送Application中onCreate方法
        if (mPushApplication != null) {
            // The push object is created here and not by the system, so this forwarding call is
            // what runs its onCreate.
            mPushApplication.onCreate();
        }
    }


    @Override
    public void onTerminate() {
       super.onTerminate();
        Logs.i("LTBaseSDKLog", LOG_TAG + "onTerminate ");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logs.i("LTBaseSDKLog", LOG_TAG + "onLowMemory onLowMemory ");
    }

    // App在内存不足时，后台的进程将会被杀死,回收内存
    @Override
    public void onTrimMemory(int level) {
        Logs.i("LTBaseSDKLog", LOG_TAG + "onTrimMemory level = " + level);
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Loads the analytics class and calls its public init_Analytics(Context). init_Application
     * always passes context alone as the method argument.
     */
    public void init_Analytics(Context context) {
        init_Application(context, LTBase_AnalyticsInfo_Application_Name,
                LTBase_AnalyticsInfo_Application_InitMethod, new Object[]{Context.class});
    }


    /**
     * Instantiates className through its no-arg constructor, then invokes method with the given
     * parameter types and arguments. Every exception is logged and swallowed. The instance is
     * returned even when the invocation fails, and null when loading or construction fails.
     */
    private Object init_ApplicationEx(Context context, String className,
                                      String method, Class<?>[] params, Object... args) {
        Object init_Application = null;
        try {
            Class classObj = Class.forName(className);
            if (classObj != null) {
                init_Application = classObj.newInstance();
                Application_invoke(init_Application, className, method, params, args);
            }
        } catch (InstantiationException e) {
            Logs.i("LTBaseSDKLog", " LTBase_Channels_Application base InstantiationException e = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logs.i("LTBaseSDKLog", " LTBase_Channels_Application base IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("LTBaseSDKLog", " LTBase_Channels_Application base ClassNotFoundException e = " + e.getMessage());
        } catch (Exception e) {
            Logs.i("LTBaseSDKLog", " LTBase_Channels_Application base Exception e = " + e.getMessage());
        }
        return init_Application;
    }


    /**
     * Looks up method with a single Context parameter, so the target must declare it public with
     * exactly that signature; getMethod finds public members only, inherited ones included.
     * Failures are logged and nothing is returned.
     */
    private void init_Application(Context context, String className,
                                  String method, Object[] args) {


        Logs.i("LTBaseSDKLog", LOG_TAG + "  base init_Application ");

        try {
            Class classObj = Class.forName(className);
            if (classObj != null) {
                Object init_Application = classObj.newInstance();
                Method mInit = classObj.getMethod(method, Context.class);

                Logs.i("LTBaseSDKLog", LOG_TAG + "  base init_Application = " + init_Application);
                if (init_Application != null) {
                    mInit.invoke(init_Application, context);
                }
            }
        } catch (InstantiationException e) {
            Logs.i("LTBaseSDKLog", LOG_TAG + "  base InstantiationException e = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logs.i("LTBaseSDKLog", LOG_TAG + "  base IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("LTBaseSDKLog", LOG_TAG + " base ClassNotFoundException e = " + e.getMessage());
        } catch (Exception e) {
            Logs.i("LTBaseSDKLog", LOG_TAG + "  base Exception e = " + e.getMessage());
        }
    }


    /**
     * Resolves the class again by name and invokes the public method matching params on obj.
     * Exceptions thrown inside the invoked method arrive wrapped and land in the last catch.
     */
    private void Application_invoke(Object obj, String className,
                                    String method, Class<?>[] params, Object... args) {
        try {
            Class classObj = Class.forName(className);
            if (classObj != null) {
                Method mInit = classObj.getMethod(method, params);

                Logs.i("LTBaseSDKLog", " LTBase_Channels_Application Application_invoke init_Application = " + obj);
                if (obj != null) {
                    mInit.invoke(obj, args);
                }
            }
        } catch (IllegalAccessException e) {
            Logs.i("LTBaseSDKLog", " LTBase_Channels_Application Application_invoke IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("LTBaseSDKLog", " LTBase_Channels_Application Application_invoke ClassNotFoundException e = " + e.getMessage());
        } catch (Exception e) {
            Logs.i("LTBaseSDKLog", " LTBase_Channels_Application Application_invoke Exception e = " + e.getMessage());
        }
    }
 }
