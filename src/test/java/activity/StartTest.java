/*
 * Robolectric tests of the splash screen and its agreement dialog. Agreeing stores a flag in
 * SpUtils and starts the main screen after a delay. Disagreeing ends the splash and never starts
 * anything. The two links in the dialog text open BrowserActivity with their title and url. Since
 * the flag stays in SpUtils, a second splash in the same test skips the dialog. A dialog left
 * showing is closed after each test.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.TestVideos;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import dialog.ServiceAgreementDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void closeDialog() {
        TestVideos.closeLatestDialog();
    }

    /**
     * Asserts nothing has started yet, advances the main looper 1.5 seconds, then returns the
     * Intent started in that time, or null if there was none.
     */
    private static Intent startedAfterDelay(SplashActivity splash) {
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void agreeStoresTheFlagAndOpensMainAfterTheDelay() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // vvvvv is visible while the dialog asks, and gone once the user agrees.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.vvvvv).getVisibility());

        dialog.findViewById(R.id.sa_agree).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(SpUtils.getInstance().getBoolean(ServiceAgreementDialog.IS_CONFIRM_USER_AGREEMENT));
        assertEquals(View.GONE, splash.findViewById(R.id.vvvvv).getVisibility());
        assertEquals(MainActivity.class.getName(), startedAfterDelay(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second launch skips the dialog.
        SplashActivity again = Robolectric.setupActivity(SplashActivity.class);
        // Compared by identity: the latest dialog is still the first one, so the second launch
        // showed no new dialog.
        assertTrue(dialog == ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), startedAfterDelay(again).getComponent().getClassName());
    }

    @Test
    public void disagreeClosesTheSplashAndOpensNothing() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.sa_disagree).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(SpUtils.getInstance().getBoolean(ServiceAgreementDialog.IS_CONFIRM_USER_AGREEMENT));
        // Waits longer than the agree path needs, to show that no delayed start is pending after a
        // refusal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void agreementLinksOpenTheirPagesInTheBrowser() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.sa_content);
        Spanned text = (Spanned) content.getText();
        String[][] links = {{"《隐私政策》", "隐私政策", MainActivity.XY_POLICY}, {"《用户协议》", "用户协议", MainActivity.XY_USER}};
        for (String[] link : links) {
            // Finds each link text in the Spanned content and calls the ClickableSpan over it
            // directly, as a tap on the link would.
            int at = text.toString().indexOf(link[0]);
            text.getSpans(at, at + link[0].length(), ClickableSpan.class)[0].onClick(content);
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(link[1], intent.getStringExtra("title"));
            assertEquals(link[2], intent.getStringExtra("url"));

            // Builds the browser from the same Intent. It must show the title, load exactly that
            // url, and finish on iv_title_left.
            BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
            assertEquals(link[1], ((TextView) browser.findViewById(R.id.tv_title_tetxt)).getText().toString());
            assertEquals(link[2], shadowOf((WebView) browser.findViewById(R.id.wv_help)).getLastLoadedUrl());
            browser.findViewById(R.id.iv_title_left).performClick();
            assertTrue(browser.isFinishing());
        }
    }
}
