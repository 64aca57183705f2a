package tw.com.sellania.autonet;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Thumbnail strip of Type3ContentActivity: item i is the image file stored under key i.
 */
@SuppressWarnings("deprecation")
public class GalleryAdapter extends BaseAdapter {

	private Context context;
	private SparseArray<String> thumbPaths;
	private int width, height;

	public GalleryAdapter(Context context, SparseArray<String> thumbPaths,
			int longEdge, int shortEdge) {
		this.context = context;
		this.thumbPaths = thumbPaths;
		// A thumbnail is a tenth of the long edge wide and a sixth of the short edge high.
		width = longEdge / 10;
		height = shortEdge / 6;
	}

	@Override
	public int getCount() {
		return thumbPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return thumbPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			image.setLayoutParams(new Gallery.LayoutParams(width, height));
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		image.setImageBitmap(BitmapFactory.decodeFile(thumbPaths.get(position)));
		return image;
	}
}
