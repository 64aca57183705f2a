/*
 * Holds one list entry's sort key, title, subtitle, image URL and link URL, and carries it between
 * Android components as a Parcelable. writeToParcel and readFromParcel must use the same field
 * order and types, because a parcel is read back purely by position.
 */
package tw.com.sellania.autonet;

import android.os.Parcel;
import android.os.Parcelable;

public class Type4Object implements Parcelable {
	private int listSort;
	private String listTitle;
	private String listSubtitle;
	private String listImg;
	private String listUrl;

	/**
	 * Leaves every field at its default so the caller can fill it through the setters.
	 */
	public Type4Object() {
	}

	public Type4Object(Parcel parcel) {
		readFromParcel(parcel);
	}

	public int getListSort() {
		return listSort;
	}

	public void setListSort(int listSort) {
		this.listSort = listSort;
	}

	public String getListTitle() {
		return listTitle;
	}

	public void setListTitle(String listTitle) {
		this.listTitle = listTitle;
	}

	public String getListSubtitle() {
		return listSubtitle;
	}

	public void setListSubtitle(String listSubtitle) {
		this.listSubtitle = listSubtitle;
	}

	public String getListImg() {
		return listImg;
	}

	public void setListImg(String listImg) {
		this.listImg = listImg;
	}

	public String getListUrl() {
		return listUrl;
	}

	public void setListUrl(String listUrl) {
		this.listUrl = listUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(listSort);
		dest.writeString(listTitle);
		dest.writeString(listSubtitle);
		dest.writeString(listImg);
		dest.writeString(listUrl);
	}

	/**
	 * Required by Parcelable; rebuilds an entry by passing the parcel to the reading constructor.
	 */
	public static final Creator<Type4Object> CREATOR = new Creator<Type4Object>() {

		@Override
		public Type4Object createFromParcel(Parcel in) {
			return new Type4Object(in);
		}

		@Override
		public Type4Object[] newArray(int size) {
			return new Type4Object[size];
		}
	};

	/**
	 * Reads an int, then four strings, in exactly the order writeToParcel wrote them.
	 */
	private void readFromParcel(Parcel parcel) {
		listSort = parcel.readInt();
		listTitle = parcel.readString();
		listSubtitle = parcel.readString();
		listImg = parcel.readString();
		listUrl = parcel.readString();
	}
}
