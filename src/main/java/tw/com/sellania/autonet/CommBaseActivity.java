package tw.com.sellania.autonet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity that runs HTTP GET, POST, form and file uploads on background threads. It hands
 * results back on the UI thread through overridable didFinish and didFail methods.
 */
public class CommBaseActivity extends ConnectionBaseActivity {

	public static int screenWidth;
	public static int screenHeight;
	private static final String IPString = "192.168.30.1";

	// HttpGet related variables
	private ProgressDialog httpGetProgressDialog = null;
	private String currentHttpGetString = null;
	private String httpGetResultString = null;
	protected Header[] lastHttpGetRespondHeaders;
	private List<String> extraHttpGetHeaderNameArray = null;
	private List<String> extraHttpGetHeaderValueArray = null;

	// HttpPost related variables
	private ProgressDialog httpPostProgressDialog = null;
	private String currentHttpPostString = null;
	private String httpPostResultString = null;
	private String httpPostContentString = null;
	protected Header[] lastHttpPostRespondHeaders;
	private List<String> extraHttpPostHeaderNameArray = null;
	private List<String> extraHttpPostHeaderValueArray = null;
	private String httpPostFilePathString = null;

	// httpPostJSON
	private ArrayList<NameValuePair> currentRequest;

	// Miscellaneous
	private ProgressDialog commonProgressDialog = null;
	private Runnable httpRequestRunnable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
	protected void networkNotOnline(final boolean isRequesting){
	}

	@Override
	protected void requestSuccess(RequestHandleWrapper rhw) {
	}
	@Override
	protected void requestError(RequestHandleWrapper rhw) {
	}
	@Override
	protected void requestConnectionFail(RequestHandleWrapper rhw) {
	}


	public void toast(String msg){
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show(); 
	}



	// -----------------------------------------------------------------------------------
	// Title: protected void launchCommonProgressDialog(String promptString1, String promptString2)
	// Description:
	// 		This method will pop up a common progress dialog. Use this ProgressDialog with dismissCommonProgressDialog together.
	// Parameters:
	// 		promptString1: The title of progress dialog.
	// 		promptString2: The prompt message of progress dialog.
	// -----------------------------------------------------------------------------------
	protected void launchCommonProgressDialog(String promptString1, String promptString2){
		if(commonProgressDialog!=null){
			commonProgressDialog.dismiss();
			commonProgressDialog = null;
		}
		// Any previous dialog is dismissed first, so at most one common dialog is showing and
		// dismissCommonProgressDialog closes the latest one.
		commonProgressDialog = ProgressDialog.show(this, promptString1, promptString2, true);
	}


	// -----------------------------------------------------------------------------------
	// Title: protected void dismissCommonProgressDialog()
	// Description:
	// 		This method will dismiss the common progress dialog. Use this ProgressDialog with launchCommonProgressDialog together.
	// -----------------------------------------------------------------------------------
	protected void dismissCommonProgressDialog(){
		if(commonProgressDialog!=null){
			commonProgressDialog.dismiss();
			commonProgressDialog = null;
		}
	}


	// -----------------------------------------------------------------------------------
	// Title: public void setPreferenceString(String keyString, String contentString)
	// Description:
	// 		This method is used to store application's shared information. The shared information may be such as "user name", "password" and so on.
	// 		Share information could be stored by the data structure of key-string pairs.
	// Parameters:
	// 		keyString		: key of this key-string pair.
	// 		contentString	: string value of this key-string pair.
	// -----------------------------------------------------------------------------------
	public void setPreferenceString(String keyString, String contentString) {
		String PreferenceName;
		try {
			// Setter and getter build the same file name, "Preference_" plus the package name.
			// Both fall back to "DefaultPreference", so they always read and write the same file.
			PreferenceName = "Preference_" + this.getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			PreferenceName = "DefaultPreference";
		}
		SharedPreferences settings = getSharedPreferences(PreferenceName, 0);
		// commit() writes synchronously on the calling thread before returning.
		settings.edit().putString(keyString, contentString).commit();
	}


	// -----------------------------------------------------------------------------------
	// Title: public String getPreferenceString(String keyString)
	// Description:
	// 		This method will return application's shared information.
	// 		Share information could be stored by the data structure of key-string pairs.
	// Parameters:
	// 		keyString : key of this key-string pair.
	// Return Value:
	// 		String value of this key-string pair.
	// -----------------------------------------------------------------------------------
	public String getPreferenceString(String keyString) {
		String contentString;
		String PreferenceName;
		try {
			PreferenceName = "Preference_" + this.getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			PreferenceName = "DefaultPreference";
		}
		SharedPreferences settings = getSharedPreferences(PreferenceName, 0);
		// A missing key returns the empty string, never null.
		contentString = settings.getString(keyString, "");
		return contentString;
	}


	// -----------------------------------------------------------------------------------
	// Title: public boolean isConnectionAvailable()
	// Description:
	// 		This method will show you the status of network connection.
	// Return Value:
	// 		Boolean value of connecting status
	// -----------------------------------------------------------------------------------
	public boolean isConnectionAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting already counts as available.
		if (netInfo != null && netInfo.isConnectedOrConnecting())
			return true;
		else
			return false;

	}


	// -----------------------------------------------------------------------------------
	// Title: public void didFinishWithGetRequest(String requestString, String resultString)
	// Description:
	// 		When startHttpGet is completed received from web service, this method will be invoked and give you original String.
	// 		Please implement this method in the ViewControl class.
	// Parameters:
	// 		requestString : Your original request String.
	// 		resultString : String received from web service.
	// -----------------------------------------------------------------------------------
	public void didFinishWithGetRequest(String requestString, String resultString) {

	}

	// -----------------------------------------------------------------------------------
	// Title: public void didFailWithGetRequest(String requestString)
	// Description:
	// 		When startHttpGet is failed, this method will be invoked and give you original String.
	// 		Please implement this method in the ViewControl class.
	// Parameters:
	// 		requestString : Your original request String.
	// -----------------------------------------------------------------------------------
	public void didFailWithGetRequest(String requestString) {

	}

	// -----------------------------------------------------------------------------------
	// Title: public void didFinishWithPostRequest(String requestString, String resultString)
	// Description:
	// 		When startHttpPost is completed received from web service, this method will be invoked and give you original String.
	// 		Please implement this method in the ViewControl class.
	// Parameters:
	// 		requestString : Your original request String.
	// 		resultString : String received from web service.
	// -----------------------------------------------------------------------------------
	public void didFinishWithPostRequest(String requestString, String resultString) {

	}

	// -----------------------------------------------------------------------------------
	// Title: public void didFailWithPostRequest(String requestString)
	// Description:
	// 		When startHttpPost is failed, this method will be invoked and give you original String.
	// 		Please implement this method in the ViewControl class.
	// Parameters:
	// 		requestString : Your original request String.
	// -----------------------------------------------------------------------------------
	public void didFailWithPostRequest(String requestString) {

	}

	private class Constants{
		/**
		 * Both timeouts are in milliseconds, 10 seconds each, for connecting and for waiting on
		 * socket data.
		 */
		public static final int CONNECTION_TIMEOUT = 10000;
		public static final int SOCKET_TIMEOUT = 10000;
	}



	// -----------------------------------------------------------------------------------
	// Title: protected boolean startHttpGet(String targetHttpGetString, boolean showProgressDialog, String promptString1, String promptString2, List<String> extraHeaderNames, List<String> extraHeaderValues)
	// Description:
	// 		This method will wait for the connection between local and remote server.
	//
	// Parameters:
	// 		targetHttpGetString: The URL of request.
	// 		showProgressDialog:  If your request need progress dialog, you should set true.
	// 		promptString1: The prompt String1 of progress dialog.
	// 		promptString2: The prompt String2 of progress dialog.
	// 		extraHeaderNames: Names of extra request headers.
	// 		extraHeaderValues: Values of extra request headers.
	// -----------------------------------------------------------------------------------
	protected boolean startHttpGet(String targetHttpGetString, boolean showProgressDialog, String promptString1, String promptString2, List<String> extraHeaderNames, List<String> extraHeaderValues) {
		boolean result = true;
		// A null or empty URL returns false at once, and no thread or dialog is started.
		if(targetHttpGetString==null || targetHttpGetString.length()==0){
			result = false;
			return result;
		}
		currentHttpGetString = targetHttpGetString;
		extraHttpGetHeaderNameArray = extraHeaderNames;
		extraHttpGetHeaderValueArray = extraHeaderValues;
		httpRequestRunnable = new Runnable(){

			@Override
			public void run()  {
				performHttpGet();
			}
		};
		// Each start method replaces the one shared runnable field, and all POST variants share
		// the same URL, result, dialog and header fields. So only one request of a kind should be
		// in flight at a time.
		Thread thread = new Thread(null, httpRequestRunnable, "MagentoBackground");
		thread.start();
		if(showProgressDialog) {
			// The dialog is created after the worker thread starts. The finish and fail runnables
			// check it for null before dismissing it.
			httpGetProgressDialog = ProgressDialog.show(this, promptString1, promptString2, true);
		}
		return result;
	}


	// Packs the values into a JSON object and posts it as the "data" form field.
	protected void packageJSONObject(String url, String title, String message, HashMap<String , String> postValues) {
		JSONObject postData = new JSONObject();
		try {
			Set<String> keySet = postValues.keySet();
			for(String temp : keySet) {
				postData.put(temp, postValues.get(temp));
			}
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The whole map is serialized into one form field named "data". For example, {a=1} is
			// sent as data={"a":"1"}, URL-encoded as UTF-8.
			nameValuePairs.add(new BasicNameValuePair("data", postData.toString()));
			// A null title means no progress dialog. A non-null title shows one with message as
			// its text.
			if(title != null) {
				startHttpPostbyJSON(url, true, title, message, nameValuePairs);
			} else {
				startHttpPostbyJSON(url, false, null, null, nameValuePairs);
			}
		} catch (JSONException e) {
			Log.i("Mira", e.toString());
		}
	}

	protected boolean startHttpPostbyJSON(String targetHttpPostString, boolean showProgressDialog, String promptString1, String promptString2, ArrayList<NameValuePair> targetRequest) {
		boolean result = true;
		// An empty pair list is rejected, so a form post always carries at least one field.
		if(targetHttpPostString==null || targetHttpPostString.length()==0 || targetRequest==null || targetRequest.size() == 0){
			result = false;
			return result;
		}
		currentRequest = targetRequest;
		currentHttpPostString = targetHttpPostString;
		httpRequestRunnable = new Runnable(){

			@Override
			public void run()  {
				performHttpPostbyJSON();
			}
		};
		Thread thread = new Thread(null, httpRequestRunnable, "JSON");
		thread.start();
		if(showProgressDialog) {
			httpPostProgressDialog = ProgressDialog.show(this, promptString1, promptString2, true);
		}
		return result;
	}

	// -----------------------------------------------------------------------------------
	// Title: protected boolean startHttpPost(String targetHttpPostString, boolean showProgressDialog, String promptString1, String promptString2, String postContentString, List<String> extraHeaderNames, List<String> extraHeaderValues)
	// Description:
	// 		This method will post the xml string to web service and receive the return string.
	//
	// Parameters:
	// 		targetHttpPostString: The URL of request.
	// 		showProgressDialog:  If your request need progress dialog, you should set true.
	// 		promptString1: The prompt String1 of progress dialog.
	// 		promptString2: The prompt String2 of progress dialog.
	// 		postContentString: XML string.
	// 		extraHeaderNames: Names of extra request headers.
	// 		extraHeaderValues: Values of extra request headers.
	// -----------------------------------------------------------------------------------
	protected boolean startHttpPost(String targetHttpPostString, boolean showProgressDialog, String promptString1, String promptString2, String postContentString, List<String> extraHeaderNames, List<String> extraHeaderValues) {
		boolean result = true;
		// Both the URL and the XML body must be non-empty, or nothing is sent and false is
		// returned.
		if(targetHttpPostString==null || targetHttpPostString.length()==0 || postContentString==null || postContentString.length()==0){
			result = false;
			return result;
		}
		currentHttpPostString = targetHttpPostString;
		httpPostContentString = postContentString;
		extraHttpPostHeaderNameArray = extraHeaderNames;
		extraHttpPostHeaderValueArray = extraHeaderValues;
		httpRequestRunnable = new Runnable(){

			@Override
			public void run()  {
				performHttpPost();
			}
		};
		Thread thread = new Thread(null, httpRequestRunnable, "MagentoBackground");
		thread.start();
		if(showProgressDialog) {
			httpPostProgressDialog = ProgressDialog.show(this, promptString1, promptString2, true);
		}
		return result;
	}

	// -----------------------------------------------------------------------------------
	// Title: protected boolean startHttpPostFile(String targetHttpPostString, boolean showProgressDialog, String promptString1, String promptString2, String postFilePathString, List<String> extraHeaderNames, List<String> extraHeaderValues)
	// Description:
	// 		This method will post the file to web service as multipart form data.
	//
	// Parameters:
	// 		targetHttpPostString: The URL of request.
	// 		showProgressDialog:  If your request need progress dialog, you should set true.
	// 		promptString1: The prompt String1 of progress dialog.
	// 		promptString2: The prompt String2 of progress dialog.
	// 		postFilePathString: The file path of file to Post.
	// 		extraHeaderNames: Names of extra request headers.
	// 		extraHeaderValues: Values of extra request headers.
	// -----------------------------------------------------------------------------------
	protected boolean startHttpPostFile(String targetHttpPostString, boolean showProgressDialog, String promptString1, String promptString2, String postFilePathString, List<String> extraHeaderNames, List<String> extraHeaderValues) {
		boolean result = true;
		// The file path is only checked for being empty here. A missing file is reported later
		// through the failure callback.
		if(targetHttpPostString==null || targetHttpPostString.length()==0 || postFilePathString==null || postFilePathString.length()==0){
			result = false;
			return result;
		}
		currentHttpPostString = targetHttpPostString;
		httpPostFilePathString = postFilePathString;
		extraHttpPostHeaderNameArray = extraHeaderNames;
		extraHttpPostHeaderValueArray = extraHeaderValues;
		httpRequestRunnable = new Runnable(){

			@Override
			public void run()  {
				performHttpPostFile();
			}
		};
		Thread thread = new Thread(null, httpRequestRunnable, "MagentoBackground");
		thread.start();
		if(showProgressDialog) {
			httpPostProgressDialog = ProgressDialog.show(this, promptString1, promptString2, true);
		}
		return result;
	}


	// ---------------------------------------------------------
	// Title: private void performHttpGet()
	//
	// Description:
	// 		When ProgressDialog shows up, this function will wait for the connection between local and remote server.
	// ---------------------------------------------------------
	private void performHttpGet() {
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// The client is built fresh for every request, so the timeouts apply to this call
			// only.
			int timeoutConnection = Constants.CONNECTION_TIMEOUT;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = Constants.SOCKET_TIMEOUT;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet(currentHttpGetString);
			if(extraHttpGetHeaderNameArray!=null){
				for(int i=0; i<extraHttpGetHeaderNameArray.size(); i++){
					String headerNameTmp = extraHttpGetHeaderNameArray.get(i);
					// The value list is read with the same index as the name list, so it must hold
					// at least as many entries. A later duplicate name replaces the earlier one,
					// because setHeader is used.
					String headerValueTmp = extraHttpGetHeaderValueArray.get(i);
					request.setHeader(headerNameTmp, headerValueTmp);
				}
			}
			HttpResponse response = client.execute(request);
			InputStream instream = null;
			String retSrc = null;
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				instream = entity.getContent();
				retSrc = convertStreamToString(instream);
			}
			lastHttpGetRespondHeaders = response.getAllHeaders();
			httpGetResultString = retSrc;
		} catch(Exception e) {
			// Some exceptions carry no message, so toString() is logged instead to keep the log
			// line non-null.
			String messageString = e.getMessage();
			if(messageString==null){
				messageString = e.toString();
			}
			Log.e( "performHttpGet", messageString);
			httpGetResultString = null;
		}
		// Success is decided by the shared result field, which a failure sets to null. A response
		// with no entity leaves it null as well, so that case is reported as a failure even though
		// the request completed.
		if( httpGetResultString!=null ){
			runOnUiThread(didFinishGetRequest);
		} else {
			runOnUiThread(didFailGetRequest);
		}
	}


	// ---------------------------------------------------------
	// Title: private void performHttpPost()
	//
	// Description:
	// 		When ProgressDialog shows up, this function will wait for the connection between local and remote server.
	// ---------------------------------------------------------
	private void performHttpPost() {
		try {
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = Constants.CONNECTION_TIMEOUT;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = Constants.SOCKET_TIMEOUT;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpPost post = new HttpPost(currentHttpPostString);
			if(extraHttpPostHeaderNameArray!=null){
				for(int i=0; i<extraHttpPostHeaderNameArray.size(); i++){
					String headerNameTmp = extraHttpPostHeaderNameArray.get(i);
					String headerValueTmp = extraHttpPostHeaderValueArray.get(i);
					post.setHeader(headerNameTmp, headerValueTmp);
				}
			}
			// The body is encoded as UTF-8 and labelled text/xml. Extra headers are set before
			// this, so a Content-Type passed in the header lists gives way to the entity's own.
			StringEntity se = new StringEntity(httpPostContentString, HTTP.UTF_8);
			se.setContentType("text/xml");
			post.setEntity(se);
			// The URI is set again from the same string already given to the constructor.
			post.setURI(new URI(currentHttpPostString));
			HttpResponse response = client.execute(post);
			lastHttpPostRespondHeaders = response.getAllHeaders();
			InputStream isr = null;
			String retSrc = null;
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				isr = entity.getContent();
				retSrc = convertStreamToString(isr);
			}
			httpPostResultString = retSrc;
		} catch(Exception e) {
			String messageString = e.getMessage();
			if(messageString==null){
				messageString = e.toString();
			}
			Log.e( "performHttpPost", messageString);
			httpPostResultString = null;
		}
		if( httpPostResultString!=null ){
			runOnUiThread(didFinishPostRequest);
		} else {
			runOnUiThread(didFailPostRequest);
		}
	}

	/**
	 * Posts the current pair list as a URL-encoded form and reports through the JSON callbacks
	 * instead of the POST ones.
	 */
	private void performHttpPostbyJSON() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, Constants.CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, Constants.SOCKET_TIMEOUT);
		HttpClient client = new DefaultHttpClient(params);
		HttpPost post = new HttpPost(currentHttpPostString);
		try {
			// UrlEncodedFormEntity sends the pairs as application/x-www-form-urlencoded in UTF-8.
			post.setEntity(new UrlEncodedFormEntity(currentRequest, HTTP.UTF_8));
			HttpResponse response = client.execute(post);
			InputStream isr = null;
			String retSrc = null;
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				isr = entity.getContent();
				retSrc = convertStreamToString(isr);
			}
			httpPostResultString = retSrc;
		} catch (Exception e) {
			String messageString = e.getMessage();
			if(messageString==null){
				messageString = e.toString();
			}
			Log.e( "performHttpPostbyJSON", messageString);
			httpPostResultString = null;
		}
		if( httpPostResultString!=null ){
			runOnUiThread(didFinishPostJSONRequest);
		} else {
			runOnUiThread(didFailPostJSONRequest);
		}
	}

	public void didFinishPostJSONRequest(String requestString, String resultString) {

	}

	public void didFailPostJSONRequest(String requestString) {

	}

	protected void performHttpPostStream(String targetIP, DataOutputStream m_outputStream, int bufferSize){
		String pathToOurFile = httpPostFilePathString;
		Log.i("pathToOurFile", pathToOurFile);
		// The target is always the audio.upload path on the given address with format g711. The
		// file name in the part header is fixed as well.
		String urlServer = "http://" + targetIP + "/audio.upload?format=g711"; 
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		int bytesRead;
		byte[] buffer;
		try { 
			URL url = new URL(urlServer); 
			HttpURLConnection connection = (HttpURLConnection) url.openConnection(); 

			connection.setDoInput(true); 
			connection.setDoOutput(true); 
			connection.setUseCaches(false); 

			connection.setRequestMethod("POST"); 
			connection.setRequestProperty("Connection", "Keep-Alive"); 
			connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary); 

			DataOutputStream outputStream = new DataOutputStream( connection.getOutputStream() );
			outputStream.writeBytes(twoHyphens + boundary + lineEnd); 

			outputStream.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";" + 
					"filename=\"lullaby_02.pcm\"" + lineEnd);
			outputStream.writeBytes(lineEnd);


			buffer = new byte[bufferSize];
			FileInputStream fileInputStream = new FileInputStream(new File(pathToOurFile));
			bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			Log.i("bytesRead",  String.valueOf(bytesRead));
			while (bytesRead > 0)
			{
				outputStream.write(buffer, 0, bytesRead);
				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			}
			fileInputStream.close();

			outputStream.writeBytes(lineEnd);
			outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

			int serverResponseCode=connection.getResponseCode(); 
			String serverResponseMessage=connection.getResponseMessage(); 
			Log.i( "serverResponseCode", String.valueOf(serverResponseCode));
			Log.i( "serverResponseCode", serverResponseMessage);


			//Response Code 200 means the file has uploaded sucessfully
			//Response Code 500 means some reading / writing operation gone wrong
			outputStream.flush(); 
			outputStream.close(); 
			httpPostResultString = "";
		} 
		catch (Exception ex) 
		{ 
			httpPostResultString = null;
		}

		//If response is not empty, Do action.
		if( httpPostResultString!=null ){
			runOnUiThread(didFinishPostRequest);
		} else {
			runOnUiThread(didFailPostRequest);
		}
	}

	// -----------------------------------------------------------------------------------
	// Title: private void performHttpPostFile()
	// Description:
	// 		The specific behavior of Http Post file.
	// Parameters:
	// 		Pass by the properties.
	// -----------------------------------------------------------------------------------	
	private void performHttpPostFile(){
		String pathToOurFile = httpPostFilePathString;
		String urlServer = currentHttpPostString;
		// Just a random boundary value, nothing special
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		int bytesRead, bytesAvailable, bufferSize;
		byte[] buffer;
		int maxBufferSize = 1 * 1024 * 1024;
		try
		{
			// The file is opened before the connection, so a missing path fails before any network
			// traffic.
			FileInputStream fileInputStream = new FileInputStream(new File(pathToOurFile) );

			URL url = new URL(urlServer);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
			DataOutputStream outputStream = new DataOutputStream( connection.getOutputStream() );
			outputStream.writeBytes(twoHyphens + boundary + lineEnd);
			// The full local path is sent as the part's filename.
			outputStream.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";" +
					"filename=\"" + pathToOurFile +"\"" + lineEnd);
			outputStream.writeBytes(lineEnd);
			bytesAvailable = fileInputStream.available();
			// Each chunk is at most 1 MiB. For example, a file with 3,000,000 bytes available
			// gives a first chunk of 1,048,576 bytes.
			bufferSize = Math.min(bytesAvailable, maxBufferSize);
			buffer = new byte[bufferSize];
			bytesRead = fileInputStream.read(buffer, 0, bufferSize);

			// Once more than 6000000 bytes have been written, each further chunk is flushed as well
			while (bytesRead > 0)
			{
				Log.i("Mira", "Send:" + Integer.toString(bytesRead));
				if(outputStream.size() > 6000000){
					outputStream.write(buffer, 0, bufferSize);
					outputStream.flush();
					bufferSize = Math.min(fileInputStream.available(), maxBufferSize);
					bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				} else {
					// The whole bufferSize is written rather than bytesRead, so each chunk relies
					// on read returning as many bytes as available() reported.
					outputStream.write(buffer, 0, bufferSize);
					outputStream.flush();
					bufferSize = Math.min(fileInputStream.available(), maxBufferSize);
					bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				}
			}

			outputStream.writeBytes(lineEnd);
			outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

			// Asking for the response code ends the request body and waits for the server's reply.
			// The code is logged only and does not affect success.
			int serverResponseCode=connection.getResponseCode();
			String serverResponseMessage=connection.getResponseMessage();
			Log.i( "serverResponseCode", String.valueOf(serverResponseCode));
			Log.i( "serverResponseMessage", serverResponseMessage);
			fileInputStream.close();
			outputStream.flush();
			outputStream.close();
			connection.disconnect();
			// Null means failure to the check below, so an empty string marks a finished upload
			// even though no response body is read.
			httpPostResultString = "";
		}
		catch (Exception ex)
		{
			Log.i("Mira", ex.toString());
			httpPostResultString = null;
		}
		if( httpPostResultString!=null ){
			runOnUiThread(didFinishPostRequest);
		} else {
			runOnUiThread(didFailPostRequest);
		}
	}


	// ---------------------------------------------------------
	// Title: private static String convertStreamToString(InputStream is)
	//
	// Description:
	// 		The data from server will be receive in the form of InputStream and represent by String.
	// ---------------------------------------------------------
	private static String convertStreamToString(InputStream is) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Every line gets "\n" appended, so "\r\n" endings become "\n" and a non-empty
				// body always ends with a newline. An empty body yields "".
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed even when reading fails partway, and whatever was read up
				// to then is returned.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}


	// -----------------------------------------------------------------------------------
	// Title: public boolean isTablet()
	// Description:
	// 		Check this application run on tablet or not.
	// Return Value:
	// 		True if TABLET
	// 		False if not
	// -----------------------------------------------------------------------------------
	public boolean isTablet() {
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); //gets the current TelephonyManager
		int type = telephony.getPhoneType();
		// Any device without a telephony radio counts as a tablet, including phones that report no
		// phone type.
		if (type == TelephonyManager.PHONE_TYPE_NONE) {
			return true;
		}
		return false;
	}



	private Runnable  didFinishGetRequest = new Runnable() {
		@Override
		public void run(){
			if(httpGetProgressDialog!=null)	httpGetProgressDialog.dismiss();
			String requestTmp = currentHttpGetString;
			String resultStringTmp = httpGetResultString;
			// The shared fields are cleared before the subclass callback runs, so the callback can
			// start a new GET request without its state being wiped afterwards.
			currentHttpGetString = null;
			httpGetResultString = null;
			httpGetProgressDialog = null;
			extraHttpGetHeaderNameArray = null;
			extraHttpGetHeaderValueArray = null;
			didFinishWithGetRequest(requestTmp, resultStringTmp);
		}
	};


	private Runnable  didFailGetRequest = new Runnable() {
		@Override
		public void run(){
			if(httpGetProgressDialog!=null)	httpGetProgressDialog.dismiss();
			String requestTmp = currentHttpGetString;
			currentHttpGetString = null;
			httpGetResultString = null;
			httpGetProgressDialog = null;
			extraHttpGetHeaderNameArray = null;
			extraHttpGetHeaderValueArray = null;
			didFailWithGetRequest(requestTmp);
		}
	};


	private Runnable  didFinishPostRequest = new Runnable() {
		@Override
		public void run(){
			if(httpPostProgressDialog!=null)	httpPostProgressDialog.dismiss();
			String requestTmp = currentHttpPostString;
			String resultStringTmp = httpPostResultString;
			// The fields are cleared before the subclass callback, so a new POST started from
			// inside the callback keeps its own URL, body and headers.
			currentHttpPostString = null;
			httpPostResultString = null;
			httpPostProgressDialog = null;
			httpPostContentString = null;
			extraHttpPostHeaderNameArray = null;
			extraHttpPostHeaderValueArray = null;
			didFinishWithPostRequest(requestTmp, resultStringTmp);
		}
	};


	private Runnable  didFailPostRequest = new Runnable() {
		@Override
		public void run(){
			if(httpPostProgressDialog!=null)	httpPostProgressDialog.dismiss();
			String requestTmp = currentHttpPostString;
			currentHttpPostString = null;
			httpPostResultString = null;
			httpPostProgressDialog = null;
			httpPostContentString = null;
			extraHttpPostHeaderNameArray = null;
			extraHttpPostHeaderValueArray = null;
			didFailWithPostRequest(requestTmp);
		}
	};

	private Runnable  didFinishPostJSONRequest = new Runnable() {
		@Override
		public void run(){
			if(httpPostProgressDialog!=null)	httpPostProgressDialog.dismiss();
			// Unlike the GET and POST callbacks, the JSON callbacks leave the shared URL, result
			// and dialog fields set. The next request overwrites them.
			didFinishPostJSONRequest(currentHttpPostString, httpPostResultString);
		}
	};


	private Runnable  didFailPostJSONRequest = new Runnable() {
		@Override
		public void run(){
			if(httpPostProgressDialog!=null)	httpPostProgressDialog.dismiss();
			didFailPostJSONRequest(currentHttpPostString);

		}
	};

	// -----------------------------------------------------------------------------------
	// Title: public void startHttpPostLargeFile(final String url, final String file)
	// Description:
	// 		This method will send a very large file over a raw socket to the fixed device address.
	// 		The url parameter is not used.
	// Parameters:
	// 		url:  The HTTP Post URL
	// 		file: The path of HTTP Post file
	// Return Value:
	// 		Nothing
	// -----------------------------------------------------------------------------------
	public void startHttpPostLargeFile(final String url, final String file){

		// The upload runs on its own thread and reports nothing back to the activity. Results
		// appear only in the log.
		Thread t = new Thread() {
			public void run() {

				// The boundary here differs from the "*****" boundary used by the
				// HttpURLConnection uploads.
				String BOUNDARY = "---------------------------7db1c523809b2";
				StringBuilder sb = new StringBuilder();
				sb.append("--" + BOUNDARY + "\r\n");
				sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"test.mp3\"\r\n");
				sb.append("Content-Type: audio/mpeg\r\n");
				sb.append("\r\n");
				try {
					BufferedOutputStream out;
					BufferedInputStream in;
					byte[] before = sb.toString().getBytes("UTF-8");
					byte[] after = ("\r\n--" + BOUNDARY + "--\r\n").toString().getBytes("UTF-8");
					// This bypasses HTTP libraries and talks to the fixed address on port 80. It
					// ignores the url parameter and writes the request line and headers by hand.
					Socket _socket = new Socket(IPString, 80);
					// Content-Length covers the part header, the file and the closing boundary.
					String Header = "POST /audio.upload?format=mp3 HTTP/1.1\r\nHost: " +IPString+ "\r\nUser-Agent: App\r\nOrigin: http://" +IPString+ "\r\n";
					Header += "Content-Type: multipart/form-data; boundary=" + BOUNDARY + "\r\n";
					Header += "Content-Length: " + (before.length + new File(file).length() + after.length) + "\r\n";
					Header += "Connection: keep-alive\r\n\r\n";
					out = new BufferedOutputStream(_socket.getOutputStream());
					in = new BufferedInputStream(_socket.getInputStream());
					out.write(Header.getBytes("UTF-8"));
					out.write(before);

					FileInputStream fileInputStream = new FileInputStream(new File(file));
					int bytesAvailable = fileInputStream.available();
					Log.i("Mira", "File Size: " + String.valueOf(bytesAvailable));

					// The file is sent in 64 KiB chunks with a 70 ms pause after each one. A 1 MiB
					// file takes 16 chunks and about 1.1 seconds of pauses alone.
					int bufferSize = 65536;
					byte[] bufferOut = new byte[bufferSize];
					byte[] bufferIn = new byte[bufferSize];
					int len = 0, totallen = 0, totallenI = 0;
					// read returns -1 only at end of file. Short reads are written with their real
					// length.
					while ((len = fileInputStream.read(bufferOut, 0, bufferOut.length)) != -1) {
						totallen += len;
						Log.i("Mira", "Send:" + Integer.toString(len) + " TotalOutput:" + Integer.toString(totallen) + " TotalInput:" + Integer.toString(totallenI));
						out.write(bufferOut, 0, len);
						out.flush();
						// Any bytes the server has already sent are read only for logging, so the
						// loop never blocks waiting for a reply.
						if(in.available() > 0) {
							len = in.read(bufferIn, 0, bufferSize);
							totallenI += len;
							String inputString = new String(bufferIn);
							Log.i("Mira", "Input:" + inputString);
						}
						try {
							Thread.sleep(70);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Log.i("Mira", "File Post Done.");

					out.write(after);
					fileInputStream.close();
					out.close();
					in.close();
					_socket.close();
					Log.i("Mira", "Post Action Done.");
				}
				catch (UnsupportedEncodingException e) {
					Log.i("Mira", e.toString());
				} catch (SocketTimeoutException e) {
					Log.i("Mira", e.toString());
				} catch (IOException e) {
					Log.i("Mira", e.toString());
				}
			}
		};
		t.start();
	}
}
