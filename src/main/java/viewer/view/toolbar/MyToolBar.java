/*
 * Lays out a fixed five-slot horizontal bar sized by an ItemSpec in its own tag, matched by child
 * index: a square button, a text view, a filler view, a second text view and a square button at
 * the right. onMeasure builds per-slot ItemSpecs and passes them to the children through their
 * tags before measuring them, hiding a text or filler slot that does not fit. onLayout then places
 * the children left to right, centred vertically. A one-shot pre-draw listener later rescales the
 * text views to their measured height.
 */
package viewer.view.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import viewer.utils.ItemSpec;
import viewer.utils.Utils;

public class MyToolBar extends RelativeLayout {
	private String TAG = "MyToolBar";
	private ItemSpec mBtnSpec;
	private ItemSpec mTextSpec;
	private ItemSpec mSeekSpec;
	private int BUTTON_PADDING = 10;
	private Context mContext;
	public MyToolBar(Context context) {
		super(context);
		mContext = context;
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
          
            @Override 
            public boolean onPreDraw() { 
                // Runs once: size the text views to fit their measured height
                getViewTreeObserver().removeOnPreDrawListener(this);  
                for (int i = 0; i < getChildCount(); i++) {
					View childView = getChildAt(i);
					if (childView instanceof MyTextView) {
						// Converts the measured height with Utils.convertPixelToDp, truncates it
						// and subtracts 2; the one-argument setTextSize takes sp units.
						float px = Utils.convertPixelToDp(childView.getMeasuredHeight(), mContext);
						((TextView)childView).setTextSize((int)px-2);
					}
				}
                // Returning false cancels this draw pass, so the next pass uses the new text
                // sizes.
                return false;  
            }  
        }); 
	}
	
	public MyToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The bar's size comes only from its tag ItemSpec and ignores the incoming measure specs,
		// so the tag must be set before the first measure.
		ItemSpec spec = (ItemSpec) getTag();
		this.setMeasuredDimension(spec.width, spec.height);
		mBtnSpec = new ItemSpec();
		// Buttons are square, with a side equal to the bar height minus padding on both sides;
		// e.g. a height of 100px with 20px padding gives a 60px square.
		mBtnSpec.height = spec.height - dpToPx(BUTTON_PADDING)*2;
		mBtnSpec.width = spec.height - dpToPx(BUTTON_PADDING)*2;
		
		mTextSpec = new ItemSpec();
		mTextSpec.height = spec.height - dpToPx(BUTTON_PADDING)*2;
		mTextSpec.width = 0;
		
		mSeekSpec = new ItemSpec();
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			childView.forceLayout();
			switch (i) {
			case 0:
				childView.setTag(mBtnSpec);
				childView.measure(widthMeasureSpec, heightMeasureSpec);
				break;
			case 1:
				childView.setTag(mTextSpec);
				childView.measure(widthMeasureSpec, heightMeasureSpec);
				// A text slot stays visible only if two buttons, twice its own width and two
				// paddings fit; e.g. width 400, buttons 60 and padding 20 allow text up to 120px.
				if (mBtnSpec.width*2 + childView.getMeasuredWidth()*2 + dpToPx(BUTTON_PADDING)*2 > getMeasuredWidth()) {
					childView.setVisibility(GONE);
					break;
				}
				childView.setVisibility(VISIBLE);
				break;
			case 2:
				mSeekSpec.height = 0;
				// The filler gets what is left after two button widths, two widths of child 1 and
				// four paddings. It relies on children 0 and 1 having been measured earlier in
				// this loop.
				mSeekSpec.width = getMeasuredWidth()-getChildAt(0).getMeasuredWidth()*2-getChildAt(1).getMeasuredWidth()*2-dpToPx(BUTTON_PADDING)*4;
				if (mSeekSpec.width <= 0) {
					mSeekSpec.width = 0;
					childView.setVisibility(GONE);
					break;
				}
				childView.setVisibility(VISIBLE);
				childView.setTag(mSeekSpec);
				childView.measure(widthMeasureSpec, heightMeasureSpec);
				break;
			case 3:
				childView.setTag(mTextSpec);
				childView.measure(widthMeasureSpec, heightMeasureSpec);
				if (mBtnSpec.width*2 + childView.getMeasuredWidth()*2 + dpToPx(BUTTON_PADDING)*2 > getMeasuredWidth()) {
					childView.setVisibility(GONE);
					break;
				}
				childView.setVisibility(VISIBLE);
				break;
			case 4:
				childView.setTag(mBtnSpec);
				childView.measure(widthMeasureSpec, heightMeasureSpec);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// nL is the running left edge. After the first button it skips the button plus padding on
		// both sides, and the middle slots then sit flush against each other.
		int nL = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			int centerT = getMeasuredHeight()/2-childView.getMeasuredHeight()/2;
			switch (i) {
			case 0:
				childView.layout(nL+dpToPx(BUTTON_PADDING), centerT, childView.getMeasuredWidth()+nL+dpToPx(BUTTON_PADDING), childView.getMeasuredHeight()+centerT);
				nL = nL + childView.getMeasuredWidth() + dpToPx(BUTTON_PADDING)*2;
				break;
			case 1:
				childView.layout(nL, centerT, childView.getMeasuredWidth()+nL, childView.getMeasuredHeight()+centerT);
				nL = nL + childView.getMeasuredWidth();
				break;
			case 2:
				childView.layout(nL, centerT, childView.getMeasuredWidth()+nL, childView.getMeasuredHeight()+centerT);
				nL = nL + childView.getMeasuredWidth();
				break;
			case 3:
				childView.layout(nL, centerT, childView.getMeasuredWidth()+nL, childView.getMeasuredHeight()+centerT);
				nL = nL + childView.getMeasuredWidth();
				break;
			case 4:
				// The last button is pinned one padding in from the right edge, regardless of nL.
				int ll = getMeasuredWidth()-dpToPx(BUTTON_PADDING)-childView.getMeasuredWidth();
				childView.layout(ll, centerT, childView.getMeasuredWidth()+ll, childView.getMeasuredHeight()+centerT);
				break;
			default:
				break;
			}
		}
	}
	
	public int dpToPx(int dp) {
	    DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
	    // Scales by the screen's horizontal xdpi over 160 rather than by the logical density; e.g.
	    // an xdpi of 320 turns 10dp into 20px.
	    int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       
	    return px;
	}
}
