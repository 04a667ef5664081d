// Stand-in for androidx.viewbinding's ViewBindings, which no registry serves (the Android Gradle
// plugin supplies it): the view lookup the bindings' bind() methods use.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * findChildViewById returns plain View here, where androidx's version is generic and needs no
 * cast.
 */
public final class ViewBindings {
    private ViewBindings() {
    }

    /**
     * The first view with the id below rootView's children (rootView itself is not matched), or
     * null when rootView is no ViewGroup or holds no such view.
     */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int index = 0; index < rootViewGroup.getChildCount(); index++) {
            View view = rootViewGroup.getChildAt(index).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
