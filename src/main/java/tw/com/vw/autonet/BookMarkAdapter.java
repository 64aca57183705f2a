/*
 * Binds bookmark rows from a database cursor into cell_bookmark views. Each row loads its cover
 * image, shows the title and description, and shows or hides a delete icon according to an
 * edit-mode flag. The delete icon is tagged with the row's image cover, so a click handler can
 * identify the bookmark without knowing its position.
 */
package tw.com.vw.autonet;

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
import tw.com.sellania.autonet.*;

public class BookMarkAdapter extends CursorAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private ImageLoader loader;

	private boolean isEdit;
	private DisplayImageOptions options;

	public BookMarkAdapter(Activity activity, Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		this.activity = activity;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = new ImageLoader(activity, context);
	}

	/**
	 * Runs for each new or recycled row; the cover test matches http anywhere in the stored
	 * string, not only as a prefix.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Local covers go through Universal Image Loader, remote ones through the app's own loader
		if (!cursor.getString(BookMarkSQLite.DBFIELD.IMAGE_COVER).contains("http")) {
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance()
					.displayImage(cursor.getString(BookMarkSQLite.DBFIELD.IMAGE_COVER), imageView, options);
		} else
			loader.DisplayImage(cursor.getString(BookMarkSQLite.DBFIELD.IMAGE_COVER), activity, (ImageView) view.findViewById(R.id.imageView1));

		((TextView) view.findViewById(R.id.textView1)).setText(cursor.getString(BookMarkSQLite.DBFIELD.TITLE));
		((TextView) view.findViewById(R.id.textView2)).setText(cursor.getString(BookMarkSQLite.DBFIELD.DESCRIPTION));
		((ImageView) view.findViewById(R.id.ImageView1)).setTag(cursor.getString(BookMarkSQLite.DBFIELD.IMAGE_COVER));

		// isEdit affects only rows bound after setIsEditMode; rows already on screen keep their
		// visibility until they are rebound.
		if (isEdit)
			((ImageView) view.findViewById(R.id.ImageView1)).setVisibility(View.VISIBLE);
		else
			((ImageView) view.findViewById(R.id.ImageView1)).setVisibility(View.GONE);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The view is inflated without a parent, and bindView fills every field on each reuse.
		return inflater.inflate(R.layout.cell_bookmark, null);
	}

	public void setIsEditMode(boolean isEdit) {
		this.isEdit = isEdit;
	}
}
