// Stand-in for the DCloud 5+ runtime: a web app window; its main view holds the web view.
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IFrameView {
    View obtainMainView();
}
