/*
 * Surface view that takes its size from an ItemSpec tag and never claims touches.
 */
package viewer.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;

import viewer.utils.ItemSpec;

public class MySurfaceView extends SurfaceView {
    public MySurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning false leaves the gesture unconsumed, so its later events are not delivered
        // here.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The tag must hold an ItemSpec; the parent's measure specs are ignored.
        ItemSpec spec = (ItemSpec) getTag();
        setMeasuredDimension(spec.width, spec.height);
    }
}
