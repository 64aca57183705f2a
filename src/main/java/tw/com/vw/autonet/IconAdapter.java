/*
 * An adapter that fills grid cells from a list of AutoNetObject items. Each cell shows the item's
 * title, its channel image (loaded through ImageLoader) and a VIP lock or unlock icon, and is
 * sized by global.iconSize. When global.isEditMode is on, items whose change flag is set show a
 * delete button and play the rotate animation. Confirming a delete stores the item in
 * RecycleSQLite if its channel URL is not there yet, broadcasts it, and removes it from the list
 * the adapter was given. exchange swaps two items in that same list.
 */
package tw.com.vw.autonet;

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
import tw.com.sellania.autonet.AutoNetObject;
import tw.com.sellania.autonet.AutonetXmlHandler;
import tw.com.sellania.autonet.*;

public class IconAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    private Context context;
    private ArrayList<AutoNetObject> objects;
    private LayoutInflater inflater;
    private GlobalVariable global;
    /**
     * One LayoutParams instance, global.iconSize on each side, shared by every cell's outer layout
     * and lock image.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * One Animation, loaded once, that is started on every flagged cell.
     */
    private Animation rolling;
    /**
     * Holds the item of the most recent delete click; the dialog's confirm handler reads this
     * field, so a second click before confirming changes which item is deleted.
     */
    private AutoNetObject currentTag;
    private ImageLoader loader;
    private RecycleSQLite sql;

    public IconAdapter(Activity activity_, Context context_,
            ArrayList<AutoNetObject> objects_) {
        activity = activity_;
        context = context_;
        objects = objects_;
        global = (GlobalVariable) activity_.getApplication();
        loader = new ImageLoader(activity, context);

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
        // The position doubles as the ID, so an item's ID changes whenever exchange or a delete
        // moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Views are recycled, so only the inflation and sizing happen once; the text, image, tag,
        // lock icon, visibility and animation below are reset on every call so a reused cell does
        // not keep the previous item's state.
        if (convertView == null) {
            // if no view, create a new one
            convertView = inflater.inflate(R.layout.cell_icon, null);

            ((RelativeLayout) convertView.findViewById(R.id.RelativeLayout1))
                    .setLayoutParams(params);
            ((ImageView) convertView.findViewById(R.id.imageView3))
                    .setLayoutParams(params);
        }

        // set title font Bold
        ((TextView) convertView.findViewById(R.id.textView1)).getPaint()
                .setFakeBoldText(true);

        // set channel title on each gridview item
        ((TextView) convertView.findViewById(R.id.textView1)).setText(objects
                .get(position).getTitle());

        // show Icon Photo on each gridview item
        loader.DisplayImage(objects.get(position).getChannelImg(), activity,
                (ImageView) convertView.findViewById(R.id.imageView1));
        ((ImageView) convertView.findViewById(R.id.imageView2)).setTag(objects
                .get(position));
        ((ImageView) convertView.findViewById(R.id.imageView2))
                .setOnClickListener(this);

        // VIP lock
        if (objects.get(position).isVip()) {
            ((ImageView) convertView.findViewById(R.id.imageView3))
                    .setImageResource(R.drawable.vip_lock);
        } else {
            ((ImageView) convertView.findViewById(R.id.imageView3))
                    .setImageResource(R.drawable.vip_unlock);
        }

        // The delete button shows and the cell rotates only when edit mode is on and the item's
        // change flag is set; both other cases hide the button and clear any animation left from a
        // recycled view.
        if (global.isEditMode) {
            if (objects.get(position).isChangeFlag()) {
                ((ImageView) convertView.findViewById(R.id.imageView2))
                        .setVisibility(View.VISIBLE);
                ((RelativeLayout) convertView.findViewById(R.id.RelativeLayout1))
                        .startAnimation(rolling);
            } else {
                ((ImageView) convertView.findViewById(R.id.imageView2))
                        .setVisibility(View.GONE);
                ((RelativeLayout) convertView.findViewById(R.id.RelativeLayout1))
                        .clearAnimation();
            }
        } else {
            ((ImageView) convertView.findViewById(R.id.imageView2))
                    .setVisibility(View.GONE);
            ((RelativeLayout) convertView.findViewById(R.id.RelativeLayout1))
                    .clearAnimation();
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the row's AutoNetObject, set on the delete image in getView.
        currentTag = (AutoNetObject) v.getTag();
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.delete_confirm))
                .setMessage(activity.getString(R.string.move_to_crash))
                .setNegativeButton(context.getString(R.string.message_cancel),
                        null)
                .setPositiveButton(
                        context.getString(R.string.message_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // The item is copied to the recycle store and broadcast only when
                                // its channel URL is not stored yet, so a repeat URL is not
                                // recorded twice; the removal below happens in both cases.
                                if (sql.isTargetExist(currentTag.getChannelUrl()) == false) {
                                    sql.create(currentTag);

                                    // The broadcast action and the extra key are both the string
                                    // "THROW".
                                    Intent intent = new Intent("THROW");
                                    intent.putExtra("THROW", currentTag);
                                    context.sendBroadcast(intent);
                                }
                                // remove(Object) drops the first element equal to the tag from the
                                // caller's list, then the grid is redrawn.
                                objects.remove(currentTag);
                                notifyDataSetChanged();
                            }

                        }).show();
    }

    /**
     * Swaps the items at two positions and redraws; e.g. exchange(5, 2) is reordered to (2, 5),
     * the item at 5 moves to 2 and the old item at 2 moves to 5. Equal positions leave the list
     * unchanged; an out-of-range position throws from getItem.
     */
    public void exchange(int position1, int position2) {
        if (position1 > position2) {
            int temp = position2;
            position2 = position1;
            position1 = temp;
        }

        AutoNetObject target = getItem(position2);
        AutoNetObject origin = getItem(position1);

        objects.set(position1, target);
        objects.set(position2, origin);
        notifyDataSetChanged();
    }
}
