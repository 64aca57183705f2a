/*
 * Binds each bookmark row from the cursor into a cell_bookmark view: cover image, title,
 * description and a delete icon. Covers without http go to the Universal Image Loader singleton,
 * and the rest go to the app's own ImageLoader. The delete icon carries the cover as its tag and
 * is shown only while edit mode is on, which BookMarkActivity switches through setIsEditMode.
 */
package tw.com.sellania.autonet;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BookMarkAdapter extends CursorAdapter {

	private LayoutInflater inflater;
	
	private boolean isEdit;
	
	private ImageLoader loader;
	
	private Activity activity;
	
	private DisplayImageOptions options;
	
	public BookMarkAdapter(Activity activity, Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		
		this.activity = activity;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		loader = new ImageLoader(activity, context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		// A null cover throws on contains.
		if (!cursor.getString(AutoNetConstants.INDEX + BookMarkSQLite.DBFIELD.IMAGE_COVER).contains("http")) {
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					cursor.getString(AutoNetConstants.INDEX + BookMarkSQLite.DBFIELD.IMAGE_COVER), imageView, options);
		} else {
			//set image
			loader.DisplayImage(cursor.getString(AutoNetConstants.INDEX + BookMarkSQLite.DBFIELD.IMAGE_COVER), activity, (ImageView)view.findViewById(R.id.imageView1));
		}
		
		//set title
		TextView titleView = (TextView)view.findViewById(R.id.textView1);
		titleView.setText(cursor.getString(AutoNetConstants.INDEX + BookMarkSQLite.DBFIELD.TITLE));
	
		//set description
		TextView descriptionView = (TextView)view.findViewById(R.id.textView2);
		descriptionView.setText(cursor.getString(AutoNetConstants.INDEX + BookMarkSQLite.DBFIELD.DESCRIPTION));
		
		//set 刪除鈕
		ImageView imageView = (ImageView)view.findViewById(R.id.ImageView1);
		// BookMarkActivity.removeBookMark reads this tag to find the row to delete.
		imageView.setTag(cursor.getString(AutoNetConstants.INDEX + BookMarkSQLite.DBFIELD.IMAGE_COVER));
		
		// Visibility is set on every bind because row views are reused; without both branches a
		// reused row would keep the previous row's icon state.
		if (isEdit) {
			imageView = (ImageView)view.findViewById(R.id.ImageView1);
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView = (ImageView)view.findViewById(R.id.ImageView1);
			imageView.setVisibility(View.GONE);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.cell_bookmark, null);
	}
	
	/**
	 * Only rows bound after this call pick up the new mode; rows already on screen are updated by
	 * BookMarkActivity.editBookMark.
	 */
	public void setIsEditMode(boolean isEdit) {
		this.isEdit = isEdit;
	}
}
