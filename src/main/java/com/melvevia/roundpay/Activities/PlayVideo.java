/*
 * Reads the static title and id that Home set before this screen starts, and plays the video
 * through the YouTube embed URL with autoplay.
 */
package com.melvevia.roundpay.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melvevia.roundpay.Fragments.Home;
import com.melvevia.roundpay.R;

/** Plays the gallery video Home chose (Home.videoId, a YouTube video id) under its title Home.videoTitle. */
public class PlayVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        ((TextView) findViewById(R.id.tv_title)).setText(Home.videoTitle);
        WebView webView = findViewById(R.id.webView);
        // The embedded player needs JavaScript. The plain WebViewClient keeps page loads inside
        // this WebView instead of handing them to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://www.youtube.com/embed/" + Home.videoId + "?autoplay=1");
    }
}
