// Stand-in for the runtime that runs the ad SDK's hidden method bodies by method id. It runs
// none and decodes nothing: each call returns its type's default (0, false, null or nothing).
package yaq;

public class gdtadv {
    public static int getIresult(int methodId, int version, Object... args) {
        return 0;
    }

    public static boolean getZresult(int methodId, int version, Object... args) {
        return false;
    }

    public static Object getobjresult(int methodId, int version, Object... args) {
        return null;
    }

    public static void getVresult(int methodId, int version, Object... args) {
    }
}
