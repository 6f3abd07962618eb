package MelnoVio;

/**
 * Built and dropped by SplashCanvas and MainCanvas; nothing is called on it.
 */
final class Intro
{
}
