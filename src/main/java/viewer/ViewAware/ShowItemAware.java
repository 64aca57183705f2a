/*
 * Image-loader target whose size is the width and height passed to the constructor rather than the
 * view's measured size. Its id is the view's base id plus the given ID, and its set-image hooks do
 * nothing, leaving the loaded image to a listener.
 */
package viewer.ViewAware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;

public class ShowItemAware extends ViewAware {
    private int mID;
    private int mWidth;
    private int mHeight;

    public ShowItemAware(View imageView, int ID,int width,int height) {
        super(imageView);
        mID = ID;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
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
