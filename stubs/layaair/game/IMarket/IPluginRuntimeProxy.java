// Stand-in for the game engine's runtime proxy type: the engine (a renderer) is not rebuilt here.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
