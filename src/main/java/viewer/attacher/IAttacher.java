/*
 * Lifecycle of one page's image loading: load, cancel, detach, destroy.
 */
package viewer.attacher;

public interface IAttacher {
    enum LoadImageType {
        ORIGINAL,
        THUMBNAIL,
    }

    void loadImage(LoadImageType type);

    void cancelDisplayTaskifNeed();

    void detached();

    void destroy();
}
