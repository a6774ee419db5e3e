/*
 * Holds the app-specific C2D_MESSAGE permission name, which is built from the package name, as a
 * constant.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jaltadex.magic.facemakeover.camera.selfieeditor.permission.C2D_MESSAGE";
    }
}
