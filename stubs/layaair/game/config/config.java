// Stand-in for the game engine's settings: only the network-check flag, on.
package layaair.game.config;

public class config {
	private static final config sInstance = new config();
	public boolean m_bCheckNetwork = true;

	public static config GetInstance() {
		return sInstance;
	}
}
