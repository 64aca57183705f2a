/*
 * Pager adapter with one page entry per position, keyed 0 to size-1 in the supplied map. Each
 * instantiated position gets a SinglePageViewAttacher, which is kept in a map until it is
 * destroyed. The initial page loads its original image only on its first creation, while other
 * pages load thumbnails.
 */
package viewer.viewer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import viewer.attacher.IAttacher;
import viewer.attacher.SinglePageViewAttacher;
import viewer.model.EfileObj;
import viewer.view.ReadViewGroup;

public class SinglePagePagerAdapter extends PagerAdapter {
	private String TAG = "SinglePagePagerAdapter";
	private Map<Integer,IAttacher> map = new HashMap<Integer,IAttacher>();
	private Map<Integer,EfileObj> mEfileObjMap = new HashMap<Integer,EfileObj>();
	private View.OnClickListener mPhotoViewClickListener;
	private int mInitPage =0;
	private boolean isInitialed = false;
	private int mSize;
	private Context mContext;
	
	public SinglePagePagerAdapter(Context context, Map<Integer, EfileObj> map, 
			int initPage, View.OnClickListener l) {
		mContext = context;
		mInitPage = initPage;
		mPhotoViewClickListener = l;
		mEfileObjMap = map;
		mSize = mEfileObjMap.size();
	}
	
	public IAttacher getViewAttacher(int position) {
		return map.get(position);
	}
	
	@Override
	public int getCount() {

		return mSize;
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		ReadViewGroup view = new ReadViewGroup(mContext);
		view.setOnPhotoViewClickListener(mPhotoViewClickListener);
		container.addView(view);
		Log.d(TAG, "instantiateItem:"+position);
		// An entry must exist for every position below getCount, or the attacher receives null.
		EfileObj mObj = mEfileObjMap.get(position);
		SinglePageViewAttacher attacher = new SinglePageViewAttacher(mContext, view, 
				mObj, position);
		map.put(position, attacher);

		if (!isInitialed && mInitPage == position) {
			isInitialed = true;
			attacher.loadImage(IAttacher.LoadImageType.ORIGINAL);
		}
		else
			attacher.loadImage(IAttacher.LoadImageType.THUMBNAIL);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		// The map entry is removed even when no attacher was stored for this position.
		if (map.get(position) != null)
			map.get(position).destroy();
		map.remove(position);
		container.removeView((View) object);
		Log.d(TAG, "destroyItem:"+position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	public void destroy() {
		Iterator<Map.Entry<Integer, IAttacher>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, IAttacher> entry = iterator.next();
			IAttacher attacher = entry.getValue();
			attacher.destroy();
		}
		// The entry map is left intact here, so bookmark and page-index queries still work after
		// destroy.
		map.clear();
		
		isInitialed = false;
	}
	
	public boolean isAllowBookMark(int index) {
		return mEfileObjMap.get(index).getType() != EfileObj.EfileType.TYPE_AD;
	}
	
	public int getPageIndexWithoutAd(int index) {
		// Counts the non-ad entries before index with no further adjustment; e.g. index 10 with 2
		// ads among entries 0 to 9 returns 8.
		int point = 0;
		for (int i = 0; i < index; i++) {
			if (mEfileObjMap.get(i).getType() != EfileObj.EfileType.TYPE_AD) {
				++point;
			}
		}
		return point;
	}
}
