package MelnoVio;

public final class GameSettings {
    /**
     * An Integer for the screenWidth of the Canvas
     */
    public static int screenWidth = 240;
    /**
     * An Integer for the screenHeight of the Canvas
     */
    public static int screenHeight = 400;
    /**
     * Copied from ApplicationMidlet at class load, so the MIDlet constructor must run before this
     * class is first used.
     */
    public static final String storeName;
    /**
     * Application Id
     */
    public static final String appId;

    static {
        int[] offsets = {0, 2, 32, 36, 40, 44, 48, 52, 57, 61, 66, 69, 74, 76};
        storeName = ApplicationMidlet.appStore;
        appId = ApplicationMidlet.appId;
    }

}
