/* Stand-in for the LayaAir engine's bridge to the game's script (the engine is not part of this project):
 * it writes each script it is given to the log, so a run shows what the game would receive. */
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
