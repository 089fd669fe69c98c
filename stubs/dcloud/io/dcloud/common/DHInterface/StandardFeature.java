// Stand-in for the DCloud 5+ runtime: base of a plug-in whose public (IWebview, JSONArray) methods a web app calls by name.
package io.dcloud.common.DHInterface;

import android.content.Context;
import android.os.Bundle;

public class StandardFeature {
    /** Called once when the app first creates the feature. */
    public void onStart(Context context, Bundle savedInstanceState, String[] pluginNames) {
    }
}
