/*
 * Creates a WebView in code, turns JavaScript on, and loads the URL from the fragment's "htmlUrl"
 * argument.
 */
package com.lorvaria.cleaner.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

/** A home tab of type "web": a WebView that loads the tab's page, htmlUrl. */
@Route(path = "/web/CommonWebViewFragment")
public class CommonWebViewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        // requireArguments throws when the fragment was created without arguments.
        webView.loadUrl(requireArguments().getString("htmlUrl"));
        return webView;
    }
}
