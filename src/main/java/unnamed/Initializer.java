package unnamed;

/**
 * Built and dropped by GameView; nothing is called on it.
 */
public final class Initializer {
}
