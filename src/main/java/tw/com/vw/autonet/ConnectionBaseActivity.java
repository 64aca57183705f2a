/*
 * Base activity for screens that call HTTP endpoints through one AsyncHttpClient per activity.
 * Each request method first checks connectivity and calls networkNotOnline(true) instead of
 * sending when offline. Otherwise it attaches a ResponseHandler that fills a RequestHandleWrapper
 * and hands it to requestSuccess, requestError or requestConnectionFail, which subclasses
 * implement. File downloads use DownloadFileHander and report to an onFileProgressListener. A
 * connectivity receiver registered in onResume and unregistered in onPause calls
 * networkNotOnline(false) when the network drops, so those two lifecycle calls must stay paired.
 */
package tw.com.vw.autonet;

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

public abstract class ConnectionBaseActivity extends FragmentActivity{
	
	public static String TAG = ConnectionBaseActivity.class.getSimpleName();
	public AsyncHttpClient client;
	/**
	 * 300 * 10000 ms is 3,000,000 ms, or 50 minutes; only requestDownloadFile applies it.
	 */
	private int UPLOAD_TIME_OUT = 300 * 10000; 
	/**
	 * 30 seconds, applied before each GET or POST.
	 */
	private int REQUEST_TIME_OUT = 30 * 1000; 
	
	/**
	 * True from onResume until onStop.
	 */
	private boolean isForeground = false;
	
	public ConnectionBaseActivity(){
		super();
		client = new AsyncHttpClient();					
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, so subclasses must call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN);		    
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// Cancels every request started with this activity as context, interrupting ones already
		// running.
		client.cancelRequests(this, true);		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(onNetworkChangeReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;		
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().resume();
		registerNetworkChange();
		// A resume while offline is reported with false, the same flag the connectivity receiver
		// uses.
		if(!Utils.isNetworkConnected(this))	networkNotOnline(false);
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
	
	public boolean isForeground(){		
		return isForeground;
	}
	
	public void cancelRequest(){
		client.cancelRequests(this, true);
	}			
	
	public RequestHandleWrapper requestHttpGet(String api ,String key){
		// The timeout lives on the shared client, so each request method sets its own value again
		// before sending.
		client.setTimeout(REQUEST_TIME_OUT);
		// The wrapper is returned even when offline; it then has no api or key, and no callback
		// follows.
		RequestHandleWrapper wrapper = new RequestHandleWrapper();
		if(!Utils.isNetworkConnected(this))	networkNotOnline(true);
		else{		
			wrapper.api = api;
			wrapper.key = key;
			client.get(ConnectionBaseActivity.this, api, new ResponseHandler(wrapper));
		}
		return wrapper;
	}
	
	public RequestHandleWrapper requestHttpPost(String api , HttpEntity entity){
		client.setTimeout(REQUEST_TIME_OUT);
		RequestHandleWrapper wrapper = new RequestHandleWrapper();
		if(!Utils.isNetworkConnected(this))	networkNotOnline(true);
		else{		
			wrapper.api = api;
			// The wrapper's identity hash; only the listener constructor of ResponseHandler copies
			// it.
			wrapper.id = wrapper.hashCode();
			client.post(this, api, entity , null, new ResponseHandler(wrapper));								
		}		
		return wrapper;		
	}		
	
	public RequestHandleWrapper requestHttpPost(String api , HashMap<String, String> paramMap ){
		client.setTimeout(REQUEST_TIME_OUT);
		RequestHandleWrapper wrapper = new RequestHandleWrapper();
		if(!Utils.isNetworkConnected(this))	networkNotOnline(true);
		else{			
			wrapper.api = api;
			wrapper.id = wrapper.hashCode();
			RequestParams params = new RequestParams(paramMap);						
			// Only this overload keeps the RequestHandle in the wrapper.
			wrapper.mRequestHandle = client.post(this, api, params, new ResponseHandler(wrapper));
		}		
		return wrapper;		
	}	
	
	/**
	 * Incremented by each requestDownloadFile call.
	 */
	int count = 0;
	public void requestDownloadFile(String url , onFileProgressListener listener , File file){
		client.setTimeout(UPLOAD_TIME_OUT);
		// Redirects are turned off on the shared client, which also holds for later GET and POST
		// requests.
		client.setEnableRedirects(false);
		count++;		
		// When offline the listener is told directly and networkNotOnline is not called.
		if(!Utils.isNetworkConnected(this)) listener.onFail("Check network status.");
		else	client.get(this, url ,new DownloadFileHander(0, url, listener ,file));
	}	
		
	/**
	 * Turns the library's callbacks into wrapper fields and calls to the subclass hooks.
	 */
	class ResponseHandler extends AsyncHttpResponseHandler{
		private String api;
		private onFileProgressListener listener;
		private int id ;
		private RequestHandleWrapper wrapper;
		
		public ResponseHandler(RequestHandleWrapper wrapper){
			super();					
			this.wrapper = wrapper;
			this.api = wrapper.api;				
		}
		
		public ResponseHandler(RequestHandleWrapper wrapper,onFileProgressListener listener){
			super();
			this.listener = listener;		
			this.wrapper = wrapper;
			this.api = wrapper.api;
			this.id = wrapper.id;
		}
		
		@Override
		public void onStart() {
			Log.d( getClass().getSimpleName() , "request start, api " + api);
		}
		
		@Override
		public void onProgress(int current , int total) {
			if(listener != null) listener.onProgress(id , current, total);
		}		
				
		@Override
		public void onFinish() {		
			Log.d(TAG , "onFinish()");
		}		
		
		/**
		 * The listener hears of success before the body is decoded. A UTF-8 body is stored in the
		 * wrapper and passed to requestSuccess; an empty body, or any exception while decoding,
		 * goes to requestError instead.
		 */
		@Override
		public void onSuccess(int code, Header[] headers, byte[] response) {			
			
			if(listener != null) listener.onSuccess(id , api);
			
			try {
				String result = new String(response, "UTF-8");
				if(result == null || result.equals("")){
					throw new Exception("Result empty");
				}else{				
					wrapper.result = result;
					requestSuccess(wrapper);
				}
				
			} catch (UnsupportedEncodingException e) {
				
				Log.d(getClass().getSimpleName() , "Encoding fail, " + e.getMessage());
				wrapper.errorResponse = e.toString();
				requestError(wrapper);	
				e.printStackTrace();
		
			}catch(Exception e){
				wrapper.errorResponse = e.getMessage();
				requestError(wrapper);	
			}			
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
			wrapper.StatusCode = statusCode;			
			wrapper.errorResponse = e.toString();				
			requestConnectionFail(wrapper);	

		}		
		
		@Override
		public void onRetry(int retryNo) {
			Log.d( getClass().getSimpleName() , "request retry, no " + retryNo);
		}
	}	
		
	
    /**
     * Carries a request's identity and outcome from the request method through the handler to the
     * subclass hooks; isCommonErrorChecked is not set in this class.
     */
    public class RequestHandleWrapper{    	
    	public int id; 
    	public String result;
    	public int StatusCode;
    	public String errorResponse;
    	public boolean isCommonErrorChecked = false;
    	public String api;
    	public String key;
    	public RequestHandle mRequestHandle;
    }	
    
    public interface onFileProgressListener{
    	public void onProgress(int id , int current , int total);
    	public void onSuccess(int id , String api);
    	public void onFail(String response);
    }
    
    class DownloadFileHander extends FileAsyncHttpResponseHandler{	    		
		private onFileProgressListener listener;
		private String url;
		private int id;
		
		public DownloadFileHander(int id ,String url , onFileProgressListener listener , File file){
			super(file);
			this.url = url;
			this.listener = listener;
			this.id = id;
		}
		
				
		@Override
		public void onFinish() {
			super.onFinish();
		}	
		
		@Override
		public void onRetry(int retryNo) {		
			super.onRetry(retryNo);			
			Log.e(TAG , "download retry");
			
		}
		
		@Override
		public void onProgress(int current, int total) {
			super.onProgress(current, total);	
			if(listener != null) listener.onProgress(id , current, total);
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable e,
				File file) {	
			
			Log.e(TAG , "download file fail :"+e.toString());
			// The partly written file is deleted before the failure is reported as the url
			// followed by the exception text.
			if(file.exists()) file.delete();
			listener.onFail(this.url+ " "+ e.toString());			
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, File file) {			
			if(listener != null) listener.onSuccess(id , url);
		}
	}	   	
	
	protected abstract void requestSuccess(RequestHandleWrapper wrapper); 	
	protected abstract void networkNotOnline(boolean isTokenExpiredAllowed);
	protected abstract void requestConnectionFail(RequestHandleWrapper wrapper);	
	protected abstract void requestError(RequestHandleWrapper wrapper);	
	
	private void registerNetworkChange() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(onNetworkChangeReceiver, filter); 
		Log.d(TAG, "registerNetworkChange()");
	}

	/**
	 * Reacts only to losing connectivity; a restored connection triggers nothing beyond the log
	 * line.
	 */
	BroadcastReceiver onNetworkChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {			
			if (!Utils.isNetworkConnected(getBaseContext())) {				
				networkNotOnline(false);
			}
			Log.d(TAG, "onNetworkChangeReceiver intent:" + intent.toString());
		}
	};
}
