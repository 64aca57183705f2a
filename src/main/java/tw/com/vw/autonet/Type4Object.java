/*
 * Holds one list entry (a sort number, title, subtitle, image URL and link URL) and lets it travel
 * in an Android Parcel. writeToParcel writes the five fields in a fixed order. CREATOR calls the
 * Parcel constructor, which hands off to readFromParcel to read them back in that same order.
 */
package tw.com.vw.autonet;

import android.os.Parcel;
import android.os.Parcelable;

public class Type4Object  implements Parcelable{
private int listSort;
private String listTitle;
private String listSubtitle;
private String listImg;
private String listUrl;

public Type4Object(){
	
}
	public Type4Object(Parcel parcel) {
    	this.readFromParcel(parcel);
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
 * Android uses this to rebuild entries from a Parcel and to allocate arrays of them.
 */
public static final Parcelable.Creator<Type4Object> CREATOR = new Parcelable.Creator<Type4Object>() {

	@Override
	public Type4Object createFromParcel(Parcel source) {
		return new Type4Object(source);
	}

	@Override
	public Type4Object[] newArray(int size) {
		return new Type4Object[size];
	}

};
/**
 * Must read in exactly the order writeToParcel writes, the int first and then title, subtitle,
 * image and URL; changing the order on one side only would swap field values.
 */
private void readFromParcel(Parcel parcel) {
	listSort=parcel.readInt();
	listTitle=parcel.readString();
	listSubtitle=parcel.readString();
	listImg=parcel.readString();
	listUrl=parcel.readString();
}

}
