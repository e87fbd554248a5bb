package exp;

import android.app.Application;
import com.telritix.hookupapp.AppTestBase;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(application = Application.class)
public class ExpTest extends AppTestBase {
    @Test
    public void exp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.xutils.x.Ext.init(app);
        try { Fresco.initialize(app); System.out.println("FRESCO OK"); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { FirebaseApp.initializeApp(app); System.out.println("FIREBASE OK " + FirebaseApp.getApps(app)); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { FirebaseMessaging.getInstance().getToken().addOnCompleteListener(t -> System.out.println("TOKEN " + t.isSuccessful() + " " + t.getException())); System.out.println("FM OK"); } catch (Throwable t) { t.printStackTrace(System.out); }
        waitFor(() -> true);
        Thread.sleep(3000);
        waitFor(() -> true);
    }
}
