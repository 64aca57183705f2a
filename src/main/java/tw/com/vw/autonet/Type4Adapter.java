/*
 * Feeds a list of Type4Object entries to an Android list, one row per entry. getView reuses the
 * recycled row when one is passed in, otherwise inflates type_list_cell, then fills the row's
 * image from the entry's image URL through an ImageLoader and its two text views from the entry's
 * title and subtitle.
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

public class Type4Adapter extends BaseAdapter{
	private Activity activity;
	private ArrayList<Type4Object> objects;
	private LayoutInflater inflater;
	private ImageLoader loader;
	
	public Type4Adapter(Activity a,Context context,ArrayList<Type4Object> obj){
		activity = a;
		objects = obj;
		loader = new ImageLoader(a,context);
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
		// The position doubles as the row id, so an entry's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Inflating only when no recycled row is given keeps scrolling from building a new view
		// per row.
		if(vi==null)
			vi = inflater.inflate(R.layout.type_list_cell, null);
		loader.DisplayImage(objects.get(position).getListImg(), activity, (ImageView)vi.findViewById(R.id.imageView1));
		((TextView)vi.findViewById(R.id.textView1)).setText(objects.get(position).getListTitle());
		((TextView)vi.findViewById(R.id.textView2)).setText(objects.get(position).getListSubtitle());
		return vi;
	}

	
	
}
