/*
 * Callback telling the video view that asynchronous media preparation has finished.
 */
package viewer.view;

public interface onPrepareListener {
    public void onPrepareFinish();
}
