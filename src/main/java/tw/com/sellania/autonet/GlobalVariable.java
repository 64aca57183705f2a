/*
 * Application subclass that holds app-wide state, which activities reach through getApplication();
 * IconAdapter reads isEditMode and iconSize from it. It also configures the shared Universal Image
 * Loader once at process start, so later ImageLoader.getInstance() calls find it ready.
 */
package tw.com.sellania.autonet;

import android.app.Application;
import android.util.SparseArray;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

import viewer.decoder.ReadImageDecoder;

public class GlobalVariable extends Application{

	public boolean isDataAlreadyLoaded;
	public boolean isVip;
	public ArrayList<Type1Object> type1ContentObjects;
	public int IconMode;
	public int iconSize;
	public boolean isEditMode;
	public int Type1ContentPosition;
	public int type;
	public boolean is1stGetIn;
	public boolean isActivity = false;
	public SparseArray<String> adObjects;	
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.initialImageLoader();
	}
	
	@Override
	public void onLowMemory() { 
	        super.onLowMemory(); 
	    } 
	
	private void initialImageLoader(){

		// Maximum heap in whole megabytes. The LRU memory cache gets a tenth of it, using integer
		// division: a 64 MB heap gives 6*1024*1024 bytes.
		int max_used_memory = (int) (Runtime.getRuntime().maxMemory() / 1048576);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.threadPoolSize(3)
		.threadPriority(4)
		.tasksProcessingOrder(QueueProcessingType.FIFO)
		.memoryCache(new LruMemoryCache(max_used_memory/10*1024*1024))
		.memoryCacheSize(2*1024*1024)
		.imageDecoder(new ReadImageDecoder(true))
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.writeDebugLogs()
		.build();

	// This init has to run before any ImageLoader.getInstance().resume() or display call
	// elsewhere.
	com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	com.nostra13.universalimageloader.core.ImageLoader.getInstance().handleSlowNetwork(true);
	}
}
