package app.callback;

/**
 * Listener of the on-screen keypad (KeyboardAdapter); its holder is SetupHolder.
 */
public interface KeyClickListener {
}
