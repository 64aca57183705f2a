/*
 * Holds two strings, objUrlL and objUrlR, with plain getters and setters and no parceling.
 */
package tw.com.sellania.autonet;

public class Type3ContentLandscapeObject {

	private String objUrlL;
	private String objUrlR;
	
	public String getObjUrlL() {
		return objUrlL;
	}
	public void setObjUrlL(String objUrlL) {
		this.objUrlL = objUrlL;
	}
	public String getObjUrlR() {
		return objUrlR;
	}
	public void setObjUrlR(String objUrlR) {
		this.objUrlR = objUrlR;
	}
}
