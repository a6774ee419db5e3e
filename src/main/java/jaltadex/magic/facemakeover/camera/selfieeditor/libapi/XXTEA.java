// Stand-in for the XXTEA decoder of the hidden app keys: it decodes nothing and returns null.
package jaltadex.magic.facemakeover.camera.selfieeditor.libapi;

public class XXTEA {
    public static String decryptString(String data, String key) {
        // Ignores both arguments; every call returns null.
        return null;
    }
}
