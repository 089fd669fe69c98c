// Stand-in for the DCloud 5+ runtime: the core the entry runs, as the SDK sees it.
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface ICore {
    Context obtainContext();

    void registerSysEventListener(ISysEventListener listener);

    interface ICoreStatusListener {
        void onCoreReady(ICore coreHandler);

        void onCoreInitEnd(ICore coreHandler);

        boolean onCoreStop();
    }
}
