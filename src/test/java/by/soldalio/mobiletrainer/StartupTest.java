/*
 * Checks the application start and first launches: the Application object and its singletons, the
 * import of the bundled data controlled by the stored data version, the launcher's routing between
 * the tutorial and the profile form, and paging through the tutorial. Results are read back
 * through the data services, Settings and the fragments of the current activity.
 */
package by.soldalio.mobiletrainer;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import by.soldalio.mobiletrainer.activity.EmptyProgramActivity;
import by.soldalio.mobiletrainer.fragment.InputUserDataFragment;
import by.soldalio.mobiletrainer.fragment.StartScreenFragment;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.DataUpdater;
import by.soldalio.mobiletrainer.program.FileUtils;
import by.soldalio.mobiletrainer.service.data.ExerciseDBService;
import by.soldalio.mobiletrainer.service.data.PriorityService;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.TargetService;
import by.soldalio.mobiletrainer.service.data.TemplateService;
import by.soldalio.mobiletrainer.service.data.WeekTemplateService;

import com.smartfit.personaltrainer.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.*;

/**
 * Start-up: the application set-up, the launcher's routing, the import of the bundled data and
 * its two services, and the tutorial.
 */
public class StartupTest extends AppTest {

    /**
     * Unlike ProgramSteps.top, this returns the last visible fragment of any kind in any
     * container, dialog fragments included.
     */
    static Fragment top(AppHost host) {
        Fragment top = null;
        for (Fragment f : ((AppCompatActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) top = f;
        }
        return top;
    }

    @Test
    public void applicationSetsUpTheSingletons() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertNotNull(BaseApplication.getTracker());
        // DbServiceManager throws until the application has initialised it.
        assertNotNull(service(ProgramService.class));
        // Before any launch the data version is -1, meaning no data has been imported yet.
        assertEquals(-1, Settings.getInstance().getDataVersion());
    }

    @Test
    public void firstStartImportsTheBundledDataAndShowsTheTutorial() {
        host.launch();
        assertTrue(host.current() instanceof EmptyProgramActivity);
        assertTrue(top(host) instanceof StartScreenFragment);

        // After the first import, the stored version equals the version of the bundled data.
        assertEquals(DataUpdater.getDataVersion(host.current()), Settings.getInstance().getDataVersion());
        assertTrue(service(ExerciseDBService.class).readAll().size() > 10);
        assertEquals(4, service(TargetService.class).readAll().size());
        assertFalse(service(PriorityService.class).readAll().isEmpty());
        // The template and image services the start runs.
        assertFalse(service(TemplateService.class).readAll().isEmpty());
        // Uses the first template's id to check that its week templates were imported as well.
        long templateId = service(TemplateService.class).readAll().get(0).getId();
        assertFalse(service(WeekTemplateService.class).readByTemplateId(templateId).isEmpty());
        // list() returns null if the images dir is missing, hence the null check before the count.
        String[] images = new File(FileUtils.getImagesDir(host.current())).list();
        assertNotNull(images);
        assertTrue(images.length > 10);
    }

    @Test
    public void secondStartWithTheSameDataVersionSkipsTheImport() {
        host.launch();
        TargetService targets = service(TargetService.class);
        // After the targets are deleted, a relaunch with an unchanged data version does not import
        // again, so the table stays empty.
        targets.deleteAll();
        host.launch();
        assertTrue(targets.readAll().isEmpty());
        assertTrue(top(host) instanceof StartScreenFragment);
    }

    @Test
    public void storedTokenWithoutSignedInUserLeadsBackToTheProfileForm() {
        // The token is saved, but no signed-in user exists, so the launch clears the token and
        // opens the profile form.
        Settings.getInstance().setToken("token");
        Settings.getInstance().saveSettings();
        host.launch();
        assertTrue(top(host) instanceof InputUserDataFragment);
        assertNull(Settings.getInstance().getToken());
    }

    @Test
    public void nextThroughTheTutorialReachesTheProfileForm() {
        host.launch();
        ViewPager pager = (ViewPager) host.current().findViewById(R.id.fragmentPager);
        // Four Next taps move the pager from page 0 to page 4, where the profile form is a child
        // fragment of the start fragment, matched here by class name.
        for (int i = 0; i < 4; i++) {
            host.current().findViewById(R.id.nextRippleView).performClick();
            host.settle();
        }
        assertEquals(4, pager.getCurrentItem());
        assertTrue(((StartScreenFragment) top(host)).getChildFragmentManager().getFragments().toString().contains("InputUserDataFragment"));
        assertNotNull(host.current().findViewById(R.id.genderSpinner));
    }
}
