/*
 * Text view for toolbar items that keeps TextView's own measured width but forces its measured
 * height from an ItemSpec the parent stores in its tag.
 */
package viewer.view.toolbar;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import viewer.utils.ItemSpec;

public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Throws if no ItemSpec tag was set before measuring.
		ItemSpec spec = (ItemSpec) getTag();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(spec.width,
				MeasureSpec.AT_MOST);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		this.setMeasuredDimension(getMeasuredWidth(), spec.height);
	}
}
