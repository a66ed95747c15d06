package com.dorbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorbeto.activity.ItemGridViewActivity;
import com.dorbeto.activity.LandingscreenActivity;
import com.dorbeto.activity.LoginActivity;
import com.dorbeto.activity.ShowBookmarksActivity;
import com.dorbeto.utils.OpenWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SideMenuTest extends AppTest {

    private ItemGridViewActivity list;

    @Before
    public void openTopic() {
        storeUser("alice", "Alice Adams");
        list = TopicListTest.open("Java");
    }

    private void choose(int item) {
        NavigationView nav = list.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
    }

    /** Opens the feedback dialog, types the text and sends it. */
    private Dialog sendFeedback(String text) {
        choose(R.id.nav_feedback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_feedbackText)).setText(text);
        dialog.findViewById(R.id.btn_sendFeedBack).performClick();
        return dialog;
    }

    @Test
    public void menuItemsDoTheirPart() {
        assertEquals("Alice Adams", text(((NavigationView) list.findViewById(R.id.nav_view)).getHeaderView(0), R.id.user_name));

        sendFeedback("More articles on Kotlin, please");
        waitFor(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.feedback().contains("alice: More articles on Kotlin, please"));

        choose(R.id.nav_privacyPolicy);
        OpenWebView page = follow(list, OpenWebView.class);
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.contains("emailId=alice@company.example"));

        choose(R.id.nav_camera);
        follow(list, LandingscreenActivity.class);
        choose(R.id.nav_gallery);
        assertEquals("Bookmarks", follow(list, ShowBookmarksActivity.class).getIntent().getStringExtra("Topic_Name"));

        choose(R.id.nav_slideshow);
        follow(list, LoginActivity.class);
        assertEquals("Unknown", storedUser());
        follow(launch(), LoginActivity.class);
    }

    @Test
    public void emptyFeedbackIsRefused() {
        int before = server.feedback().size();
        Dialog dialog = sendFeedback("");
        assertEquals("You must enter feedback before sending", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(before, server.feedback().size());
    }
}
