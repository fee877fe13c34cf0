/*
 * Shows one goods item's detail content: a large image and an optional video. The hosting activity
 * calls setData once the item is loaded. A non-empty video path builds an ExoPlayer, binds it to
 * the player view and prepares it; otherwise the player view is hidden. In both cases Glide
 * downloads the image URL to a file and hands it to the LargeImageView. The player and its media
 * source stay in fields so that tab visibility changes can stop and re-prepare the same source,
 * and onDestroy releases the player.
 */
package cn.com.draroro.ui.shop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseFragment;
import cn.com.draroro.utils.glide.ProgressTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

import java.io.File;

public class ShopDetailFragment extends BaseFragment implements View.OnClickListener {
    private Context context;
    private LargeImageView shop_detail_view;
    private SimpleExoPlayerView simpleExoPlayerView;
    /**
     * Null until setData receives a non-empty video path; every lifecycle hook checks for null
     * before touching it.
     */
    SimpleExoPlayer player;
    /**
     * Built together with player and reused by setUserVisibleHint to prepare again after a stop.
     */
    MediaSource videoSource;
    String url = "";
    private String videoUrlString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_detail, container,
                false);
        // init must run before setData, because setData and the image callback dereference the
        // views looked up here.
        init(view);
        return view;
    }

    private void init(View v) {

        shop_detail_view = (LargeImageView) v.findViewById(R.id.shop_detail_view);
        shop_detail_view.setEnabled(true);
        simpleExoPlayerView = (SimpleExoPlayerView) v.findViewById(R.id.simpleExoPlayerView);

    }

    private void initPlayer(String path) {
        // The context is taken when the player is built, so it is the activity the fragment is
        // attached to at the time setData runs.
        context = getActivity();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive selection lets the player choose among tracks of different bitrate from the
        // bandwidth meter's estimates. The same meter is passed to the data source factory so that
        // downloads feed those estimates.
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "yourApplicationName"), bandwidthMeter);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        String url = path;
        // ExtractorMediaSource plays a single progressive media file from the parsed URI; the two
        // nulls leave out the event handler and its listener.
        videoSource = new ExtractorMediaSource(Uri.parse(url),
                dataSourceFactory, extractorsFactory, null, null);
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);
        //设置视频显示
        simpleExoPlayerView.setVisibility(View.VISIBLE);
        simpleExoPlayerView.setPlayer(player);
        //准备播放视频源
        player.prepare(videoSource);
    }

    /**
     * Called by the hosting activity after the goods detail request succeeds, with url as the
     * detail image and path as the video. A null or empty path hides the player view, so no blank
     * frame is shown. The image download runs whether or not there is a video.
     */
    public void setData(String url, String path) {

        if (!TextUtils.isEmpty(path)) {
            initPlayer(path);
        } else {
            simpleExoPlayerView.setVisibility(View.GONE);
        }
        downLoadImgs(url);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the tab becomes visible, the stopped player is prepared again with the same source;
        // when the tab is hidden, stop halts playback and loading. Both branches do nothing if no
        // video was ever set.
        if (isVisibleToUser) {
            if (player != null) {
                player.prepare(videoSource);
            }
        } else {
            if (player != null) {
                player.stop();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release frees the player's decoders and network resources. The field stays non-null
        // afterwards, so the player must not be used after this point.
        if (player != null) {
            player.release();
        }
    }

    private void downLoadImgs(String url) {
        // downloadOnly fetches the original bytes into a File rather than a decoded bitmap.
        // LargeImageView can then decode the image from disk itself instead of the whole bitmap
        // being held in memory.
        Glide.with(this)
                .load(url)
                .downloadOnly(new ProgressTarget<String, File>(url, null) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);

                    }

                    @Override
                    public void onProgress(long bytesRead, long expectedLength) {
                        if (expectedLength > 0) {
                            int progress = (int) (bytesRead * 100 / expectedLength);

                        }
                    }

                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> animation) {
                        super.onResourceReady(resource, animation);
                        // Called once the file is on disk; the factory lets the view open and
                        // decode that file on demand.
                        shop_detail_view.setImage(new FileBitmapDecoderFactory(resource));

                    }

                    @Override
                    public void getSize(SizeReadyCallback cb) {
                        // download at the original image size
                        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    }

                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

}
