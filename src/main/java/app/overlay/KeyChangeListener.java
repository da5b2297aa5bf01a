/*
 * Callback fired when the combined game-key state from keys or tilt changes.
 */
package app.overlay;

public interface KeyChangeListener
{
	void onGameKeyChanged();
}
