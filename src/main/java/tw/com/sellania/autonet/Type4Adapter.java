/*
 * Feeds a ListView from an in-memory list of Type4Object rows, one type_list_cell per row showing
 * a loaded image, a title and a subtitle. The adapter keeps the caller's list object itself, so it
 * shows whatever that list holds when the view next asks for rows.
 */
package tw.com.sellania.autonet;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Type4Adapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private ImageLoader loader;

	private ArrayList<Type4Object> objects;

	public Type4Adapter(Activity activity, Context context,
			ArrayList<Type4Object> objects) {
		this.activity = activity;
		this.objects = objects;
		loader = new ImageLoader(activity, context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids stay stable only while the list order does
		// not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row arrives as convertView and is rebound in full below; a new row is
		// inflated with no parent.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.type_list_cell, null);

		loader.DisplayImage(objects.get(position).getListImg(), activity,
				(ImageView) convertView.findViewById(R.id.imageView1));

		((TextView) convertView.findViewById(R.id.textView1)).setText(objects
				.get(position).getListTitle());

		((TextView) convertView.findViewById(R.id.textView2)).setText(objects
				.get(position).getListSubtitle());

		return convertView;
	}
}
