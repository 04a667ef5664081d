// Stand-in for androidx.viewbinding's ViewBinding, which no registry serves (the Android Gradle
// plugin supplies it): a binding of a layout's views, with the layout's root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
