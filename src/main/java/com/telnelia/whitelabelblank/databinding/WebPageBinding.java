/*
 * Binds the web_page layout's toolbar, WebView and progress bar. inflate creates the tree detached
 * and attaches it to parent only when attach is true. The private constructor then finds each of
 * the three views by id once.
 */
package com.telnelia.whitelabelblank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle;

import ua.com.evos.taxi7979.R;

public final class WebPageBinding implements ViewBinding {
  private final View root;
  public final ActionBarBackTitle toolbar;
  public final WebView webView;
  public final ProgressBar progressBar;

  private WebPageBinding(View root) {
    this.root = root;
    toolbar = root.findViewById(R.id.toolbar);
    webView = root.findViewById(R.id.webView);
    progressBar = root.findViewById(R.id.progressBar);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static WebPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(R.layout.web_page, parent, false);
    // parent may be null only when attach is false.
    if (attach) parent.addView(root);
    return new WebPageBinding(root);
  }
}
