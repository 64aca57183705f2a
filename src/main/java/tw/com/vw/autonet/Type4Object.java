package tw.com.vw.autonet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable list item; the field order written in writeToParcel must match readFromParcel
 * exactly.
 */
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

/**
 * Write order is sort, title, subtitle, image, url; changing it without changing readFromParcel
 * corrupts every field after the change.
 */
@Override
public void writeToParcel(Parcel arg0, int arg1) {
	arg0.writeInt(listSort);
	arg0.writeString(listTitle);
	arg0.writeString(listSubtitle);
	arg0.writeString(listImg);
	arg0.writeString(listUrl);
}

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
 * Reads in the same order writeToParcel wrote; strings may come back null if they were written as
 * null.
 */
private void readFromParcel(Parcel arg0) {
	listSort=arg0.readInt();
	listTitle=arg0.readString();
	listSubtitle=arg0.readString();
	listImg=arg0.readString();
	listUrl=arg0.readString();
}

}
