package app.download.core;

/**
 * Download settings; debug turns on the receiver's logs.
 */
public class AppConfig {
    public static final AppConfig settings = new AppConfig();

    public boolean debug;
}
