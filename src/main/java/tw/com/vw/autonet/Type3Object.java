/*
 * Holds one entry of the type 3 index (number, title, subtitle, URL, image, sort order and ad
 * flag) and lets it pass between Android components as a Parcelable. writeToParcel and
 * readFromParcel must keep the same field order.
 */
package tw.com.vw.autonet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * object class of type3 main index page
 */
public class Type3Object implements Parcelable
{
	private String efileNo, efileTitle, efileSubtitle, efileUrl, efileImg;
	private int efileSort;
	private boolean ad;
	
	public Type3Object()
	{
		super();
	}
	
	public Type3Object(Parcel in)
	{
		super();
		readFromParcel(in);
	}
		
	public int getEfileSort()
	{
		return efileSort;
	}

	public void setEfileSort(int efileSort)
	{
		this.efileSort = efileSort;
	}
	
	public String getEfileNo()
	{
		return efileNo;
	}

	public void setEfileNo(String efileNo)
	{
		this.efileNo = efileNo;
	}

	public String getEfileTitle()
	{
		return efileTitle;
	}
	
	public void setEfileTitle(String efileTitle)
	{
		this.efileTitle = efileTitle;
	}

	public String getEfileSubtitle()
	{
		return efileSubtitle;
	}

	public void setEfileSubtitle(String efileSubtitle)
	{
		this.efileSubtitle = efileSubtitle;
	}

	public String getEfileUrl()
	{
		return efileUrl;
	}

	public void setEfileUrl(String efileUrl)
	{
		this.efileUrl = efileUrl;
	}
	
	public String getEfileImg()
	{
		return efileImg;
	}

	public void setEfileImg(String efileImg)
	{
		this.efileImg = efileImg;
	}

	public boolean isAd()
	{
		return ad;
	}

	public void setAd(boolean ad)
	{
		this.ad = ad;
	}

	@Override
	public int describeContents()
	{
		// No file descriptors are written, so there are no special content flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The order is the int sort, five strings, then the ad flag as one byte; readFromParcel
		// reads in exactly this order.
		dest.writeInt(efileSort);
		dest.writeString(efileNo);
		dest.writeString(efileTitle);
		dest.writeString(efileSubtitle);
		dest.writeString(efileUrl);
		dest.writeString(efileImg);
		dest.writeByte((byte) (ad ? 1 : 0)); 
	}
	
	
	private void readFromParcel(Parcel in)
	{
		this.efileSort 		= in.readInt();
		this.efileNo 		= in.readString();
		this.efileTitle 	= in.readString();
		this.efileSubtitle 	= in.readString();
		this.efileUrl 		= in.readString();
		this.efileImg 		= in.readString();
		// Any byte other than 1 reads as false.
		this.ad = in.readByte() == 1;
	}
	
	
	/**
	 * Android looks up this static field by name to rebuild objects from a Parcel.
	 */
	public static final Parcelable.Creator<Type3Object> CREATOR  = new Parcelable.Creator<Type3Object>()
	{
		public Type3Object createFromParcel(Parcel in) {
			    return new Type3Object(in);
			}

	    public Type3Object[] newArray(int size)
	    {
	        return new Type3Object[size];
	    }
	};
	
}
