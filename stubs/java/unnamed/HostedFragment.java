// Stand-in for the fragment library's fragment: only its root view is used here.
package unnamed;

import android.view.View;

public class HostedFragment {
    public View mView;
}
