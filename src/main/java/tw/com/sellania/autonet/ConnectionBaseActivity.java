/*
 * Base screen for activities that talk to HTTP endpoints through one shared AsyncHttpClient.
 * Subclasses call requestHttpGet, requestHttpPost or requestDownloadFile, and the inner handlers
 * send each result back through the abstract callbacks requestSuccess, requestError and
 * requestConnectionFail. The RequestHandleWrapper returned to the caller is the same object the
 * handler later fills in, so a callback can be matched to the request that caused it. Connectivity
 * is checked before each request. Between onResume and onPause, a broadcast receiver watches
 * connectivity changes and calls networkNotOnline(false) when the device goes offline, and
 * onDestroy or cancelRequest cancels every request started with this activity as context.
 */
package tw.com.sellania.autonet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import viewer.utils.Utils;

/**
 * 需要網路連線的Activity的基底類別。
 * 處理HTTP請求、檔案下載，並在網路斷線時呼叫networkNotOnline()。
 */
public abstract class ConnectionBaseActivity extends FragmentActivity {

	
	public static String TAG = ConnectionBaseActivity.class.getSimpleName();
	/**
	 * Shared by every request from this activity, so setTimeout changes the timeout for all of
	 * them: a download sets the long timeout and the next GET or POST sets it back to 30 s.
	 */
	public AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Milliseconds, used only for file downloads; 3000000 ms is 50 minutes.
	 */
	private int UPLOAD_TIME_OUT = 3000000;
	private int REQUEST_TIME_OUT = 30000; // 30 sec
	private boolean isForeground = false;
	/**
	 * Incremented on every requestDownloadFile call, before the network check.
	 */
	int count = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set, so subclasses that call
		// setContentView after super.onCreate get the no-title, fullscreen window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Cancels, with interruption allowed, every request started with this activity as context,
    	// so no callback reaches a destroyed activity.
    	client.cancelRequests(this, true);
    }
    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with registerNetworkChange in onResume, so the receiver is registered only while
        // the activity is resumed.
        this.unregisterReceiver(onNetworkChangeReceiver);
    }
    
    
    @Override
    protected void onResume() 
    {
        super.onResume();
        // Set true on resume and false only in onStop, so a paused but still visible activity
        // still reports itself as foreground.
        isForeground = true;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().resume();
        
        registerNetworkChange();
        // Reports an offline state on every resume, with inRequest false because no request
        // triggered it.
        if(!Utils.isNetworkConnected(this))
        	networkNotOnline(false);
        
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
     
    }
    
    public boolean isForeground()
    {
    	return isForeground;
    }
    
    public void cancelRequest()
    {
    	client.cancelRequests(this, true);
    }
    
    
    /**
     * Per-request record that is handed back to the caller and later filled in by ResponseHandler:
     * result on success, errorResponse and StatusCode on failure. When the network is down at
     * request time its fields stay unset, so a null api means the request was never sent.
     */
    public class RequestHandleWrapper
    {
    	public String api;
    	public int id;
    	public boolean isCommonErrorChecked;
    	public RequestHandle mRequestHandle;
    	public int StatusCode; // receive http status code
    	public String errorResponse;
    	public String result;
    	public String key; 
    }
    

    /**
     * Starts a GET with the 30 s timeout. When offline it calls networkNotOnline(true) and returns
     * an empty wrapper. Otherwise url and key are stored in the wrapper before the handler is
     * built, because the handler copies api from the wrapper when it is constructed.
     */
    public RequestHandleWrapper requestHttpGet(String url, String key)
    {
    	client.setTimeout(REQUEST_TIME_OUT);
    	RequestHandleWrapper wrapper = new RequestHandleWrapper();
		if(!Utils.isNetworkConnected(this))
			networkNotOnline(true);
		else
		{
	    	wrapper.api = url;
	    	wrapper.key = key;
	        client.get(this, url, new ResponseHandler(wrapper));
		}
		
		return wrapper;
    }

    public RequestHandleWrapper requestHttpPost(String url, HttpEntity entity) {
    	client.setTimeout(REQUEST_TIME_OUT);
    	RequestHandleWrapper wrapper = new RequestHandleWrapper();
		if(!Utils.isNetworkConnected(this))
			networkNotOnline(true);
		else
		{
	    	wrapper.api = url;
	    	// id comes from the wrapper's identity hash; GET requests leave it at 0.
	    	wrapper.id = wrapper.hashCode();
	    	client.post(this, url, entity, null, new ResponseHandler(wrapper));
		}
	
		return wrapper;
	}
    
    /**
     * Works like the entity POST but sends the map as form params, and it keeps the RequestHandle
     * in the wrapper so the caller can cancel this one request.
     */
    public RequestHandleWrapper requestHttpPost(String url,
			HashMap<String, String> map) {
    	client.setTimeout(REQUEST_TIME_OUT);
    	RequestHandleWrapper wrapper = new RequestHandleWrapper();
		if(!Utils.isNetworkConnected(this))
			networkNotOnline(true);
		else
		{
	    	wrapper.api = url;
	    	wrapper.id = wrapper.hashCode();
			RequestParams params = new RequestParams(map);
			RequestHandle nhandle = client.post(this, url, params, new ResponseHandler(wrapper));
			wrapper.mRequestHandle = nhandle;
		}
		
		return wrapper;
	}
    
    /**
     * Progress callbacks. The first argument of onProgress is an id: ResponseHandler passes the
     * wrapper id, and downloads pass 0.
     */
    public interface onFileProgressListener {
		void onProgress(int progress, int progressTotal, int total);
		void onSuccess(int result, String url);
		void onFail(String msg);
	}
    
    /**
     * Downloads url into path with the 50-minute timeout and redirects turned off. Both settings
     * stay on the shared client: the next GET or POST resets the timeout, but redirects stay off.
     * When offline, the listener gets onFail at once and networkNotOnline is not called.
     */
    public void requestDownloadFile(String url, onFileProgressListener listener, File path){
    	
    	client.setTimeout(UPLOAD_TIME_OUT);
    	client.setEnableRedirects(false);
    	count++;
    	if(!Utils.isNetworkConnected(this))
			listener.onFail("Check network status.");
		else
		{
	    	client.get(this, url, new DownloadFileHander(0, url, listener, path));
		}
    }

      /**
       * Turns raw HTTP replies into wrapper updates and abstract callbacks. The two-argument
       * constructor also forwards progress and success to a file listener; the one-argument form
       * leaves listener null, so those calls are skipped.
       */
      class ResponseHandler extends AsyncHttpResponseHandler {

    	private String api;
    	private onFileProgressListener listener;
    	private RequestHandleWrapper wrapper;
    	private int id;
		/**
		 * api is copied here, so wrapper.api must be set before construction.
		 */
		public ResponseHandler(RequestHandleWrapper w) {
    		wrapper = w;
    		this.api = w.api;
	
		}
		
		public ResponseHandler(RequestHandleWrapper w,
				onFileProgressListener l) {
			listener = l;
			wrapper= w;
			this.api = w.api;
			this.id = w.id;

		
		}

		@Override
		public void onStart() {
			Log.d(getClass().getSimpleName(), "request start, api " + api);
		}
		@Override
		public void onProgress(int progress, int progressTotal) {
			if (listener != null){
				listener.onProgress(id, progress, progressTotal);
			}
		}

		@Override
		public void onFinish() {
			Log.d(TAG, "onFinish()");
		}
		
		
		@Override 
		public void onSuccess(int statusCode, Header[] headers, byte[] response){
			// The listener's success fires before the body is checked, so it is reported even when
			// the body then turns out to be empty.
			if (listener != null){
				listener.onSuccess(id, api);
			}
			try {
				// The body is decoded as UTF-8. An empty body counts as an error and goes to
				// requestError with errorResponse "Result empty", not to requestSuccess.
				String result = new String(response, "UTF-8");
				if (result == null || result.equals("")) {
					throw new Exception("Result empty");
				}

				wrapper.result = result;
				requestSuccess(wrapper);
			} catch (UnsupportedEncodingException e) {
				Log.d(getClass().getSimpleName(), "Encoding fail, " + e.getMessage());

				wrapper.errorResponse = e.toString();
				requestError(wrapper);
				e.printStackTrace();
			} catch (Exception e) {
				wrapper.errorResponse = e.getMessage();
				requestError(wrapper);
			}
		}

		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] errorResponse, Throwable e) {
			// HTTP or transport failures go to requestConnectionFail, which is separate from
			// requestError; requestError covers successful replies whose bodies cannot be used.
			wrapper.StatusCode = statusCode;
			wrapper.errorResponse = e.toString();
			requestConnectionFail(wrapper);
			
		}

		@Override
		public void onRetry(int retryNo) {
			Log.d(getClass().getSimpleName(), "request retry, no " + retryNo);

		}
    }

    /**
     * Called on a successful reply whose body is empty or fails to decode; wrapper.errorResponse
     * holds the reason.
     */
    protected abstract void requestError(RequestHandleWrapper wrapper);
   
    
    /**
     * Called with wrapper.result holding the decoded response body.
     */
    protected abstract void requestSuccess(RequestHandleWrapper wrapper);
    
    /** 當網路狀態從online到offline時呼叫 */
    protected abstract void networkNotOnline(boolean inRequest);
    
    /**
     * Called when the request fails, with StatusCode and errorResponse set on the wrapper.
     */
    protected abstract void requestConnectionFail(RequestHandleWrapper wrapper);
 
	
	private void registerNetworkChange() {
		IntentFilter filter = new IntentFilter();
		// Listens for the connectivity-change broadcast; the receiver below acts only when the
		// device is offline.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(onNetworkChangeReceiver, filter);

		Log.d(TAG, "registerNetworkChange()");
	}
	
	/**
	 * Writes the download to the given file and forwards progress and success to the listener with
	 * id 0 and the url. On failure it deletes the partial file before calling onFail, so no
	 * incomplete file is left at path.
	 */
	class DownloadFileHander extends FileAsyncHttpResponseHandler {

		private String url;
		private onFileProgressListener listener;
		private int id;
		public DownloadFileHander(int id, String url, onFileProgressListener l, File file) {
			super(file);
			this.url = url;
			listener = l;
			this.id = id;
		}

		@Override
		public void onRetry(int retryNo) {
			super.onRetry(retryNo);
			Log.e(TAG, "download retry");
		}

		@Override
		public void onProgress(int bytesWritten, int totalSize) {
			super.onProgress(bytesWritten, totalSize);
			if (listener != null){
				listener.onProgress(id, bytesWritten, totalSize);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, File file) {
			if (listener != null){
				listener.onSuccess(id, url);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
			Log.e(TAG, "download file fail :" + throwable.toString());
			if(file.exists())
				file.delete();
			listener.onFail(url + " " + throwable.toString());
			
		}
	}
	
	/**
	 * Checks current connectivity through the base context. Reconnects are only logged, and every
	 * broadcast is logged whatever the state.
	 */
	BroadcastReceiver onNetworkChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!Utils
					.isNetworkConnected(getBaseContext())) {
				networkNotOnline(false);
			}

			Log.d(TAG, "onNetworkChangeReceiver intent:" + intent.toString());
		}
	};
}
