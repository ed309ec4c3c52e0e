/*
 * Detail screen that plays the wallpaper URL as a looping video in a VideoView.
 */
package city.modern.amazing.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

public class VideoWallpaperDetail2 extends WallpaperDetail {
    @Override
    protected View createWallpaperView() {
        VideoView videoView = new VideoView(this);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping is set on the MediaPlayer, which exists only once the video is prepared.
                mediaPlayer.setLooping(true);
            }
        });
        videoView.setVideoURI(Uri.parse(wallpaper.wallURL));
        // start is called before the view is attached; VideoView keeps the request and plays once
        // prepared.
        videoView.start();
        return videoView;
    }
}
