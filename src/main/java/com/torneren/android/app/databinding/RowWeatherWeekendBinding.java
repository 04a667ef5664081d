/*
 * Gives typed access to one weekend forecast row: a title, a description and an image under a
 * LinearLayout root. It has no parentless inflate, so each caller supplies the parent the row is
 * made for. bind then checks the three children in order and throws on the first missing id.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;

/**
 * Binds row_weather_weekend, one weekend forecast row. Every field is required.
 */
public final class RowWeatherWeekendBinding implements ViewBinding {
    public final TextView weekendRowDescriptionTv;
    public final ImageView weekendRowImg;
    public final TextView weekendRowTitleTv;
    private final LinearLayout rootView;

    private RowWeatherWeekendBinding(LinearLayout rootView, TextView weekendRowDescriptionTv, ImageView weekendRowImg, TextView weekendRowTitleTv) {
        this.rootView = rootView;
        this.weekendRowDescriptionTv = weekendRowDescriptionTv;
        this.weekendRowImg = weekendRowImg;
        this.weekendRowTitleTv = weekendRowTitleTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static RowWeatherWeekendBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params but is not attached here. With attachToParent true the
        // row is added by addView, and a null parent with true throws NullPointerException.
        View root = inflater.inflate(R.layout.row_weather_weekend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RowWeatherWeekendBinding bind(View rootView) {
        // Lookups run description, image, then title. That order decides which id the exception
        // names when several are absent; for example, a row lacking both image and title reports
        // weekendRowImg.
        int id = R.id.weekendRowDescriptionTv;
        TextView weekendRowDescriptionTv = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (weekendRowDescriptionTv != null) {
            id = R.id.weekendRowImg;
            ImageView weekendRowImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (weekendRowImg != null) {
                id = R.id.weekendRowTitleTv;
                TextView weekendRowTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (weekendRowTitleTv != null) {
                    // The cast assumes row_weather_weekend's root is a LinearLayout.
                    return new RowWeatherWeekendBinding((LinearLayout) rootView, weekendRowDescriptionTv, weekendRowImg, weekendRowTitleTv);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
