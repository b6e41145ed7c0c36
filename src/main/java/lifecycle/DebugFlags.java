/*
 * Holds one global debug switch, false until some code sets it.
 */
package lifecycle;

public class DebugFlags {
    public static boolean enabled;
}
