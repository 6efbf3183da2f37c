package by.soldalio.mobiletrainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): starts the app as Android does, prints what the screen shows and
 * writes a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        System.out.println("Screen: " + host.current().getClass().getSimpleName());
        for (String text : host.texts()) System.out.println("  " + text);
        System.out.println("Picture: " + host.screenshot(new File("target/start-screen.png")).getAbsolutePath());
    }
}
