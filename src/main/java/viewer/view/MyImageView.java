package viewer.view;

import android.content.Context;
import android.widget.ImageView;

import viewer.utils.ItemSpec;

/**
 * Image view sized only by the ItemSpec tag, which must be set before measuring.
 */
public class MyImageView extends ImageView {
    public MyImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ItemSpec spec = (ItemSpec) getTag();
        setMeasuredDimension(spec.width, spec.height);
    }
}
