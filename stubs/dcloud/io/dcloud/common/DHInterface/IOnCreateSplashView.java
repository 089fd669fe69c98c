// Stand-in for the DCloud 5+ runtime: the host's splash, shown while a web app starts.
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface IOnCreateSplashView {
    Object onCreateSplash(Context context);

    void onCloseSplash();
}
