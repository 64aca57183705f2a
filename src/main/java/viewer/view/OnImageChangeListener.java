/*
 * Callback pair a listener implements to follow image transitions.
 */
package viewer.view;

public interface OnImageChangeListener {
    /**
     * 變換結束時呼叫
     */
    void OnChangeOver();

    /**
     * 變換進行中呼叫
     */
    void OnChanging();
}
