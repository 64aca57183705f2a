/*
 * Grid adapter over a caller-owned list of AutoNetObject icons. getView fills each cell with the
 * title, channel image and VIP lock badge, and in global edit mode it shows a delete button and a
 * rotating animation on flagged items. The delete button opens a confirm dialog that moves the
 * item to the recycle store and removes it from the list, and exchange swaps two items. The list
 * is kept by reference, so removals and swaps also change the caller's list.
 */
package tw.com.sellania.autonet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class IconAdapter extends BaseAdapter implements View.OnClickListener{

	private Activity activity;
	private Context context;
	private ArrayList<AutoNetObject> objects;
	private ImageLoader loader;
	private LayoutInflater inflater;
	private RelativeLayout.LayoutParams params; 
	private GlobalVariable global;
	private Animation rolling;
	private RecycleSQLite sql;
	/**
	 * The item whose delete button was tapped last. The dialog's confirm handler reads this field,
	 * so a second tap before confirming changes which item gets deleted.
	 */
	private AutoNetObject currentTag;
	
	public IconAdapter(Activity activity, Context context,
			ArrayList<AutoNetObject> objects) {
		this.activity = activity;
		this.context = context;
		this.objects = objects;
		global = (GlobalVariable)activity.getApplication();
		loader = new ImageLoader(activity, context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Cell size comes from global.iconSize, read once at construction; a later change needs a
		// new adapter.
		params = new RelativeLayout.LayoutParams(global.iconSize, global.iconSize);
		rolling = AnimationUtils.loadAnimation(context, R.anim.rotate);
		sql = new RecycleSQLite(context);
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public AutoNetObject getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Layout params are set only when a cell is inflated, and recycled views keep them. All
		// content below is rebound every time, because a recycled cell may still show another
		// item.
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.cell_icon, null);
			((RelativeLayout)convertView.findViewById(R.id.RelativeLayout1)).setLayoutParams(params);
			((ImageView)convertView.findViewById(R.id.imageView3)).setLayoutParams(params);
		}
		((TextView)convertView.findViewById(R.id.textView1)).getPaint().setFakeBoldText(true);
		((TextView)convertView.findViewById(R.id.textView1)).setText(objects.get(position).getTitle());
		// Image loading goes through the app's own ImageLoader class, not the Universal Image
		// Loader singleton.
		loader.DisplayImage(objects.get(position).getChannelImg(), activity, ((ImageView)convertView.findViewById(R.id.imageView1)));
		((ImageView)convertView.findViewById(R.id.imageView2)).setTag(objects.get(position));
		((ImageView)convertView.findViewById(R.id.imageView2)).setOnClickListener(this);	
	
		if(objects.get(position).isVip())
			((ImageView)convertView.findViewById(R.id.imageView3)).setImageResource(R.drawable.vip_lock);
		else
			((ImageView)convertView.findViewById(R.id.imageView3)).setImageResource(R.drawable.vip_unlock);

		// Every branch sets both visibility and animation, so a recycled cell never keeps the
		// previous item's state.
		if(global.isEditMode)
		{
			if(objects.get(position).isChangeFlag())
			{
				((ImageView)convertView.findViewById(R.id.imageView2)).setVisibility(View.VISIBLE);
				((RelativeLayout)convertView.findViewById(R.id.RelativeLayout1)).startAnimation(rolling);
			}
			else
			{
				((ImageView)convertView.findViewById(R.id.imageView2)).setVisibility(View.GONE);
				((RelativeLayout)convertView.findViewById(R.id.RelativeLayout1)).clearAnimation();
			}
		}else{
			((ImageView)convertView.findViewById(R.id.imageView2)).setVisibility(View.GONE);
			((RelativeLayout)convertView.findViewById(R.id.RelativeLayout1)).clearAnimation();
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		currentTag = (AutoNetObject) v.getTag();
		new AlertDialog.Builder(context)
		.setTitle(context.getString(R.string.delete_confirm))
		.setMessage(activity.getString(R.string.move_to_crash))
		.setNegativeButton(context.getString(R.string.message_cancel), null)
		.setPositiveButton(context.getString(R.string.message_confirm), new DialogInterface.OnClickListener() {

			// On confirm, the item is stored in RecycleSQLite and a "THROW" broadcast carrying it
			// is sent, but only if its channel URL is not already stored. The item is removed from
			// the list either way.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//轉入回收桶：SQLite新增並廣播，再從清單刪除
				if(!sql.isTargetExist(currentTag.getChannelUrl()))
				{
					sql.create(currentTag);
					Intent intent = new Intent("THROW");
					intent.putExtra("THROW", currentTag);
					context.sendBroadcast(intent);
				}
				
				objects.remove(currentTag); 	
				notifyDataSetChanged();
			}
			
		})
		.show();	
	}

	
	/**
	 * Swaps the items at the two positions; putting them in order first does not change the
	 * result. Both must be valid indexes, or get/set throws.
	 */
	public void exchange(int startPosition, int endPosition) {
		
		if(startPosition>endPosition)
		{
			int temp = startPosition;
			startPosition=endPosition;
			endPosition=temp;
		}
		
		AutoNetObject endObject =  getItem(endPosition);		   
		AutoNetObject startObject = getItem(startPosition);	
		objects.set(startPosition, endObject);
		objects.set(endPosition, startObject);
		notifyDataSetChanged();
	}

	
}
