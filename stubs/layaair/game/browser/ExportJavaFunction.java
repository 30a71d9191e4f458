// Stand-in for the game engine's Java-to-JS bridge: the log line is what the JS side would receive.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
	public static void CallBackToJS(Class<?> cls, String eventName, String param) {
		Log.i("ExportJavaFunction", cls.getSimpleName() + "." + eventName + "(" + param + ")");
	}
}
