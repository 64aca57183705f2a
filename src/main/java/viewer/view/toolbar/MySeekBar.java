package viewer.view.toolbar;

import android.content.Context;
import android.widget.SeekBar;

import viewer.utils.ItemSpec;

/**
 * Seek bar whose width comes from the ItemSpec tag and whose height is its own.
 */
public class MySeekBar extends SeekBar {

	public MySeekBar(Context context) {
		super(context);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ItemSpec spec = (ItemSpec) getTag();
		this.setMeasuredDimension(spec.width, getMeasuredHeight());
	}
}
