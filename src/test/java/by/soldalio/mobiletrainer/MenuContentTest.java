package by.soldalio.mobiletrainer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import by.soldalio.mobiletrainer.activity.ManualActivity;
import by.soldalio.mobiletrainer.activity.SelectTemplateActivity;
import by.soldalio.mobiletrainer.fragment.ArticleFragment;
import by.soldalio.mobiletrainer.fragment.DictionaryFragment;
import by.soldalio.mobiletrainer.fragment.ExerciseDescriptionFragment;
import by.soldalio.mobiletrainer.fragment.MyProgramFragment;
import by.soldalio.mobiletrainer.fragment.ScienceFragment;
import by.soldalio.mobiletrainer.fragment.SettingsFragment;
import by.soldalio.mobiletrainer.fragment.TargetFragment;
import by.soldalio.mobiletrainer.program.FileUtils;

import com.google.firebase.database.FirebaseDatabase;
import com.smartfit.personaltrainer.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static by.soldalio.mobiletrainer.StartupTest.top;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The side menu of the drawer screens and the content it opens: the exercise dictionary, the
 * science articles, the manual, contact, the poll, and the screens' analytics.
 */
public class MenuContentTest extends AppTest {

    /** A new user signs in, lands on the goal screen and dismisses its one-time hint. */
    private void start() {
        // After sign-in the goal screen shows a one-time hint DialogFragment. Clicking its OK view
        // and settling dismisses it, so the drawer checks run on the bare screen.
        Onboarding.newUserSignsIn(host);
        DialogFragment hint = (DialogFragment) ((AppCompatActivity) host.current()).getSupportFragmentManager().findFragmentByTag("");
        hint.getDialog().findViewById(R.id.okRippleView).performClick();
        host.settle();
    }

    /** Opens the drawer and taps an entry; what it starts is left to the caller. */
    private void tap(int entry) {
        ((DrawerLayout) host.current().findViewById(R.id.drawerLayout)).openDrawer(Gravity.START);
        // Settling idles the main looper, so the drawer has opened before the entry's view is
        // clicked.
        host.settle();
        // No settle follows the click. AppHost.settle takes each controller's next started
        // activity, so the contact and poll tests must read the started intent from the shadow
        // before anything settles.
        host.current().findViewById(entry).performClick();
    }

    private Fragment open(int entry) {
        tap(entry);
        // Settling runs the fragment transaction the click posted, so top(host) sees the newly
        // opened screen.
        host.settle();
        return top(host);
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndTheCurrentOneOnlyClosesTheDrawer() {
        start();
        // Every entry opened below swaps a fragment inside this one activity instead of starting a
        // new one.
        assertTrue(host.current() instanceof SelectTemplateActivity);
        assertTrue(open(R.id.myProgramButton) instanceof MyProgramFragment);
        assertTrue(open(R.id.exerciseButton) instanceof DictionaryFragment);
        assertTrue(open(R.id.settingsButton) instanceof SettingsFragment);
        assertTrue(open(R.id.trainingPlanButton) instanceof TargetFragment);

        // Science is the highlighted entry until it has been visited three times.
        Fragment science = open(R.id.newScienceLayout);
        assertTrue(science instanceof ScienceFragment);
        // Tapping the entry of the screen already shown keeps the same fragment instance and only
        // closes the drawer.
        assertSame(science, open(R.id.newScienceLayout));
        assertFalse(((DrawerLayout) host.current().findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        assertSame(science, open(R.id.newScienceLayout));
        // After the third visit the plain science button is shown and the highlighted layout is
        // gone.
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.scienceButton).getVisibility());
        assertEquals(View.GONE, host.current().findViewById(R.id.newScienceLayout).getVisibility());
    }

    @Test
    public void dictionaryListsTheShippedMuscleGroupsAndOpensAnExerciseWithItsSteps() {
        start();
        DictionaryFragment dictionary = (DictionaryFragment) open(R.id.exerciseButton);
        ViewPager groups = (ViewPager) dictionary.getView().findViewById(R.id.dictionaryViewPager);
        List<String> titles = new ArrayList<>();
        // Page titles come from the pager adapter in page order, one page per muscle group.
        for (int i = 0; i < groups.getAdapter().getCount(); i++) titles.add(groups.getAdapter().getPageTitle(i).toString());
        assertEquals(Arrays.asList("Chest", "Back", "Legs", "Abs"), titles);
        assertTrue(host.texts().containsAll(Arrays.asList("Flat bench press", "Incline bench press", "Parallel bar dips", "Dumbbell fly", "Cable crossover")));

        // The dictionary's first child fragment is the first group's page. Clicking its first row
        // opens that exercise's description.
        RecyclerView chest = (RecyclerView) dictionary.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        chest.getChildAt(0).performClick();
        host.settle();
        Fragment description = top(host);
        assertTrue(description instanceof ExerciseDescriptionFragment);
        assertEquals(2, ((ViewPager) description.getView().findViewById(R.id.stepsViewPager)).getAdapter().getCount());
        assertTrue(host.texts().contains("Press the bar up from the chest while lying on a flat bench."));
    }

    @Test
    public void scienceListsTheGivenArticlesAndShowsTextImageAndLinkParagraphs() throws Exception {
        start();
        // The bytes of an image shipped in the app's images directory. serve answers every path
        // with them, so the URL's file name below does not matter.
        final byte[] png = Files.readAllBytes(new File(FileUtils.getImagesDir(host.current()), "benchpress.png").toPath());
        HttpServer images = serve(png);
        try {
            // An article is stored under articles/en/<id>, and articlesInfo/en/<id> lists it. Its
            // three paragraphs are TEXT, IMAGE and LINK, in that order.
            Map<String, Object> article = new HashMap<>();
            article.put("name", "Why warm up");
            article.put("description", "Before the heavy sets");
            article.put("paragraphs", Arrays.asList(
                    Map.of("type", "TEXT", "content", "Warm muscles work better."),
                    Map.of("type", "IMAGE", "content", "http://127.0.0.1:" + images.getAddress().getPort() + "/warmup.png"),
                    Map.of("type", "LINK", "content", "More at https://example.org/warmup")));
            FirebaseDatabase.getInstance().getReference("articles/en/warmup").setValue(article);
            FirebaseDatabase.getInstance().getReference("articlesInfo/en/warmup").setValue(1);

            ScienceFragment science = (ScienceFragment) open(R.id.newScienceLayout);
            assertTrue(host.texts().containsAll(Arrays.asList("Why warm up", "Before the heavy sets")));
            // The image paragraph is fetched into files/images/<id><language><n> in the background.
            File fetched = new File(FileUtils.getImagesDir(host.current()), "warmupen2");
            // Polls for up to 50 × 100 ms = 5 s until the downloaded file has reached the full PNG
            // size.
            for (int i = 0; i < 50 && fetched.length() < png.length; i++) Thread.sleep(100);
            assertEquals(png.length, fetched.length());
            ((RecyclerView) science.getView().findViewById(R.id.article_list)).getChildAt(0).performClick();
            host.settle();

            ArticleFragment shown = (ArticleFragment) top(host);
            ViewGroup paragraphs = (ViewGroup) shown.getView().findViewById(R.id.text);
            // One child view per paragraph, in the article's order: the image paragraph is child 1
            // and the link paragraph is child 2.
            assertEquals(3, paragraphs.getChildCount());
            assertTrue(host.texts().containsAll(Arrays.asList("Why warm up", "Warm muscles work better.")));
            ImageView image = (ImageView) paragraphs.getChildAt(1).findViewById(R.id.image);
            // The image appears asynchronously. Each of up to 50 rounds sleeps 100 ms and settles,
            // until the view holds a BitmapDrawable.
            for (int i = 0; i < 50 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
                Thread.sleep(100);
                host.settle();
            }
            assertTrue(image.getDrawable() instanceof BitmapDrawable);
            TextView link = (TextView) paragraphs.getChildAt(2).findViewById(R.id.text);
            // The link paragraph's text carries a URLSpan holding only the https address, not the
            // words around it.
            URLSpan[] urls = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
            assertEquals("https://example.org/warmup", urls[0].getURL());

            // The server withdraws the article and gives one of a single paragraph, which takes
            // the withdrawn article's row: it shows its own paragraph only.
            FirebaseDatabase.getInstance().getReference("articlesInfo/en").setValue(Map.of("protein", 1));
            // The new article has a name and one TEXT paragraph but no description.
            FirebaseDatabase.getInstance().getReference("articles/en/protein").setValue(Map.of("name", "Protein timing",
                    "paragraphs", List.of(Map.of("type", "TEXT", "content", "Spread it over the day."))));
            // Leaving for the target screen and reopening science makes the list load again from
            // the changed server data.
            open(R.id.trainingPlanButton);
            science = (ScienceFragment) open(R.id.newScienceLayout);
            ((RecyclerView) science.getView().findViewById(R.id.article_list)).getChildAt(0).performClick();
            host.settle();
            assertTrue(host.texts().contains("Protein timing"));
            // A single paragraph view: none of the withdrawn article's three paragraphs remain in
            // the reused row.
            assertEquals(1, ((ViewGroup) top(host).getView().findViewById(R.id.text)).getChildCount());
        } finally {
            // Stopping in finally frees the server's port and thread even when an assertion fails.
            images.stop(0);
        }
    }

    @Test
    public void withoutNetworkTheStoredArticlesStay() {
        start();
        // Only the article's name is written. The first visit loads it, and the app keeps it.
        FirebaseDatabase.getInstance().getReference("articles/en/warmup/name").setValue("Why warm up");
        FirebaseDatabase.getInstance().getReference("articlesInfo/en/warmup").setValue(1);
        open(R.id.newScienceLayout);
        open(R.id.trainingPlanButton);

        // The server's article list is removed and the device reports no active network, so the
        // third visit can only show what was stored.
        FirebaseDatabase.getInstance().getReference("articlesInfo").removeValue();
        shadowOf((ConnectivityManager) host.current().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(R.id.newScienceLayout);
        assertTrue(host.texts().contains("Why warm up"));
    }

    @Test
    public void manualShowsItsSlidesAndCloses() {
        start();
        tap(R.id.manualButton);
        // The click started ManualActivity. Settling has AppHost start it, so it becomes the
        // current activity.
        host.settle();
        assertTrue(host.current() instanceof ManualActivity);
        ViewPager slides = (ViewPager) host.current().findViewById(R.id.fragmentPager);
        // The manual has six slides, numbered 0 to 5.
        assertEquals(6, slides.getAdapter().getCount());
        assertTrue(host.texts().contains("Choose a goal"));
        // Swiping through the slides, the page indicator follows.
        RadioGroup indicator = (RadioGroup) host.current().findViewById(R.id.navigationGroup);
        // Each round drags leftward by ten tenths of the pager's width, one full page, so slide
        // 'page' becomes current and the indicator's radio button at that same index is checked.
        for (int page = 1; page < 6; page++) {
            slides.beginFakeDrag();
            for (int step = 0; step < 10; step++) slides.fakeDragBy(-slides.getWidth() / 10f);
            slides.endFakeDrag();
            host.settle();
            assertEquals(page, slides.getCurrentItem());
            assertTrue(((RadioButton) indicator.getChildAt(page)).isChecked());
        }
        // This text is on the last slide, reached after five drags.
        assertTrue(host.texts().contains("Finish the week to unlock the next one."));

        host.current().findViewById(R.id.closeRippleView).performClick();
        // Closing finishes ManualActivity. Settling destroys it and resumes the activity below.
        host.settle();
        assertTrue(host.current() instanceof SelectTemplateActivity);
    }

    @Test
    public void contactInEnglishOpensTheMailChooserOrSaysThereIsNoMailApp() {
        start();
        tap(R.id.connectButton);
        // A chooser intent has no component, so the app's mail intent arrives inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // For a mailto URI the scheme-specific part is the bare address.
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("Feedback on the trainer app", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Nothing on this device takes the intent.
        shadowOf(host.current().getApplication()).checkActivities(true);
        // With activity checking on, startActivity throws ActivityNotFoundException for intents
        // that nothing resolves. The app then shows a toast instead of a chooser.
        tap(R.id.connectButton);
        assertEquals("No e-mail app is installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "ru")
    public void contactInOtherLanguagesOffersTheCommunityPageOrMail() {
        // With the ru qualifier the contact entry shows a choice dialog rather than starting a
        // mail intent.
        start();
        tap(R.id.connectButton);
        Dialog choice = ShadowDialog.getLatestDialog();
        // Clicking one option starts a VIEW intent for the url_vk string resource and dismisses
        // the dialog.
        choice.findViewById(R.id.imageVk).performClick();
        Intent page = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(host.current().getString(R.string.url_vk), page.getDataString());
        assertFalse(choice.isShowing());
    }

    @Test
    public void pollOpensTheSurveyInTheBrowser() {
        start();
        tap(R.id.pollingButton);
        Intent browser = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The poll entry opens the survey address in a browser, with no dialog in between.
        assertEquals("https://example.com/survey", browser.getDataString());
    }

    @Test
    public void screensReportTheirNamesToAnalytics() {
        start();
        // Visits the screen shown after start, then the settings screen, then the manual activity,
        // each settled so its hit is logged.
        open(R.id.settingsButton);
        tap(R.id.manualButton);
        host.settle();
        List<String> hits = new ArrayList<>();
        // Analytics hits are read from the log entries with the Analytics tag. Each visited
        // screen's name must appear as a cd= parameter in one of them.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) hits.add(item.msg);
        for (String screen : new String[]{"Target", "Settings", "Manual"}) {
            assertTrue(screen, hits.toString().contains("&cd=" + screen));
        }
    }
}
