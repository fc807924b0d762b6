package com.qq.reader.common.multiprocess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.qq.reader.AppFlow;
import com.qq.reader.common.multiprocess.binderpool.BinderPoolService;
import com.qq.reader.web.aidl.IGetResultForJSInterface;
import com.qq.reader.web.multiprocess.MultiProcessJsHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Binder pool: the web process binds the pool's service, which hands it the JS interface binder
 * named by class, and a bookshelf call of a page's script (a book not on the shelf) is answered by the app's own handler.
 */
@RunWith(RobolectricTestRunner.class)
public class BinderPoolTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void jsCallIsAnsweredThroughThePool() throws Exception {
        AppFlow.openMain();
        Application app = RuntimeEnvironment.getApplication();
        // the system hands a bind of the pool's service the binder that the service returns
        Intent bind = new Intent(app, BinderPoolService.class);
        BinderPoolService service = Robolectric.buildService(BinderPoolService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BinderPoolService.class),
                service.onBind(bind));

        // the pool waits for its connection, so the web process asks off the main thread
        AtomicReference<Object> answer = new AtomicReference<>();
        Thread web = new Thread(() -> {
            try {
                IGetResultForJSInterface js = MultiProcessJsHelper.getJsInterface(app);
                answer.set(js.getResult("com.qq.reader.common.web.js.v2.JSBook", "findBook",
                        Arrays.asList("90000001", "onFound")));
            } catch (Throwable e) {
                answer.set(e);
            }
        });
        web.start();
        AppFlow.waitFor(() -> answer.get() != null);
        assertEquals("javascript:onFound('{\"result\":\"failed\"}')", String.valueOf(answer.get()));
    }
}
