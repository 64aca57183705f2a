/*
 * Binds a list of Type3Object entries to list rows, each showing an image fetched through
 * ImageLoader above a title and subtitle in large text. The adapter keeps a reference to the
 * caller's list rather than a copy, so getCount and getItem read whatever that list holds when the
 * view asks.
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

public class Type3Adapter extends BaseAdapter {

	private Activity activity;
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Type3Object> objects;
	private ImageLoader loader;

	public Type3Adapter(Activity activity, Context context,
			ArrayList<Type3Object> objects) {
		this.activity = activity;
		this.context = context;
		this.objects = objects;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One loader is created per adapter and shared by every row this adapter draws.
		loader = new ImageLoader(activity, context);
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
		// The position doubles as the id, so ids follow list order rather than the items
		// themselves.
		return position;
	}

	/**
	 * setTextAppearance(Context, int) is the deprecated overload, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows are reused, and a new row is inflated only when none is offered.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.type_list_cell, null);
		}

		// This runs for new and recycled rows alike, passing this position's image address so a
		// reused row is asked for the right picture.
		loader.DisplayImage(objects.get(position).getEfileImg(), activity,
				(ImageView) convertView.findViewById(R.id.imageView1));

		((TextView) convertView.findViewById(R.id.textView1)).setText(objects.get(position).getEfileTitle());
		((TextView) convertView.findViewById(R.id.textView2)).setText(objects.get(position).getEfileSubtitle());
		
		((TextView) convertView.findViewById(R.id.textView1)).setTextAppearance(context, android.R.style.TextAppearance_Large);
		((TextView) convertView.findViewById(R.id.textView2)).setTextAppearance(context, android.R.style.TextAppearance_Large);
		
		return convertView;
	}

}
