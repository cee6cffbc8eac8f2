/*
 * Checks that the Application Robolectric builds from the manifest is LTBase_Channels_Application,
 * and that starting it turns logging on, stores the app in LTBaseDataCollector and installs
 * LTBaseCrashHandler as the default uncaught-exception handler. It then checks that lifecycle
 * calls are logged under LTBaseSDKLog, and that the crash handler logs a throwable and passes it
 * on.
 */
package com.zenmelin;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenmelin.android.channels.Info.LTBase_Channels_Application;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.c.LTBaseCrashHandler;
import com.zenmelin.sdk.utils.Log.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Test
    public void manifestApplicationStartsTheSdkAndForwardsLifecycle() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LTBase_Channels_Application);
        assertTrue(Logs.isShowLog);
        assertSame(app, LTBaseDataCollector.getInstance().getApplication());
        assertSame(LTBaseCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        app.onTrimMemory(5);
        app.onLowMemory();
        app.onTerminate();
        String log = ShadowLog.getLogsForTag("LTBaseSDKLog").toString();
        assertTrue(log, log.contains("LTSdkApplication >> onTrimMemory level = 5"));
        assertTrue(log, log.contains("LTSdkApplication >> onLowMemory"));
        assertTrue(log, log.contains("LTSdkApplication >> onTerminate"));
        assertTrue(log, log.contains("ClassNotFoundException"));
    }

    @Test
    public void crashWatchLogsAndHandsOnToThePreviousHandler() {
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // The crash handler must pass the throwable to a handler set before init_xcrash; calling
        // the new default handler directly runs that path without crashing the test thread.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        LTBaseCrashHandler.getInstance().init_xcrash(RuntimeEnvironment.getApplication());
        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn.get());
        assertTrue(ShadowLog.getLogsForTag("LTBaseSDKLog").toString().contains("boom"));
    }
}
