/*
 * Lifecycle hooks a shown item view exposes for playback and teardown.
 */
package viewer.view;

public interface IShowItemView {
    public void destroy();
    public void autoPlayIfNeed();
    public void stopPlayIfNeed();
    public void detachedFromWindow();
}
