// Stand-in for the DCloud 5+ runtime: a receiver of the hosting activity's events.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {
    /** @return true when the event was taken, so the activity skips its default. */
    boolean onExecute(SysEventType pEventType, Object pArgs);

    enum SysEventType {
        onCreateOptionMenu, onKeyDown, onKeyUp, onKeyLongPress, onActivityResult,
        onPause, onResume, onNewIntent, onConfigurationChanged, onStop
    }
}
