/*
 * Checks links opened from outside the app. With a stored user, the link goes straight to its
 * article; without one, it goes through login and back to the link screen. A link lacking either
 * its id or its topic closes without starting anything.
 */
package com.dorbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.dorbeto.activity.DeepLinkActivity;
import com.dorbeto.activity.LoginActivity;
import com.dorbeto.activity.TopicDetailsActivity;

import org.junit.Test;

public class DeepLinkTest extends AppTest {

    private static final String LINK = "https://intranet.company.example/articles?id=a4&topic_name=Android";

    private static DeepLinkActivity openLink() {
        return start(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
    }

    private static void assertOpensArticle(DeepLinkActivity link) {
        TopicDetailsActivity article = ArticleTest.shown(follow(link, TopicDetailsActivity.class));
        // The article must be told through "SourceFlag" that it came from a link.
        assertEquals("deeplink", article.getIntent().getStringExtra("SourceFlag"));
        assertEquals("Android layouts", text(article, R.id.topicDetails_heading));
        assertEquals("Cy Coder | Android", text(article, R.id.topicDetails_owner));
    }

    @Test
    public void linkOpensItsArticleWhenLoggedIn() {
        storeUser("bob", "Bob Brown");
        assertOpensArticle(openLink());
    }

    @Test
    public void linkOpensItsArticleAfterLogin() {
        // No user is stored here, so the link screen sends the user to login and marks the intent
        // with "Class_NamE" so that login returns to it.
        LoginActivity login = follow(openLink(), LoginActivity.class);
        assertEquals("Deeplink", login.getIntent().getStringExtra("Class_NamE"));
        ((EditText) login.findViewById(R.id.et_userName)).setText("bob");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret2");
        login.findViewById(R.id.btn_login).performClick();
        // Login finishes only after an accepted answer has stored the user, so this waits for the
        // server.
        waitFor(login::isFinishing);

        assertOpensArticle(follow(login, DeepLinkActivity.class));
    }

    @Test
    public void linkWithoutIdOrTopicClosesAndOpensNothing() {
        storeUser("bob", "Bob Brown");
        // Each link drops one of the two query parameters.
        for (String link : new String[] {"https://intranet.company.example/articles?topic_name=Android",
                "https://intranet.company.example/articles?id=a4"}) {
            DeepLinkActivity activity = start(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
