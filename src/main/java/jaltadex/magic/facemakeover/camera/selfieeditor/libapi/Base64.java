/*
 * Encodes bytes as Base64 on a single line, because NO_WRAP leaves out line breaks.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor.libapi;

public class Base64 {
    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
