/*
 * Binds a list of Type3Object items to rows of the type_list_cell layout. Each row shows the
 * item's image through one shared ImageLoader, plus its title and subtitle, and both texts get the
 * platform's large text appearance on every bind.
 */
package tw.com.vw.autonet;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import tw.com.sellania.autonet.*;

public class Type3Adapter extends BaseAdapter {

	/**
	 * One loader is made in the constructor and used for the image of every row.
	 */
	private ImageLoader loader;
	private LayoutInflater inflater;
	private Activity activity;
	private ArrayList<Type3Object> objects;
	private Context context;

	public Type3Adapter(Activity activity, Context context, ArrayList<Type3Object> objects) {
		this.activity = activity;
		this.context = context;
		this.objects = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = new ImageLoader(activity, context);
	}

	@Override
	public int getCount() {
		return this.objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when the list offers one. Its child views are looked up again
		// on every bind. Inflating with a null parent means the layout root's own layout
		// parameters are not applied.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.type_list_cell, null);
		}

		loader.DisplayImage(objects.get(position).getEfileImg(), activity, (ImageView) convertView.findViewById(R.id.imageView1));
		((TextView) convertView.findViewById(R.id.textView1)).setText(objects.get(position).getEfileTitle());
		((TextView) convertView.findViewById(R.id.textView2)).setText(objects.get(position).getEfileSubtitle());
		((TextView) convertView.findViewById(R.id.textView1)).setTextAppearance(context, android.R.style.TextAppearance_Large);
		((TextView) convertView.findViewById(R.id.textView2)).setTextAppearance(context, android.R.style.TextAppearance_Large);

		return convertView;
	}
}
