/*
 * Plays one item's video inside a reading page, showing a thumbnail until playback starts and a
 * tap-toggled control bar over the picture. Building is deferred to the first pre-draw, which adds
 * three children in a fixed order: surface (index 0), thumbnail (index 1) and toolbar (index 2);
 * onMeasure and onLayout rely on those indices. A MediaPlayer is prepared asynchronously, and its
 * prepared callback relayouts the view so the surface is fitted to the real video size and then
 * starts playback. A Handler drives two messages, one hiding the toolbar after six seconds and one
 * refreshing the seek bar and time once a second.
 */
package viewer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Formatter;
import java.util.Locale;

import tw.com.vw.autonet.R;

import viewer.ViewAware.ShowItemAware;
import viewer.model.ShowItem;
import viewer.utils.ItemSpec;
import viewer.utils.Utils;
import viewer.view.toolbar.MySeekBar;
import viewer.view.toolbar.MyTextView;
import viewer.view.toolbar.MyToolBar;
import viewer.viewer.IOnBackBridge;
import viewer.viewer.ReadActivity;

/**
 * Sizes come from an ItemSpec set as this view's tag; children receive their own ItemSpec tags
 * before being measured.
 */
public class VideoViewGroup extends ViewGroup implements IShowItemView, SurfaceHolder.Callback, IOnBackBridge {

    private String TAG = "VideoViewGroup";

    private ShowItemAware mAware;

    private Context mContext;

    private boolean isWindowFront = false;

    private MySurfaceView mSurfaceView;

    private boolean mToolBarShowing = false;

    private MyImageView mBtnStart;

    private MyImageView mBtnFullScreen;

    private MyToolBar myToolBar;

    private DisplayImageOptions options;

    private MyImageView mThumbnailImageView;

    private MyTextView mCurrentTime;

    private MyTextView mTotalTime;

    private boolean mFullScreen = false;

    private boolean mSeekBarDragging = false;

    private StringBuilder mFormatBuilder;

    private Formatter mFormatter;

    private Uri video;

    private boolean mIsPrepareFinish = false;

    private boolean mIsPreparing = false;

    private ShowItem mShowItem;

    private static final int MSG_FADE_OUT = 1;

    private static final int MSG_SHOW_PROGRESS = 2;

    /**
     * True from ACTION_DOWN until 100 ms pass, the finger moves beyond MOVE_OFFSET, or the gesture
     * is cancelled; an ACTION_UP while it is still true counts as a tap.
     */
    private boolean isClick = true;

    private float startX = 0;

    private float startY = 0;

    private float MOVE_OFFSET = 20;

    public VideoViewGroup(Context context, ShowItem item) {
        super(context);
        mShowItem = item;
        mContext = context;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .extraForDownloader(new String("showitem"))
                .build();

        // Child views are created here rather than in the constructor, so initThumbnail can read a
        // measured width and height. The listener removes itself so initial() runs once, and
        // returning false skips the current frame so the next draw includes the new children.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                Log.i(TAG, "onPreDraw");
                initial();
                return false;
            }
        });

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Requires the caller to have tagged this view with an ItemSpec; the view takes exactly
        // that size whatever the parent's specs say.
        ItemSpec arg = (ItemSpec)this.getTag();
        setMeasuredDimension(arg.width,arg.height);
        if(getChildCount()>0){
            for(int i=0;i<getChildCount();i++){
                View childView = getChildAt(i);
                childView.forceLayout();
                // Indices 0 and 1 are the surface and the thumbnail, following the order in
                // initial(); any later child is treated as the toolbar.
                if(i <= 1)
                {
                    if(childView instanceof MySurfaceView)
                    {
                        // Before the player reports a size, mVideoSpec is null and the surface is
                        // given the full item size; after onPrepared calls requestLayout, it gets
                        // the fitted size.
                        calculateVideoSize();
                        if(mVideoSpec != null)
                        {
                            childView.setTag(mVideoSpec);
                        }
                        else
                        {
                            childView.setTag(arg);
                        }

                    }
                    else
                    {
                        childView.setTag(arg);
                    }
                    measureChild(childView,widthMeasureSpec,heightMeasureSpec);
                }
                else //mToolBar size
                {
                    if(mToolBarSpec == null)
                    {
                        mToolBarSpec = new ItemSpec();
                        // The toolbar is 44 dp tall and always as wide as this view; only its
                        // width is refreshed on later passes.
                        int h = (int) Utils.convertDpToPixel(44, mContext);
                        mToolBarSpec.height = h;
                        mToolBarSpec.width = arg.width;
                    }
                    else
                    {
                        mToolBarSpec.width = arg.width;
                    }
                    childView.setTag(mToolBarSpec);
                    measureChild(childView,widthMeasureSpec,heightMeasureSpec);

                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    private ItemSpec mToolBarSpec;

    private ItemSpec mVideoSpec;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean b = false;

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG,"ACTION_DOWN");
                // Consuming ACTION_DOWN is what makes the matching UP and MOVE events arrive here.
                b = true;
                if(mFullScreen){
                    // In full screen, the parent is asked not to steal the gesture; the request is
                    // released on UP or CANCEL.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                isClick = true;
                startX = event.getX();
                startY = event.getY();
                // A press held longer than 100 ms stops counting as a tap, so only quick touches
                // toggle the toolbar.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if(isClick){
                            isClick = false;
                        }
                    }

                }, 100);
                break;

            case MotionEvent.ACTION_UP:
                Log.i(TAG,"ACTION_UP");
                if(isClick){
                    toggleSurfaceClick();
                    isClick = false;
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                b = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // Moving more than 20 px on either axis from the down point cancels the tap.
                if ( (Math.abs(startX - (int)event.getX()) > MOVE_OFFSET ) ||
                        (Math.abs(startY - (int)event.getY()) > MOVE_OFFSET )) {
                    Log.d(TAG, "ACTION_MOVE");
                    isClick = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.e(TAG, "ACTION_CANCEL");
                isClick = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                b = false;
                break;
        }

        Log.e(TAG,"return b:"+b);
        return b;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if(getChildCount()>0){
            for(int i=0;i<getChildCount();i++){
                View childView = getChildAt(i);
                if(i == 0){
                    // The surface is centred, so a fitted video leaves equal bars on both sides;
                    // e.g. a 1080x1920 view with a 1080x607 surface puts the surface top at 656.
                    int centerX = getMeasuredWidth()/2-childView.getMeasuredWidth()/2;
                    int centerY = getMeasuredHeight()/2-childView.getMeasuredHeight()/2;
                    childView.layout(centerX,centerY,centerX+childView.getMeasuredWidth(),centerY+childView.getMeasuredHeight());
                }
                else if(i == 1)
                {
                    // The thumbnail fills the whole view.
                    childView.layout(0,0,getMeasuredWidth(),getMeasuredHeight());
                }
                else if(i == 2) //mToolBar
                {
                    int h = childView.getMeasuredHeight();
                    // The toolbar sits at the bottom: with a height of 600 and h of 132, it spans
                    // 468 to 600.
                    childView.layout(0,getMeasuredHeight()-h,getMeasuredWidth(),getMeasuredHeight()-h+h);

                }

            }
        }

    }

    @Override
    public void destroy() {
        // Cancels any pending thumbnail load, releases the player, detaches the surface callback
        // and stops the timed messages.
        if (mAware != null) {
            ImageLoader.getInstance().cancelDisplayTask(mAware);
        }
        if(mMediaPlayer != null)
        {
            mMediaPlayer.release();
        }
        if(mHolder != null)
        {
            mHolder.removeCallback(this);
        }
        removeMessages();
    }

    @Override
    public void autoPlayIfNeed() {
        // If this runs before initial(), the player is still null, and preparePlay swallows the
        // resulting exception; initVideo calls this again once the player exists, because the flag
        // is already set.
        isWindowFront = true;
        if (mShowItem.isPlay_auto()) {
            preparePlay();
        }
    }

    private void preparePlay()
    {
        if(mThumbnailImageView != null) {
            mThumbnailImageView.setVisibility(View.INVISIBLE);
        }

        if(mSurfaceView != null){
            mSurfaceView.setVisibility(View.VISIBLE);
            setBackgroundColor(mContext.getResources().getColor(R.color.Black));
        }

        // The listener is what turns a finished prepare into play(); stopPlayIfNeed clears it, so
        // a prepare that completes after stopping does not start playback.
        if (mOnPrepareListener == null) {

            mOnPrepareListener = new onPrepareListener() {
                @Override
                public void onPrepareFinish() {
                    play();
                }
            };
        }

        try {
            mMediaPlayer.setDataSource(mContext, video);
            // prepareAsync returns at once; onPrepared later clears mIsPreparing, and until then
            // toggleSurfaceClick ignores taps. Any exception here, for example from calling
            // setDataSource in the wrong player state, is silently dropped.
            mMediaPlayer.prepareAsync();
            mIsPreparing = true;
        } catch (Exception ex) {

        }
    }

    @Override
    public void stopPlayIfNeed() {
        if (mSurfaceView != null) {
            // This only acts once the surface exists, that is, after initial() has run.
            mIsPrepareFinish = false;
            mOnPrepareListener = null;
            removeMessages();
            hideToolBar();
            // stop() is only allowed once playback has started; reset() is allowed in any state.
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.stop();
            // The reset player is back in its idle state, so the next preparePlay can set the data
            // source again.
            mMediaPlayer.reset();
            mThumbnailImageView.setVisibility(View.VISIBLE);
            mSurfaceView.setVisibility(View.INVISIBLE);
            setBackgroundColor(mContext.getResources().getColor(R.color.transparent_color));
        }

    }

    @Override
    public void detachedFromWindow() {
        isWindowFront = false;

    }

    private void initial() {
        initVideo();
        initThumbnail();
        initToolBar();
        mThumbnailImageView.setVisibility(View.VISIBLE);
        mSurfaceView.setVisibility(View.INVISIBLE);
        setBackgroundColor(mContext.getResources().getColor(R.color.transparent_color));
    }

    private void initToolBar() {

        myToolBar = new MyToolBar(mContext);
        myToolBar.setBackgroundResource(R.color.half_transparent_color);
        addView(myToolBar);

        mBtnStart = new MyImageView(mContext);
        // The button starts as pause, with the pause handler; the two click listeners swap the
        // listener and the icon together on each press.
        mBtnStart.setImageResource(R.drawable.btn_pause);
        mBtnStart.setOnClickListener(onPauseClick);

        mCurrentTime = new MyTextView(mContext);
        mCurrentTime.setTextColor(getResources().getColor(R.color.White));
        mCurrentTime.setGravity(Gravity.CENTER);
        mCurrentTime.setText("00:00");

        mSeekBar = new MySeekBar(mContext);
        mSeekBar.setOnSeekBarChangeListener(onSeekBarChange);
        // Progress is measured in thousandths of the duration; the seek and progress code both
        // scale by 1000.
        mSeekBar.setMax(1000);

        mTotalTime = new MyTextView(mContext);
        mTotalTime.setTextColor(getResources().getColor(R.color.White));
        mTotalTime.setGravity(Gravity.CENTER);
        // The real duration is written again in onPrepared, after the media is known.
        mTotalTime.setText(stringForTime(mMediaPlayer.getDuration()));

        mBtnFullScreen = new MyImageView(mContext);
        mBtnFullScreen.setImageResource(R.drawable.btn_full_screen);

        myToolBar.addView(mBtnStart);
        myToolBar.addView(mCurrentTime);
        myToolBar.addView(mSeekBar);
        myToolBar.addView(mTotalTime);
        myToolBar.addView(mBtnFullScreen);


        hideToolBar();
        mBtnFullScreen.setOnClickListener(onFullScreenClick);
    }

    private OnClickListener onFullScreenClick = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // Requires the parent to be a ReadViewGroup and the context a ReadActivity, or these
            // casts throw.
            ReadViewGroup parentView = (ReadViewGroup) getParent();

            parentView.toggleViewToFullScreenParent(VideoViewGroup.this);

            if (!mFullScreen) {
                mFullScreen = true;
                ((ReadActivity) mContext).addOnBackBridge(VideoViewGroup.this);

                VisiableOtherView(false);
            } else {
                mFullScreen = false;
                ((ReadActivity) mContext).removeOnBackBridge(VideoViewGroup.this);
                VisiableOtherView(true);
            }
        }
    };

    private void VisiableOtherView(boolean isVisiable)
    {
        ReadViewGroup parent =  ((ReadViewGroup)getParent());
        for(int i=0;i<parent.getChildCount();i++)
        {
            View childView = parent.getChildAt(i);
            if(childView != this)
            {
                // Siblings are made INVISIBLE, not GONE, so they keep their layout space while
                // this view is shown full screen.
                childView.setVisibility(isVisiable?View.VISIBLE:View.INVISIBLE);
            }
        }
    }
    private SeekBar.OnSeekBarChangeListener onSeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Only drags by the user seek; setProgress calls from the progress refresh arrive
            // while mSeekBarDragging is false and are ignored.
            if (mSeekBarDragging) {
                long duration = mMediaPlayer.getDuration();
                // The math is done in long because duration times 1000 overflows an int past about
                // 35.8 minutes, e.g. 3,000,000 ms gives 3e9. A progress of 250 on a 200,000 ms
                // video seeks to 50,000 ms and shows 00:50.
                long newposition = (duration * (long) progress) / 1000L;
                mMediaPlayer.seekTo((int) newposition);

                if (mCurrentTime != null)
                    mCurrentTime.setText(stringForTime((int) newposition));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mSeekBarDragging = true;
            // Stops the progress refresh so it does not move the thumb during the drag, and stops
            // the fade-out so the bar stays visible.
            removeMessages();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            mSeekBarDragging = false;
            startMessages();
        }
    };

    private OnClickListener onPlayClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                v.setOnClickListener(onPauseClick);
                ((MyImageView) v).setImageResource(R.drawable.btn_pause);

            }
        }
    };

    private OnClickListener onPauseClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                v.setOnClickListener(onPlayClick);
                ((MyImageView) v).setImageResource(R.drawable.btn_play);

            }
        }
    };

    private void hideToolBar() {
        // Removing the messages also stops the progress refresh while the bar is hidden.
        removeMessages();
        myToolBar.setVisibility(View.INVISIBLE);
        mToolBarShowing = false;
    }

    private void showToolBar() {
        removeMessages();
        if (msgFadeOut != null) msgFadeOut.recycle();
        if (msgShowProgress != null) msgShowProgress.recycle();
        myToolBar.setVisibility(View.VISIBLE);
        // Restarts the six-second fade-out and an immediate progress refresh each time the bar is
        // shown.
        startMessages();
        mToolBarShowing = true;
    }

    private void startMessages() {

        // 1 and 2 are the values of MSG_FADE_OUT and MSG_SHOW_PROGRESS.
        mHandler.sendEmptyMessageDelayed(1, 6000);
        mHandler.sendEmptyMessageDelayed(2, 0);

    }

    private void removeMessages() {
        mHandler.removeMessages(MSG_FADE_OUT);
        mHandler.removeMessages(MSG_SHOW_PROGRESS);
    }

    private Message msgFadeOut;
    private Message msgShowProgress;

    private MySeekBar mSeekBar;

    /**
     * Bound to the looper of the thread that constructs the view, so the callbacks can touch views
     * directly.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FADE_OUT:
                    if (myToolBar != null) {
                        hideToolBar();
                    }
                    break;

                case MSG_SHOW_PROGRESS:
                    if (mMediaPlayer != null) {
                        int position = mMediaPlayer.getCurrentPosition();
                        int duration = mMediaPlayer.getDuration();

                        if (mSeekBar != null) {
                            if (duration > 0) {
                                // E.g. position 30,500 ms of 122,000 ms gives progress 250; a zero
                                // duration skips the update to avoid dividing by zero.
                                long pos = 1000L * position / duration;
                                mSeekBar.setProgress((int) pos);
                            }
                        }
                        mCurrentTime.setText(stringForTime(position));

                        msg = obtainMessage(MSG_SHOW_PROGRESS);
                        // The delay lands on the next whole second: at position 30,500 the next
                        // refresh is 500 ms later. The message keeps rescheduling itself until
                        // removeMessages is called.
                        sendMessageDelayed(msg, 1000 - (position % 1000));
                    }
                    break;

            }
        }
    };

    private onPrepareListener mOnPrepareListener;

    // Fits the video inside this view while keeping its aspect ratio.
    private void calculateVideoSize() {

        // A zero height means the size is not yet known; mVideoSpec then keeps its earlier value.
        // E.g. a 1080x1920 view and a 1280x720 video give rates 0.84375 and 2.67, so the surface
        // is 1080x607.
        if (mMediaPlayer.getVideoHeight() != 0) {

            float widthRate = (float) getMeasuredWidth() / mMediaPlayer.getVideoWidth();
            float heightRate = (float) getMeasuredHeight() / mMediaPlayer.getVideoHeight();
            float rate = Math.min(widthRate,heightRate);

            int videoHeight = mMediaPlayer.getVideoHeight();
            int videoWidth = mMediaPlayer.getVideoWidth();

            mVideoSpec = new ItemSpec();
            mVideoSpec.height=(int)(videoHeight*rate);
            mVideoSpec.width=(int)(videoWidth*rate);

        }
    }

    private void toggleSurfaceClick() {

        // Taps are ignored during an asynchronous prepare.
        if(!mIsPreparing){
            Log.e(TAG, "toggleSurfaceClick");
            removeMessages();
            if (myToolBar.getVisibility() == View.INVISIBLE) {
                showToolBar();
            } else {
                hideToolBar();
            }
        }
    }

    private SurfaceHolder mHolder;
    private MediaPlayer mMediaPlayer;

    private void initVideo() {


        mSurfaceView = new MySurfaceView(mContext);
        addView(mSurfaceView);
        mHolder = mSurfaceView.getHolder();
        mMediaPlayer = new MediaPlayer();
        // The URI comes from the item's play URL and is reused by every preparePlay call.
        video = Uri.parse(mShowItem.getPlay_url());

        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                Log.e(TAG, "onVideoSizeChanged, width:"+width+" height:"+height);

            }
        });

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {

                // The video size is only known now; the new layout pass lets onMeasure fit the
                // surface to it.
                VideoViewGroup.this.requestLayout();
                mTotalTime.setText(stringForTime(mMediaPlayer.getDuration()));
                mIsPreparing = false;
                mIsPrepareFinish = true;
                if (mOnPrepareListener != null)
                    mOnPrepareListener.onPrepareFinish();

            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    // At the end of playback, the video rewinds and the button switches to play,
                    // so the next press restarts from the start.
                    mp.seekTo(0);
                    mSeekBar.setProgress(0);
                } catch (Exception ex) {
                }
                mBtnStart.setOnClickListener(onPlayClick);
                mBtnStart.setImageResource(R.drawable.btn_play);
            }

        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "mMediaPlayer onError, path:" + video);
                // Returning false means MediaPlayer also calls the completion listener after an
                // error.
                return false;
            }
        });

        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering the callback is what lets surfaceCreated attach the player's output to the
        // surface.
        mHolder.addCallback(this);

        if (isWindowFront) {
            autoPlayIfNeed();
        }
    }

    private void initThumbnail() {
        mThumbnailImageView = new MyImageView(mContext);
        mThumbnailImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        addView(mThumbnailImageView);

        // The thumbnail is loaded at this view's measured size, which exists because initial()
        // runs at pre-draw.
        mAware = new ShowItemAware(mThumbnailImageView, 0, getMeasuredWidth(), getMeasuredHeight());
        ImageLoader.getInstance().displayImage(mShowItem.getVideo_img(), mAware, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, final View view, final Bitmap loadedImage) {

                mThumbnailImageView.setImageBitmap(loadedImage);
            }
        });

        mThumbnailImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the thumbnail is the manual way to start playback when the item does not
                // auto-play.
                preparePlay();
            }
        });
    }

    private void play()
    {
        Log.i(TAG, "play");
        // Resets the button to pause, since the completion handler may have left it in the play
        // state.
        mBtnStart.setOnClickListener(onPauseClick);
        mBtnStart.setImageResource(R.drawable.btn_pause);
        mThumbnailImageView.setVisibility(View.INVISIBLE);
        setBackgroundColor(mContext.getResources().getColor(R.color.Black));
        mSurfaceView.setVisibility(View.VISIBLE);
        mMediaPlayer.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            // Without a display the player would have no surface to draw on; failures are ignored.
            mMediaPlayer.setDisplay(holder);

        } catch (Exception ex) {

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    private String stringForTime(int timeMs) {

        // E.g. 3,725,000 ms gives 1:02:05, and 65,000 ms gives 01:05; hours appear only when
        // non-zero.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The Formatter appends to the shared builder, so it is cleared first; the string is
        // copied out by toString before the next call.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public void onBackKeyClick() {
        // Registered only while in full screen, so this click always leaves full screen.
        mBtnFullScreen.performClick();
    }
}
