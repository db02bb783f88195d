package video.player.stream.config;

/**
 * The stream that PlayerActivity plays: MainActivity fills these before it starts the player.
 */
public class AppConfig {
    public static String url;
    public static String type;
    public static String userAgent;
    /** A JSON object of request header names to values, or null for none. */
    public static String headers;
}
