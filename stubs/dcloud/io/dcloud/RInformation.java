// Stand-in for the DCloud 5+ runtime: the app resources the runtime shows, looked up by name when the entry starts.
package io.dcloud;

public class RInformation {
    /** The app's "splash" drawable; set by EntryProxy.init (0 when the app has none). */
    public static int DRAWABLE_SPLASH;
}
