/*
 * Base activity for the app's screens. onCreate takes the shared GlobalVariable application and
 * switches to a full-screen window without a title bar, and the class holds the outline lists and
 * views that subclasses fill. outlineClick maps a tapped row's channel type to a screen and starts
 * it with the entry attached. The static helpers strip CDATA markers and rewrite PDF paths, while
 * parseVip, parseEndDate and countRemainTime read a two-line VIP reply and check its end date.
 */
package tw.com.sellania.autonet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import viewer.viewer.ReadActivity;

public class ParentActivity extends CommBaseActivity implements AdapterView.OnItemClickListener {

    public final static String rssUrl = "http://feeds.example/ios/ad.xml";
    public final static String rssUrl_outline = "http://feeds.example/ios/main.xml";

    public GlobalVariable global;
    public ArrayList<AutoNetObject> objects_outline, indexPage_objects_outline;
    public ListView list_outline, indexPage_list_outline;
    public Preferences preference_outline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        global = ((GlobalVariable) getApplication());
        // requestWindowFeature must come before any setContentView, so it runs here, before
        // subclasses set their layouts.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    public static String handleCDATA(String chars) {

        // Only the marker forms with an inner space are removed: "<![CDATA[ x ]]>" becomes "x",
        // while "<![CDATA[x]]>" is returned unchanged.
        if (chars.contains("<![CDATA[ ")) {
            chars = chars.replace("<![CDATA[ ", "");
        }

        if (chars.contains(" ]]>")) {
            chars = chars.replace(" ]]>", "");
        }

        return chars;
    }

    /** 將pdf換成jpg檔 */
    public static String changePDFtoJPG(String chars) {
        // For "a/b/file.pdf", the last segment becomes "mfile.jpg", giving "a/b/mfile.jpg"; every
        // "pdf" inside that segment is replaced, and every occurrence of the segment in the whole
        // path is rewritten.
        String target[] = chars.split("/");

        String temp = target[target.length - 1];

        String changeJPG = temp.replace("pdf", "jpg");
        changeJPG = "m" + changeJPG;

        return chars.replace(temp, changeJPG);
    }

    /** check vip account */
    public boolean parseVip(String result) {
        // <vip>Y</vip>
        // <end_date>01/02/2014</end_date>
        boolean vip = false;
        // The reply is split on newlines, and the first line holds the vip tag; only the exact
        // value "Y" counts as VIP.
        String temp[] = result.split("\n");
        vip = temp[0].replace("<vip>", "").replace("</vip>", "").equals("Y");
        return vip;
    }


    /** parse end date */
    public String parseEndDate(String result) {
        // <vip>Y</vip>
        // <end_date>01/02/2014</end_date>
        String temp = result.split("\n")[1];
        // Strips the end_date tags from the second line, leaving the dd/MM/yyyy text that
        // countRemainTime parses.
        return temp.replace("<end_date>", "").replace("</end_date>", "");
    }


    /** to count the remain time between end date and current time, if true , the vip account still valid*/
    public boolean countRemainTime(String date) {
        Calendar calender = Calendar.getInstance();
        // Day comes before month. The parsed date is midnight at the start of that day in the
        // default time zone, so the account counts as valid only until that moment.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        try {
            calender.setTime(formatter.parse(date));
            long endDate = calender.getTimeInMillis();
            long timeinMs = System.currentTimeMillis();
            long countTime = endDate - timeinMs;
            // A difference of exactly 0 still counts as valid; a ParseException falls through to
            // false.
            if (countTime >= 0) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;

    }

    public void showNetworkDialog(int title, int message) {
        // The single neutral button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(ParentActivity.this).setTitle(title).setMessage(message).setNeutralButton(getString(R.string.message_confirm), null).show();
    }

    /** go to next page */
    public void outlineClick(AdapterView<?> parent, View view, int position, long id) {
        // in icon mode 1 no channel can be entered
        if (global.IconMode == AutoNetConstants.MODE_RECYCLE) {
        } else if (!isConnectionAvailable()) {
            showNetworkDialog(R.string.network_title, R.string.network_check);
        } else {
            // When both lists are set, indexPage_objects_outline wins because it is read second;
            // position must be a valid index into whichever list is used.
            Intent intent = null;
            int type = -1;
            AutoNetObject autoObj = null;
            String title = "";
            if (objects_outline != null) {
                type = objects_outline.get(position).getChannelType();
                autoObj = objects_outline.get(position);
                title = objects_outline.get(position).getTitle();
            }
            if (indexPage_objects_outline != null) {
                type = indexPage_objects_outline.get(position).getChannelType();
                autoObj = indexPage_objects_outline.get(position);
                title = indexPage_objects_outline.get(position).getTitle();
            }
            // type stays -1 when neither list is set, so the tap is ignored.
            if (type == -1)
                return;
            Log.i("myDebug", title + ", type = " + type);
            switch (type) {
                case AutoNetConstants.TYPE_1:
                    intent = new Intent(this, Type1Activity.class);
                    intent.putExtra("title", title);
                    break;
                case AutoNetConstants.TYPE_2:
                    intent = new Intent(this, Type2Activity.class);
                    intent.putExtra("title", title);
                    break;
                case AutoNetConstants.TYPE_3:
                    intent = new Intent(this, Type3Activity.class);
                    intent.putExtra("title", title);
                    break;
                case AutoNetConstants.TYPE_4:
                    intent = new Intent(this, Type4Activity.class);
                    intent.putExtra("title", title);
                    break;
                case AutoNetConstants.TYPE_3_CONTENT:
                    intent = new Intent(this, ReadActivity.class);
                    intent.putExtra("title", title);
                    // Content screens also get the channel URL as "Content" and the TYPE extra.
                    intent.putExtra("Content", autoObj.getChannelUrl());
                    intent.putExtra("TYPE", AutoNetConstants.TYPE_3_CONTENT);
                    break;
                default:
                    // No screen shows a type outside 1 to 5.
                    return;
            }
            // The entry is attached under String.valueOf(type), so the target screen must read it
            // back with the same type number.
            intent.putExtra(String.valueOf(type), autoObj);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        }

    }

    /** tab click */
    public void getTitleList(View view) {
        // Toggles the title list; bringToFront raises it above its sibling views when it is shown.
        if (list_outline.getVisibility() == View.VISIBLE) {
            list_outline.setVisibility(View.GONE);
        } else {
            list_outline.setVisibility(View.VISIBLE);
            list_outline.bringToFront();
        }
    }
}
