/*
 * Adapter that shows each AutoNetObject as a type_list_cell row, with its channel image drawn
 * through an ImageLoader and its title in a text view. Rows are recycled, and the adapter keeps
 * the list it is given rather than a copy.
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

/**
 * The channel list: row i shows channel i, so outlineClick can index the same list by position.
 */
public class IndexAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private ImageLoader loader;

	private ArrayList<AutoNetObject> objects;

	public IndexAdapter(Activity activity, Context context,
			ArrayList<AutoNetObject> objects) {
		this.activity = activity;
		this.objects = objects;
		// One loader per adapter; making it also sets up the shared AutoNet folder if no loader
		// has done so yet.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old views, so both the image and the title below are set again
		// for the new position.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.type_list_cell, null);

		loader.DisplayImage(objects.get(position).getChannelImg(), activity,
				(ImageView) convertView.findViewById(R.id.imageView1));

		((TextView) convertView.findViewById(R.id.textView1)).setText(objects
				.get(position).getTitle());

		return convertView;
	}
}
