/*
 * Shows one of three web pages in a WebView, with a matching toolbar title, chosen by the "from"
 * extra: "terms", "privacy" or "about". Any other value leaves the title unset and loads no page.
 */
package com.melvevia.roundpay.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvevia.roundpay.R;

public class WebviewActivity extends AppCompatActivity {
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); setContentView(R.layout.activity_webview);

        from = getIntent().getExtras().getString("from");
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The same three values are tested again below to choose the page, so adding a page means
        // changing both chains.
        if (from.equals("terms")) {
            toolbar.setTitle("Terms And Condition");
        } else if (from.equals("privacy")) {
            toolbar.setTitle("Privacy");
        } else if (from.equals("about")) {
            toolbar.setTitle("About");
        }
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow acts like the system back key.
                onBackPressed();
            }
        });
        WebView mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true); // enable javascript
        if (from.equals("terms")) {
            mWebView.loadUrl("https://payapp.example/contact.aspx");
        } else if (from.equals("privacy")) {
            mWebView.loadUrl("https://payapp.example/privacy-policy.aspx");
        } else if (from.equals("about")) {
            mWebView.loadUrl("https://payapp.example/about.aspx");
        }
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // links to a browser app.
        mWebView.setWebViewClient(new WebViewClient());
    }
}
