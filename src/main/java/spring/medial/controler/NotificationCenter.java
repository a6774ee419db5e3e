package spring.medial.controler;

/**
 * Callback for MediaGalleryController: told when the media albums have loaded.
 */
public interface NotificationCenter {
    /**
     * Carries no arguments; it only signals that loading finished.
     */
    void didMediaLoaded();
}
