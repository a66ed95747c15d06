/*
 * Receives a link that opens the app, saves it in the "MyPrefs" preferences, and then either sends
 * a user with no stored name to the login screen or pulls the article id and topic name out of the
 * link and opens the article details screen. When started without link data, it reads the link
 * saved earlier and opens that article in the same way.
 */
package com.dorbeto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.dorbeto.R;

public class DeepLinkActivity extends AppCompatActivity {

    /**
     * Values parsed out of the link and passed on as the "topics_id" and "Topic_Name" extras.
     */
    String articleId,topic_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Uri data = this.getIntent().getData();

        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // "Unknown" is the default that marks no logged-in user; it is tested below to choose
        // between login and opening the article.
        String userNameFromSharedPref = sharedpreferences.getString("userNameKey", "Unknown");
        SharedPreferences.Editor editor = sharedpreferences.edit();

        if (data != null) {


            String articleURL = data.toString();
            Log.i("articleURL",articleURL);

            // A link without an id or a topic name names no article: close without opening one.
            if (!articleURL.contains("id=") || !articleURL.contains("topic_name=")) {
                finish();
                return;
            }

            // Stored before the login check so that a later start without link data can read the
            // same link back.
            editor.putString("Article Url", articleURL);
            editor.apply();


            if(userNameFromSharedPref.equals("Unknown")){
                //Not LoggedIn

                Intent topics_intent = new Intent(DeepLinkActivity.this,LoginActivity.class);
                topics_intent.putExtra("Class_NamE","Deeplink");
                startActivity(topics_intent);


            }else{

                //Already Logged In

                Log.i("articleURL - 2",articleURL);

                // For a link ending "?id=42&topic_name=News", splitting on "id=" gives
                // "42&topic_name=News", cutting at "topic_name" leaves "42&", and dropping the
                // last character gives "42".
                String[] split = articleURL.split("id=");
                String intermidiateArticleId = split[1].split("topic_name")[0];
                articleId = intermidiateArticleId.substring(0,intermidiateArticleId.length() -1);
                Log.i("articleId",articleId);

                // The topic name is everything after "topic_name=", including any parameters that
                // follow it.
                String[] split2 = articleURL.split("topic_name=");
                topic_name = split2[1];
                Log.v("topic_name",topic_name);


                // The details screen gets an empty publish date and the "deeplink" source flag.
                Intent topics_intent = new Intent(DeepLinkActivity.this,TopicDetailsActivity.class);
                topics_intent.putExtra("topics_id",articleId);
                topics_intent.putExtra("Topic_Name",topic_name);
                topics_intent.putExtra("SourceFlag","deeplink");
                topics_intent.putExtra("published_at","");
                startActivity(topics_intent);
                overridePendingTransition(R.anim.right_in,R.anim.left_out);
                finish();


            }



        }else {

            // Parsed the same way as a fresh link, so the stored value must have the
            // id=...&topic_name=... shape.
            String articleURLafterlinked = sharedpreferences.getString("Article Url","Unknown");

            String[] split = articleURLafterlinked.split("id=");
            Log.i("articleURLafterlinked",articleURLafterlinked);
            String intermidiateArticleId = split[1].split("topic_name")[0];
            articleId = intermidiateArticleId.substring(0,intermidiateArticleId.length() -1);
            Log.i("articleId",articleId);

            String[] split2 = articleURLafterlinked.split("topic_name=");
            topic_name = split2[1];
            Log.v("topic_name",topic_name);


            Intent topics_intent = new Intent(DeepLinkActivity.this,TopicDetailsActivity.class);
            topics_intent.putExtra("topics_id",articleId);
            topics_intent.putExtra("Topic_Name",topic_name);
            topics_intent.putExtra("SourceFlag","deeplink");
            topics_intent.putExtra("published_at","");
            startActivity(topics_intent);
            overridePendingTransition(R.anim.right_in,R.anim.left_out);
            finish();
        }

    }
}
