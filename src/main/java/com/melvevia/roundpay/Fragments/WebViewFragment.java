/*
 * Shows one of two fixed web pages in a WebView with JavaScript enabled, chosen by the "from"
 * argument. The app version from Preferences is shown below the page. With no arguments bundle,
 * "from" keeps its default and the about page loads.
 */
package com.melvevia.roundpay.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.Preferences;

public class WebViewFragment extends Fragment {

    TextView tvVersion;
    /**
     * Default used when no arguments bundle is passed. Only "about" and "contact" load a page; any
     * other value loads nothing.
     */
    String from = "about";
    Preferences pref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);

        pref=new Preferences(getActivity());

        if(getArguments()!=null){
            from = getArguments().getString("from");
            Log.e("fromm",from);
        }

        WebView webView = view.findViewById(R.id.webView);
        // Enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);

        if(from.equals("about"))
            webView.loadUrl("https://company.example/about.aspx");
        else if(from.equals("contact"))
            webView.loadUrl("https://company.example/contact.aspx");

        // Force links and redirects to open in the WebView instead of in a browser
        webView.setWebViewClient(new WebViewClient());

        tvVersion = view.findViewById(R.id.tv_version);
        // Shows the version string kept in Preferences under ApplicationConstant.INSTANCE.Version,
        // with "Version :" in front of it.
        tvVersion.setText("Version :"+pref.get(ApplicationConstant.INSTANCE.Version));

        return view;
    }

}
