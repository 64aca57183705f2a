/*
 * Image-loader target for thumbnail loads of one page, wrapping a ReadViewGroup. Its scale type
 * follows the group's first child when that child is a PhotoView. Its id is offset by the page
 * index, so loads for different pages are told apart. The two set-image hooks do nothing, so the
 * loading listener has to place the bitmap.
 */
package viewer.ViewAware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

import uk.co.senab.photoview.PhotoView;

import viewer.view.ReadViewGroup;

public class ReadThumbViewAware extends ViewAware {
    private String TAG = "ReadThumbViewAware";

    private int mID;

    public ReadThumbViewAware(View imageView, int ID) {
        super(imageView);
        mID = ID;

        Log.i(TAG, "id:" + ID);
    }

    @Override
    public ViewScaleType getScaleType() {
        // The wrapped view is cast to ReadViewGroup, so this target must only be built around one.
        ReadViewGroup view = (ReadViewGroup) viewRef.get();
        if ((view.getChildAt(0) != null) && (view.getChildAt(0) instanceof PhotoView)) {
            return ViewScaleType.fromImageView((PhotoView) (view.getChildAt(0)));
        } else {
            return super.getScaleType();
        }
    }

    @Override
    public int getId() {
        int i = super.getId();
        // Example: a base id of 1000 and a page index of 3 give 1003.
        return i + mID;
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {

    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {

    }
}
