// Stand-in for the skin (theme) library (solid.ren.skinlibrary): its settings. No skins are
// loaded here; it keeps the debug switch. Written from the app's callers.
package solid.ren.skinlibrary;

public class SkinConfig {
    private static boolean sDebug = false;

    private SkinConfig() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
