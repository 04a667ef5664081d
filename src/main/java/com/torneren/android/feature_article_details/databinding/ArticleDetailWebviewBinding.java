/*
 * View binding for the article embed layout. inflate creates the view and adds it to parent only
 * when asked, and then passes it to bind. bind looks up the top margin and then the web view by id
 * beneath rootView, casts the root to LinearLayout, and builds the binding only when both are
 * found.
 */
package com.torneren.android.feature_article_details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;
import com.torneren.android.app.customview.DetailWebview;

/**
 * Binds the views of article_detail_webview. Both views are required, so bind either returns an
 * instance with all fields set or throws.
 */
public final class ArticleDetailWebviewBinding implements ViewBinding {
    public final View topMargin;
    public final DetailWebview webview;
    private final LinearLayout rootView;

    private ArticleDetailWebviewBinding(LinearLayout rootView, View topMargin, DetailWebview webview) {
        this.rootView = rootView;
        this.topMargin = topMargin;
        this.webview = webview;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * parent only supplies layout params to the inflater; with attachToParent true the root is
     * added to it by hand, so parent must then be non-null.
     */
    public static ArticleDetailWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, inflate returns the layout root rather than parent, so bind
        // searches the right tree.
        View root = inflater.inflate(R.layout.article_detail_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ArticleDetailWebviewBinding bind(View rootView) {
        // id names the view being looked up, so a failure reports the first one missing.
        int id = R.id.topMargin;
        View topMargin = ViewBindings.findChildViewById(rootView, id);
        if (topMargin != null) {
            id = R.id.webview;
            // The cast assumes this id sits on a DetailWebview. Any other view type there throws
            // ClassCastException.
            DetailWebview webview = (DetailWebview) ViewBindings.findChildViewById(rootView, id);
            if (webview != null) {
                // The cast of the root also throws ClassCastException if the layout root is not a
                // LinearLayout.
                return new ArticleDetailWebviewBinding((LinearLayout) rootView, topMargin, webview);
            }
        }
        // Example: if topMargin is found but webview is not, id still holds R.id.webview, so the
        // message names the web view's resource rather than the margin's.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
