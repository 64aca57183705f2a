/*
 * The start: boots the app in Robolectric (the phone here) from the MAIN/LAUNCHER entry of its
 * manifest, with the feed server stand-in running, idles the main looper until the start screen
 * has loaded, prints the channel titles and the activity the first load opened, and saves a
 * screenshot as target/start-screen.png. Run by the README's start command.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tw.com.sellania.autonet.AutoNetObject;
import tw.com.vw.autonet.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        FeedServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        ListView channels = activity.findViewById(R.id.listView_xxxxxx);
        Intent opened = null;
        for (int i = 0; i < 500 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(activity).getNextStartedActivity();
        }
        // Give the list's images a moment to arrive before the screenshot.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Start screen: " + activity.getClass().getName());
        ListAdapter adapter = channels.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            AutoNetObject channel = (AutoNetObject) adapter.getItem(i);
            System.out.println("  channel " + i + ": " + channel.getTitle() + " (type " + channel.getChannelType() + ")");
        }
        System.out.println("In front: " + (opened == null ? activity.getClass().getName() : opened.getComponent().getClassName()));
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
