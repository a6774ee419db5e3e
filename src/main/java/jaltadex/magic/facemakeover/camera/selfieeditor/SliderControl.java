/*
 * A callback for a slider's value while dragging and on release.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

public class SliderControl {

    public interface SliderListener {
        void onStopTracking(int value);

        void onProgressChanged(int value);
    }
}
