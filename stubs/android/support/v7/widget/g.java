// Stand-in for a support-library view class that the published support library does not hold
// under this name: a plain View.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class g extends View {
    public g(Context context) {
        super(context);
    }
}
