package by.soldalio.mobiletrainer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import by.soldalio.mobiletrainer.service.data.BaseService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;

/**
 * Base of the app's tests: each test gets a host for the app and a fresh process after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final AppHost host = new AppHost();

    protected static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static <T extends BaseService> T service(Class<T> type) {
        return DbServiceManager.getInstance().getService(type);
    }

    @After
    public void endProcess() throws Exception {
        AppHost.endProcess();
    }
}
