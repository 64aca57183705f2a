/*
 * Lists saved bookmarks from BookMarkSQLite through a BookMarkAdapter, opening an item on tap and
 * deleting it after confirmation. A delete starts either from a long press, which positions the
 * shared target cursor, or from a row's delete icon, whose tag holds the image cover. isDeleteBtn
 * records which path was taken, so the dialog's confirm button calls the matching deleteItem.
 * After each delete the adapter gets a fresh cursor from the database, so the list reflects the
 * removal.
 */
package tw.com.vw.autonet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import viewer.viewer.ReadActivity;
import tw.com.sellania.autonet.*;

public class BookMarkActivity extends ParentActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Cursor target;
	private BookMarkSQLite sql;
	private ListView list;
	private BookMarkAdapter adapter;

	private boolean isEdit;
	private boolean isDeleteBtn;
	private String imageCover;

	private BookMarkSQLite sqlite;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmark);

		sql = new BookMarkSQLite(this);

		list = (ListView) findViewById(R.id.listView1);
		adapter = new BookMarkAdapter(this, this, sql.getAllCursor(), true);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		list.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		global.isActivity = true;
		
		// The helper and adapter are rebuilt on every resume, so the list is re-queried each time
		// the activity comes back to the foreground.
		sql = new BookMarkSQLite(this);
		adapter = new BookMarkAdapter(this, this, sql.getAllCursor(), true);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		list.setAdapter(adapter);
		
		target = adapter.getCursor();
		target.moveToPosition(0);
		Cursor all = sql.getAllCursor();
		adapter.changeCursor(all);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStop() {
		super.onStop();
		global.isActivity = false;
	}

	/**
	 * Toggles the delete icons: the adapter gets the new mode for rows bound later, and the loop
	 * updates rows already on screen. isEdit still holds the old mode during the loop and is
	 * flipped last.
	 */
	public void editBookMark(View view) {
		if (isEdit)
			adapter.setIsEditMode(false);
		else
			adapter.setIsEditMode(true);

		for (int i = 0; list.getLastVisiblePosition() >= i; i++) {
			View cell = list.getChildAt(i);
			// getChildAt returns null for indices past the attached children; the loop can reach
			// them because its bound is an adapter position, not a child count.
			if (cell != null) {
				if (isEdit)
					((ImageView) cell.findViewById(R.id.ImageView1))
							.setVisibility(View.GONE);
				else
					((ImageView) cell.findViewById(R.id.ImageView1))
							.setVisibility(View.VISIBLE);
			}
		}
		if (isEdit)
			isEdit = false;
		else
			isEdit = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		Cursor cursor = adapter.getCursor();
		cursor.moveToPosition(position);
		// Type 1 bookmarks open their own activity with the saved URL; every other type opens the
		// reader with the URL, page and type, and with ads turned off.
		if (cursor.getInt(BookMarkSQLite.DBFIELD.TYPE) == AutoNetConstants.TYPE_1) {
			intent = new Intent(this, Type1BookMarkActivity.class);
			intent.putExtra("BOOK_MARK", cursor.getString(BookMarkSQLite.DBFIELD.CONTENT_URL));

		} else {
			intent = new Intent(this, ReadActivity.class);
			intent.putExtra("Content", cursor.getString(BookMarkSQLite.DBFIELD.CONTENT_URL));
			intent.putExtra("PAGE", cursor.getString(BookMarkSQLite.DBFIELD.PAGE));
			intent.putExtra("TYPE", cursor.getInt(BookMarkSQLite.DBFIELD.TYPE));
			intent.putExtra("AD", false);
		}
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		isDeleteBtn = false;
		target = adapter.getCursor();
		target.moveToPosition(position);
		showDeleteDialog();
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	public void removeBookMark(View view) {
		isDeleteBtn = true;
		// BookMarkAdapter.bindView set this tag to the row's image cover string.
		imageCover = (String) view.getTag();
		showDeleteDialog();
	}

	private void showDeleteDialog() {
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.delete_confirm))
				.setNegativeButton(getString(R.string.message_cancel), null)
				.setPositiveButton(getString(R.string.message_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// isDeleteBtn, imageCover and target are read only when the user
								// confirms, so they must be set before showDeleteDialog is called.
								if (isDeleteBtn)
									deleteItem(imageCover);
								else
									deleteItem(target);
							}
						}).show();
	}

	private void deleteItem(Cursor cursor) {
		// Rows are found by image cover rather than by cursor position, so the row id comes from a
		// lookup on the cover text.
		String row_id = sql.getRowIDByImageCover(cursor.getString(BookMarkSQLite.DBFIELD.IMAGE_COVER));
		sql.delete(row_id);
		Cursor all = sql.getAllCursor();
		adapter.changeCursor(all);
		adapter.notifyDataSetChanged();

		sqlite = new BookMarkSQLite(this);
		ArrayList<BookMarkObject> objects = sqlite.getAll();
		// When the last bookmark is gone, a non-cancelable notice appears, and confirming it
		// closes this screen.
		if (objects.isEmpty())
			new AlertDialog.Builder(this).setCancelable(false)
					.setMessage(getString(R.string.no_mark))
					.setNeutralButton(getString(R.string.message_confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									BookMarkActivity.this.finish();
								}
							}).show();
	}

	private void deleteItem(String cover) {
		String row_id = sql.getRowIDByImageCover(cover);
		sql.delete(row_id);
		Cursor all = sql.getAllCursor();
		adapter.changeCursor(all);
		adapter.notifyDataSetChanged();
	}
}
