/*
 * View binding for a layout whose root LinearLayout is itself the video player container. inflate
 * creates the view, adds it to parent only when asked, and then hands it to bind. bind casts the
 * root and stores the same view both as the root and as the container.
 */
package com.torneren.android.feature_article_details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.torneren.android.app.R;

/**
 * Binds the views of article_detail_connatix, whose root is the player container itself.
 */
public final class ArticleDetailConnatixBinding implements ViewBinding {
    public final LinearLayout connatixContainer;
    private final LinearLayout rootView;

    private ArticleDetailConnatixBinding(LinearLayout rootView, LinearLayout connatixContainer) {
        this.rootView = rootView;
        this.connatixContainer = connatixContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * parent only supplies layout params to the inflater; with attachToParent true the root is
     * added to it by hand, so parent must then be non-null.
     */
    public static ArticleDetailConnatixBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, inflate returns the layout root rather than parent. bind
        // needs that root for its cast.
        View root = inflater.inflate(R.layout.article_detail_connatix, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ArticleDetailConnatixBinding bind(View rootView) {
        // The root is the container; a layout with another root type fails with a
        // ClassCastException.
        LinearLayout connatixContainer = (LinearLayout) rootView;
        // Both fields hold one object, so getRoot() and connatixContainer are the same view.
        return new ArticleDetailConnatixBinding(connatixContainer, connatixContainer);
    }
}
