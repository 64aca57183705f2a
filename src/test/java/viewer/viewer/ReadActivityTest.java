package viewer.viewer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tw.com.sellania.autonet.AppTestSupport;
import tw.com.vw.autonet.R;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest extends AppTestSupport {

	@Test
	public void loadsIssue() throws Exception {
		Intent intent = new Intent().putExtra("Content", "http://content.example/ios/issue1.xml")
				.putExtra("AD", true).putExtra("etitle", "汽車雜誌");
		ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
		RelativeLayout content = activity.findViewById(R.id.content);
		ViewPager pager = (ViewPager) content.getChildAt(0);
		waitFor(() -> pager.getAdapter() != null);
		RecyclerView thumbs = activity.findViewById(R.id.my_recycler_view);
		System.out.println("pages " + pager.getAdapter().getCount() + " thumbs " + thumbs.getAdapter().getItemCount() + " children " + thumbs.getChildCount());
	}
}
