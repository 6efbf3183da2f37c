package by.soldalio.mobiletrainer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: each test gets a host for the app and a fresh process after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final AppHost host = new AppHost();

    @After
    public void endProcess() throws Exception {
        AppHost.endProcess();
    }
}
