/*
 * Single-method callback interface for passing along a back-key press.
 */
package viewer.viewer;

public interface IOnBackBridge {
	/**
	 * 外界点击了backKey
	 */
	void onBackKeyClick();
}
