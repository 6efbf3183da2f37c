package by.soldalio.mobiletrainer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import by.soldalio.mobiletrainer.service.data.BaseService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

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

    /** A local server, started, that answers every path with body; the caller stops it. */
    protected static HttpServer serve(byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @After
    public void endProcess() throws Exception {
        AppHost.endProcess();
    }
}
