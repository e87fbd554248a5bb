package com.telritix.hookupapp;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telritix.hookupapp.activity.LoginActivity;
import com.telritix.hookupapp.activity.MainActivity;
import com.telritix.hookupapp.activity.SplashActivity;
import com.alibaba.fastjson.JSONObject;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.config.AppConfig;
import com.telritix.hookupapp.config.HttpConfig;
import com.telritix.hookupapp.im.manager.IMManager;
import com.telritix.hookupapp.service.IMLoginService;
import com.telritix.hookupapp.service.InitLocalDataService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.core.app.JobIntentService;

import apiserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the API server replacement (in-process, loopback) and
 * prosody on this machine; the settings point at both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestBase.WorkKeepingJobScheduler.class, AppTestBase.JavaFrescoMemory.class, AppTestBase.JavaFrescoCode.class},
        instrumentedPackages = "com.facebook.imagepipeline.core")
public abstract class AppTestBase {
    protected static ApiServer server;

    @BeforeClass
    public static void pointAtThisMachine() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
        }
        HttpConfig.BASE_URL = server.baseUrl();
        AppConfig.OPENFIRE_NAME = "localhost";
        AppConfig.OPENFIRE_PORT = 5222;
        apiserver.XmppAccounts.host = AppConfig.OPENFIRE_NAME;
    }

    /** App keeps the signed-in user in a static field, which outlives each test's application. */
    @After
    public void forgetUser() throws Exception {
        App.clearUser();
        // The screens of this test stay subscribed to the process-wide EventBus: start the next one afresh.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper while background requests finish, until cond holds or 60 s pass (a busy machine). */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 60000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", cond.getAsBoolean());
    }

    /** Taps a view as a user would: xUtils' @Event drops a click within 300 ms of the one before, wherever it was. */
    public static void tap(View v) {
        long end = System.currentTimeMillis() + 350;
        waitFor(() -> System.currentTimeMillis() >= end);   // the main thread runs on meanwhile
        assertTrue("not clickable", v.performClick());
    }

    /** Splash → Login → Main, signed in with the form as a user would; the city database copied as at start. */
    public static MainActivity signIn(String email, String password) throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        runServices(InitLocalDataService.class);
        LoginActivity login = follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.letEmailOrNikename)).setText(email);
        ((EditText) login.findViewById(R.id.letPassword)).setText(password);
        tap(login.findViewById(R.id.btnSignin));
        waitFor(() -> App.getUser_2() != null && App.getUser_2().getSessionid() != null);
        return follow(MainActivity.class);
    }

    /** signIn, then the IM login that Main starts, run as the system would, until prosody has the user. */
    public static MainActivity signInOnline(String email, String password) throws Exception {
        MainActivity main = signIn(email, password);
        runServices(IMLoginService.class);
        waitFor(() -> IMManager.getInstance().getServiceConnection() != null && IMManager.getInstance().getServiceConnection().isAuthenticated());
        return main;
    }

    /** The controller of the activity that follow started last. */
    public static ActivityController<?> followed;

    /** Starts the activity that the app asked for last, as the system would. */
    public static <T extends Activity> T follow(Class<T> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !expected.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("not started: " + expected.getSimpleName(), next != null);
        ActivityController<T> c = Robolectric.buildActivity(expected, next);
        followed = c;
        return c.setup().get();
    }

    /** The text that an activity's screen shows, one visible text a line. */
    public static String text(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    /** Fills the profile fields whose lack makes Main ask the user to improve the profile. */
    public static JSONObject completeProfile(JSONObject u) {
        for (String k : new String[]{"height", "sugartype", "smoker", "ethnicity", "drinking", "bodytype", "marital", "eyecolor", "haircolor"})
            u.put(k, 1);
        u.put("aboutme", "Hi");
        return u;
    }

    /** The text that a view tree shows, one visible text a line. */
    public static String screenText(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t != null && t.length() > 0) sb.append(t).append('\n');
            else if (h != null && h.length() > 0) sb.append('[').append(h).append("]\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** JobScheduler that also keeps the work JobIntentServices enqueue, for runServices(). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(new Intent(item.getIntent()).setComponent(job.getService()));
            return super.enqueue(job, item);
        }
    }

    /**
     * Runs, as the system would, the services of these classes that the app started
     * (IntentService) or enqueued (JobIntentService), also those they start in turn; the app's
     * other started services are dropped.
     */
    @SafeVarargs
    public static void runServices(Class<? extends Service>... classes) throws Exception {
        List<String> names = new ArrayList<>();
        for (Class<?> c : classes) names.add(c.getName());
        while (true) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next == null && !WorkKeepingJobScheduler.work.isEmpty()) next = WorkKeepingJobScheduler.work.remove(0);
            if (next == null) return;
            if (!names.contains(next.getComponent().getClassName())) continue;
            Service s = Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next).create().get();
            Method m = s instanceof IntentService ? IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class)
                    : JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            m.setAccessible(true);
            m.invoke(s, next);
        }
    }

    /*
     * Fresco's native parts (native memory for encoded images, the native JPEG transcoder) are
     * Android-only libraries: here Fresco takes its Java ones (decoding needs GraphicsMode NATIVE).
     */
    @Implements(className = "com.facebook.imagepipeline.core.ImagePipelineConfig", isInAndroidSdk = false)
    public static class JavaFrescoMemory {
        @Implementation
        protected int getMemoryChunkType() {
            return 1; // MemoryChunkType.BUFFER_MEMORY
        }
    }

    @Implements(className = "com.facebook.imagepipeline.core.NativeCodeSetup", isInAndroidSdk = false)
    public static class JavaFrescoCode {
        @Implementation
        protected static boolean getUseNativeCode() {
            return false;
        }
    }
}
