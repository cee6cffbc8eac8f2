/*
 * An Android Application that loads a second Application class by name through reflection and
 * forwards its own lifecycle to it. attachBaseContext creates the delegate, hands it this
 * application via setApplication, then calls the delegate's attachBaseContext. The later callbacks
 * (onCreate, onTerminate, configuration and memory events) pass through to the delegate only when
 * it was created. If the class cannot be loaded or built, the static attachBaseContext and Init
 * hooks run instead, and both only log.
 */
package com.zenmelin.android.channels.Info;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zenmelin.sdk.utils.Log.Logs;

import java.lang.reflect.Method;

public class LTBase_Channels_Application extends Application {


    /**
     * Delegate built in attachBaseContext. It stays null when reflection fails, and every
     * forwarding method checks for that before use.
     */
    private Application mBaseApplication;
   private final static String Application_Name = "com.zenmelin.sdk.base.application.LTSdkApplication";

    @Override
    public void onCreate() {
        super.onCreate();

        Logs.i("LTBaseSDKLog" , "LTBase_Channels_Application, onCreate");

        // The delegate's onCreate runs after super.onCreate and before Init.
        if (mBaseApplication != null) {
            mBaseApplication.onCreate();
        }

        Init(this);
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        Logs.i("LTBaseSDKLog" , "LTBase_Channels_Application, attachBaseContext");

        //通过反射创建 SDK 的 Application
        if (mBaseApplication  == null) {
            mBaseApplication = (Application) init_Application(Application_Name, "setApplication" , new  Class[] {Application.class}, this);
        }

        if(mBaseApplication != null){
            // The delegate receives this application, not base, as its Context argument.
            // Class.getMethod only finds public methods, so the named class must declare
            // attachBaseContext(Context) public; otherwise the lookup fails and the error is only
            // logged.
            Application_invoke(mBaseApplication, Application_Name , "attachBaseContext",new  Class[] {Context.class},this);
        } else {
            attachBaseContext(this,base);
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        if (mBaseApplication != null) {
            mBaseApplication.onTerminate();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mBaseApplication != null) {
            mBaseApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mBaseApplication != null) {
            mBaseApplication.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (mBaseApplication != null) {
            mBaseApplication.onTrimMemory(level);
        }
    }



    public static void Init(Context context){
        Logs.i("LTBaseSDKLog" , "LTBase_Channels_Application, Init");

    }

    public static void attachBaseContext(Application app, Context base) {
        Logs.i("LTBaseSDKLog" , "LTBase_Channels_Application, attachBaseContext");

    }

    /**
     * Loads classname, builds it with its no-argument constructor via newInstance, then calls
     * MethodName on it. A loading or construction failure returns null. A failure inside the
     * method call is caught by Application_invoke, so the instance is still returned.
     */
    private Object init_Application(String classname, String MethodName , Class<?>[] parameterTypes,Object... args){
        Object   base_Application = null;
        try {

            Class<?> ClassObj = Class.forName(classname);
            if (ClassObj != null) {
                //创建对象
                base_Application = ClassObj.newInstance();

                //执行对象方法
                Application_invoke(base_Application,classname,MethodName,parameterTypes,args);

            }
        } catch (InstantiationException e) {
            Logs.i("LTBaseSDKLog" , " LTBase_Channels_Application base InstantiationException e = "+e.getMessage());
        } catch (IllegalAccessException e) {
            Logs.i("LTBaseSDKLog" , " LTBase_Channels_Application base IllegalAccessException e = "+e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("LTBaseSDKLog" , " LTBase_Channels_Application base ClassNotFoundException e = "+e.getMessage());
        } catch (Exception e){
            Logs.i("LTBaseSDKLog" , " LTBase_Channels_Application base Exception e = "+e.getMessage());
        }
        return  base_Application;

    }

    /**
     * Resolves the public method by name and exact parameter types on classname and invokes it on
     * base_Application with args; a null target skips the call. Every exception is logged by
     * message and swallowed, so callers get no signal of failure.
     */
    private void  Application_invoke( Object  base_Application,String classname,String MethodName , Class<?>[] parameterTypes,Object... args){

        try {

            Class<?> ClassObj = Class.forName(classname);
            if (ClassObj != null) {

                Method m1 = ClassObj.getMethod(MethodName, parameterTypes);
                Logs.i("LTBaseSDKLog" , " LTBase_Channels_Application Application_invoke init_Application = "+ base_Application);
                if(base_Application != null){
                    m1.invoke( base_Application, args);
                }
            }
        } catch (IllegalAccessException e) {
            Logs.i("LTBaseSDKLog" , " LTBase_Channels_Application Application_invoke IllegalAccessException e = "+e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("LTBaseSDKLog" , " LTBase_Channels_Application Application_invoke ClassNotFoundException e = "+e.getMessage());
        } catch(Exception e){
            Logs.i("LTBaseSDKLog" , " LTBase_Channels_Application Application_invoke Exception e = "+e.getMessage());
        }
    }

}
