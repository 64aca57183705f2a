/*
 * Lists saved bookmarks from BookMarkSQLite through a BookMarkAdapter and lets the user open or
 * delete them. A tap opens Type1BookMarkActivity for image bookmarks and ReadActivity for every
 * other type. Deletion starts either from a long press, which stores the positioned cursor in
 * target, or from a row's delete icon, which stores its image cover. isDeleteBtn records which
 * path armed the shared confirm dialog, so target or imageCover must be set before
 * showDeleteDialog runs.
 */
package tw.com.sellania.autonet;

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

public class BookMarkActivity extends ParentActivity 
							  implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private BookMarkSQLite sql;
	
	private BookMarkAdapter adapter;
	
	private String imageCover;
	
	private boolean isEdit;
	
	private ListView list;
	
	private Cursor target;
	
	private boolean isDeleteBtn;
	
	/**
	 * Separate helper opened in deleteItem(Cursor) only to check whether any bookmark remains.
	 */
	private BookMarkSQLite sqlite;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmark);
		
		sql = new BookMarkSQLite(this);
		
		list = (ListView) this.findViewById(R.id.listView1);
		adapter = new BookMarkAdapter(this, this, sql.getAllCursor(), true);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		list.setAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		global.isActivity = true;
		
		// Helper, adapter and cursor are rebuilt on every resume so bookmarks added or removed on
		// other screens show up.
		sql = new BookMarkSQLite(this);
		
		adapter = new BookMarkAdapter(this, this, sql.getAllCursor(), true);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		list.setAdapter(adapter);
		
		target = adapter.getCursor();
		target.moveToPosition(0);
		
		Cursor cursor = sql.getAllCursor();
		// changeCursor closes the cursor it replaces.
		adapter.changeCursor(cursor);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		global.isActivity = false;
	}
	
	public void editBookMark(View v) {
		
		if (isEdit) {
			adapter.setIsEditMode(false);
		} else {
			adapter.setIsEditMode(true);
		}
		
		// getChildAt takes an index among child views while the bound is an adapter position, so
		// indexes past the existing children return null and are skipped.
		for (int i = 0; i <= list.getLastVisiblePosition() ; i++) { 
			View itemView = list.getChildAt(i);
			if (itemView != null) { 
				ImageView imageView = (ImageView) itemView.findViewById(R.id.ImageView1);
				// isEdit still holds the old mode here: true means edit mode is being left, so the
				// icons are hidden.
				if (isEdit) {
					imageView.setVisibility(View.GONE);
				} else {
					imageView.setVisibility(View.VISIBLE);
				}
			}
		}
		
		if (isEdit) {
			isEdit = false;
		} else {
			isEdit = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		
		Cursor cursor = adapter.getCursor();
		cursor.moveToPosition(position);
		Intent intent;
		
		// Only TYPE_1 goes to Type1BookMarkActivity, with the content URL; other types go to
		// ReadActivity with content, saved page text and type.
		if (cursor.getInt(AutoNetConstants.INDEX + BookMarkSQLite.DBFIELD.TYPE) == AutoNetConstants.TYPE_1) {
			//Type1BookMark
			intent = new Intent(this, Type1BookMarkActivity.class);
			intent.putExtra("BOOK_MARK", cursor.getString(AutoNetConstants.INDEX + BookMarkSQLite.DBFIELD.CONTENT_URL));
		} else {
			intent = new Intent(this, ReadActivity.class);
			intent.putExtra("Content", cursor.getString(AutoNetConstants.INDEX + BookMarkSQLite.DBFIELD.CONTENT_URL));
			intent.putExtra("PAGE", cursor.getString(AutoNetConstants.INDEX + BookMarkSQLite.DBFIELD.PAGE));
			intent.putExtra("TYPE", cursor.getInt(AutoNetConstants.INDEX + BookMarkSQLite.DBFIELD.TYPE));
			intent.putExtra("AD", false);
		}
		startActivity(intent);
		
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		isDeleteBtn = false;
		target = adapter.getCursor();
		target.moveToPosition(position);
		showDeleteDialog();
		
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}
	
	public void removeBookMark(View v) {
		isDeleteBtn = true;
		// BookMarkAdapter.bindView tags each delete icon with its row's image cover, which
		// identifies the row to delete.
		imageCover = (String) v.getTag();
		showDeleteDialog();
	}
	
	private void showDeleteDialog() {
		new AlertDialog.Builder(this)
        .setMessage(getString(R.string.delete_confirm))
        .setNegativeButton(getString(R.string.message_cancel), null)
        .setPositiveButton(getString(R.string.message_confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                		if (isDeleteBtn) {
                			deleteItem(imageCover);
                		} else {
                        	deleteItem(target);
                		}
                    }
                }).show();
	}
	
	private void deleteItem(Cursor cursor) {
		// The row is found by image cover, so with duplicate covers the first match goes; with no
		// match rowId is null and the statement compares _id to null, which deletes nothing.
		String row_id = sql.getRowIDByImageCover(cursor.getString(AutoNetConstants.INDEX + BookMarkSQLite.DBFIELD.IMAGE_COVER));
		sql.delete(row_id);
		
		Cursor bookMarkCursor = sql.getAllCursor();
		adapter.changeCursor(bookMarkCursor);
		adapter.notifyDataSetChanged();
		
		sqlite = new BookMarkSQLite(this);
		ArrayList<BookMarkObject> objects = sqlite.getAll();
		// After the last bookmark is removed, a non-cancelable dialog appears whose button closes
		// this screen; deleteItem(String) does not make this check.
		if (objects.isEmpty()) {
			new AlertDialog.Builder(this).setCancelable(false)
            .setMessage(getString(R.string.no_mark))
            .setNeutralButton(getString(R.string.message_confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        	finish();
                        }
                    }).show();
		}
	}
	
	
	private void deleteItem(String cover) {
		String row_id = sql.getRowIDByImageCover(cover);
		sql.delete(row_id);
		
		Cursor bookMarkCursor = sql.getAllCursor();
		adapter.changeCursor(bookMarkCursor);
		adapter.notifyDataSetChanged();
	}
}
