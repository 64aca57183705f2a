/*
 * Image-loader target for full-size page loads: its id is the view's base id plus the page index,
 * its size is fixed, and its set-image hooks do nothing.
 */
package viewer.ViewAware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;

public class ReadViewAware extends ViewAware {
    private int mID;

    public ReadViewAware(View imageView, int ID) {
        super(imageView);
        mID = ID;
    }

    @Override
    public int getWidth() {
        // Fixed at 9999 instead of the view's measured size, so the size given to the loader does
        // not depend on layout.
        return 9999;
    }

    @Override
    public int getHeight() {
        return 9999;
    }
    @Override
    public int getId() {
        int i = super.getId();
        return i + mID;
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {

    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {

    }
}
