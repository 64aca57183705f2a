/*
 * Application subclass that holds app-wide state fields, which screens read and write through the
 * application object. It also configures the shared universal image loader once at process start,
 * in onCreate, before any activity calls ImageLoader.getInstance().
 */
package tw.com.vw.autonet;

import android.app.Application;
import android.util.SparseArray;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

import viewer.decoder.ReadImageDecoder;
import tw.com.sellania.autonet.*;

public class GlobalVariable extends Application {
	public boolean isDataAlreadyLoaded;
	public ArrayList<Type1Object> type1ContentObjects;
	public SparseArray<String> adObjects;
	public int Type1ContentPosition ;	
	public boolean is1stGetIn;
	
	public boolean isEditMode;
	public int type = 0;
	public int IconMode;
	public int iconSize;
	public boolean isActivity = false;
	
	public boolean isVip;
	
	@Override
	public void onCreate() {		
		super.onCreate();
		initialImageLoader();
	}
	
	@Override
	public void onLowMemory() {		
		super.onLowMemory();
	}	
	
	private void initialImageLoader() {
		int MEMORYCACHE_RATIO = 10;
		// Maximum heap in whole megabytes; with a 64 MB heap, 64 / 10 gives 6 (integer division),
		// so the LRU cache gets 6 * 1024 * 1024 bytes.
		int memClass = (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
			.threadPoolSize(3)
			.threadPriority(Thread.NORM_PRIORITY - 1)
			.tasksProcessingOrder(QueueProcessingType.FIFO)
			.memoryCache(new LruMemoryCache((memClass / MEMORYCACHE_RATIO) * 1024 * 1024))
			.memoryCacheSize(2 * 1024 * 1024)

			.imageDecoder(new ReadImageDecoder(true)).denyCacheImageMultipleSizesInMemory()
			
			.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
			.writeDebugLogs()
			.build();

		// Initialize ImageLoader with configuration.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
		
		// Makes the loader use its downloader for slow networks.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().handleSlowNetwork(true);
	}
}
