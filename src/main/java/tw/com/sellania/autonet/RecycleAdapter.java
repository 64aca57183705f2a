/*
 * Adapts a list of AutoNetObject items into icon cells for the recycle list. Each cell shows a
 * title, a channel image loaded by ImageLoader, a recycle button and a VIP overlay. Tapping a
 * cell's recycle button deletes the matching row through RecycleSQLite and removes the item from
 * the very list the caller passed in. It then refreshes the view and broadcasts the item under
 * "RECOVER", and once the list is empty it also broadcasts "RECYCLE_IS_EMPY".
 */
package tw.com.sellania.autonet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class RecycleAdapter extends BaseAdapter implements View.OnClickListener{
	private RecycleSQLite sql;
	private GlobalVariable global;
	private Context context;
	private Activity activity;
	private ArrayList<AutoNetObject> objects;
	private LayoutInflater inflater;
	private ImageLoader loader;
	/**
	 * Square size of global.iconSize on each side, shared by the cell container and the imageView3
	 * overlay of every cell.
	 */
	private RelativeLayout.LayoutParams params;
	/**
	 * The list is kept by reference, so removals in onClick also change the caller's list.
	 */
	public RecycleAdapter(Activity activity, Context context, ArrayList<AutoNetObject> objects) {
		this.activity = activity;
		this.context = context;
		this.objects = objects;
		global = (GlobalVariable)activity.getApplication();
		loader = new ImageLoader(activity, context);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		params = new RelativeLayout.LayoutParams(global.iconSize, global.iconSize);
		sql = new RecycleSQLite(context);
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
		// The id is just the position, so ids of later items shift down after a removal.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Sizing and the recycle icon are set only when a cell is first inflated; a reused
		// convertView already carries them.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.cell_icon, null);
			((RelativeLayout)convertView.findViewById(R.id.RelativeLayout1)).setLayoutParams(params);
			((ImageView)convertView.findViewById(R.id.imageView3)).setLayoutParams(params);
			((ImageView)convertView.findViewById(R.id.imageView2)).setVisibility(View.VISIBLE);
			((ImageView)convertView.findViewById(R.id.imageView2)).setImageResource(R.drawable.recycle);
		}
		((TextView)convertView.findViewById(R.id.textView1)).getPaint().setFakeBoldText(true);
		((TextView)convertView.findViewById(R.id.textView1)).setText(objects.get(position).getTitle());
		loader.DisplayImage(objects.get(position).getChannelImg(), activity, (ImageView)convertView.findViewById(R.id.imageView1));
		((ImageView)convertView.findViewById(R.id.imageView2)).setTag(objects.get(position));
		((ImageView)convertView.findViewById(R.id.imageView2)).setOnClickListener(this);
		// The overlay shows only for a VIP item when the user is not VIP; a VIP user or a non-VIP
		// item hides it with GONE.
		if(objects.get(position).isVip()){
			if(!global.isVip){
				((ImageView)convertView.findViewById(R.id.imageView3)).setVisibility(View.VISIBLE);
			}else{
				((ImageView)convertView.findViewById(R.id.imageView3)).setVisibility(View.GONE);
			}
		}else{
			((ImageView)convertView.findViewById(R.id.imageView3)).setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		AutoNetObject _object = (AutoNetObject)v.getTag();
		// Lookup is by channel URL; getRowIDByURL gives null for a URL that is not in the table.
		String row = sql.getRowIDByURL(_object.getChannelUrl());
		// The list removal, refresh and broadcasts below run whether or not a row was found.
		sql.delete(row);
		// Removal uses the tagged object, so the item leaves the list even if the URL lookup found
		// no row.
		objects.remove(_object);
		notifyDataSetChanged();
		
		// The action string and the extra key are both "RECOVER", and the extra holds the removed
		// object itself.
		Intent intent = new Intent("RECOVER");
		intent.putExtra("RECOVER", _object);
		context.sendBroadcast(intent);
		
		// Checked after the removal, so tapping the last item sends both broadcasts.
		if(objects.isEmpty()){
			Intent intent_in = new Intent("RECYCLE_IS_EMPY");
			context.sendBroadcast(intent_in);
		}
	}
}
