// Stand-in for the DCloud 5+ runtime: a started web app.
package io.dcloud.common.DHInterface;

public interface IApp {
    IFrameView obtainWebAppRootView();

    void setIAppStatusListener(IAppStatusListener listener);

    interface IAppStatusListener {
        void onStart();

        boolean onStop();

        void onPause(IApp pApp, IApp pReceiver);

        String onStoped(boolean pIsFullStard, String pArguments);
    }
}
