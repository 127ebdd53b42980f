/*
 * Builds and refreshes the ongoing music-playback notification, which uses a custom RemoteViews
 * layout, and turns taps on its buttons back into player commands. attachService stores the
 * service and adds a playback listener, so each change to playing or paused calls
 * updateNotification. updateNotification has prepareViews recreate the channel, the views and the
 * builder, then fills in the title and the play/pause and next buttons. It posts the notification
 * while the media session is active and loads the album cover asynchronously, posting again once
 * the image arrives. Button taps send broadcasts carrying the five action strings, and
 * actionReceiver maps each one to a MusicPlayerManager call. The static fields remoteViews,
 * notificationBuilder and musicService are shared by all of these methods, and prepareViews
 * dereferences musicService, so attachService must run before any update.
 */
package com.oblatia.pregnancy.music;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.example.pregnancy_middleware.R;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseApp;
import com.oblatia.pregnancy.middleware.proxy.MidToHomeYbbStub;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import intents.IntentFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MusicNotification {

    /**
     * Every notify and cancel call here uses this one id, so each update replaces the same
     * notification instead of adding another.
     */
    static final int NOTIFICATION_ID = 1101013;
    /**
     * Shared by the delete broadcast and the content activity PendingIntent; the play, pause and
     * next broadcasts use their own request codes 1, 0 and 2.
     */
    private static final int REQUEST_CODE = 200;

    private static final String CHANNEL_ID = "oblatia_music";
    private static final String CHANNEL_NAME = "music";

    /**
     * These five strings must stay identical to the ones in createIntentFilter and in
     * actionReceiver's switch, or taps reach no handler.
     */
    private static final String ACTION_PLAY = "com.oblatia.pregnancy.music.play";
    private static final String ACTION_PAUSE = "com.oblatia.pregnancy.music.pause";
    private static final String ACTION_NEXT = "com.oblatia.pregnancy.music.next";
    private static final String ACTION_PREV = "com.oblatia.pregnancy.music.prev";
    private static final String ACTION_STOP = "com.oblatia.pregnancy.music.stop";
    /**
     * All three are replaced whole by attachService or prepareViews and read again later from the
     * image-load callback.
     */
    private static volatile RemoteViews remoteViews;
    private static volatile NotificationCompat.Builder notificationBuilder;
    private static volatile MusicService musicService;

    static {
        // Sets ajc$tjp_0 before createChannel can use it; that field is declared further down
        // without an initializer, so this assignment is not overwritten.
        ajc$preClinit();
    }

    /**
     * Handles the actions sent by the notification's buttons and its delete intent.
     */
    static final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no action are ignored.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case ACTION_PLAY:
                    MusicPlayerManager.get3().playCurrent();
                    break;

                case ACTION_PAUSE:
                    MusicPlayerManager.get3().pause(true);
                    break;

                case ACTION_NEXT:
                    MusicPlayerManager.get3().playNext(true);
                    break;

                case ACTION_PREV:
                    MusicPlayerManager.get3().playPrevious(true);
                    break;

                // Stop is also the notification's delete intent, so dismissing it pauses with
                // false instead of true and takes the service out of the foreground.
                case ACTION_STOP:
                    MusicPlayerManager.get3().pause(false);
                    // musicService stays null until attachService has run.
                    if (musicService != null) {
                        musicService.stopForegroundNotification(true);
                    }
                    break;
            }
        }
    };

    static void refreshNotification() {
        updateNotification();
    }



    /**
     * Uses the application context, so cancelling works even when no service is attached.
     */
    static void cancelNotification() {
        NotificationManagerCompat.from(PregnancyBaseApp.getContext()).cancel(NOTIFICATION_ID);
    }

    /**
     * Creates a silent channel with no vibration and no sound. The NotificationManager is obtained
     * through the AspectJ aspect: a join point for the service's getSystemService("notification")
     * call is built, and a ServiceLookupClosure carrying the service, the name and that join point
     * is handed to AspectjUtil's location advice. The closure's run method performs the lookup
     * through fetchSystemService.
     */
    @TargetApi(26)
    private static void createChannel(String channelId, String channelName, int importance) {
        try {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.enableVibration(false);
            channel.setSound(null, null);
            // getSystemService goes through the woven aspect
            MusicService service = musicService;
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, null, service, "notification");
            NotificationManager nm = (NotificationManager) AspectjUtil.aspectOf().location(
                    new ServiceLookupClosure(new Object[]{service, "notification", joinPoint}).linkClosureAndJoinPoint(16));
            // A null manager means the channel is skipped without any error.
            if (nm != null) {
                nm.createNotificationChannel(channel);
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws the original throwable unchecked, so checked exceptions reach the
            // caller unwrapped; the throw keyword only ends the statement.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Matches exactly the five actions that actionReceiver handles.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PLAY);
        filter.addAction(ACTION_PAUSE);
        filter.addAction(ACTION_NEXT);
        filter.addAction(ACTION_PREV);
        filter.addAction(ACTION_STOP);
        return filter;
    }

    /**
     * Returns null until prepareViews has created a builder. The flags field is replaced outright,
     * so FLAG_ONGOING_EVENT is the only flag left after the builder's own flags.
     */
    static Notification buildNotification() {
        if (notificationBuilder != null) {
            Notification notification = notificationBuilder.build();
                notification.flags = Notification.FLAG_ONGOING_EVENT;
            return notification;
        }
        return null;
    }



    /**
     * Each call adds another listener to MusicPlayerManager and does not remove earlier ones.
     */
    public static void attachService(MusicService service) {
        musicService = service;

        MusicPlayerManager.get3().addListener(new PlaybackListener() {
            @Override
            public void onSongChanged(Song song) {
            }

            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat compat) {

                // Other states, such as stopped or buffering, leave the current notification as it
                // is.
                if (compat.getState() == PlaybackStateCompat.STATE_PLAYING
                        || compat.getState() == PlaybackStateCompat.STATE_PAUSED) {
                    MusicNotification.refreshNotification();
                }
            }
        });
    }

    /**
     * Runs on every update and rebuilds the channel (API 26+), the delete intent, the RemoteViews
     * and the builder from scratch. Activity class and icon ids come from the MidToHomeYbbStub
     * created by ProtocolInterpreter.
     */
    private static void prepareViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        }
        MidToHomeYbbStub stub = ProtocolInterpreter.getDefault().create(MidToHomeYbbStub.class);
        Class kls = stub.getMusicNotifyIntentClass();
        Intent intent = new Intent(musicService, kls);
        // Swiping the notification away sends ACTION_STOP. FLAG_CANCEL_CURRENT drops the
        // PendingIntent from the previous update before a new one is made.
        PendingIntent actionPendingIntent = PendingIntent.getBroadcast(musicService, REQUEST_CODE, IntentFactory.createActionIntent(ACTION_STOP), IntentFactory.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT));
        remoteViews = new RemoteViews(musicService.getPackageName(), R.layout.ybb_notification_player_layout);
        // SINGLE_TOP reuses the activity when it is already on top instead of stacking another
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The builder keeps a reference to remoteViews as its content view, so edits made to
            // remoteViews after this point still appear when build() is called.
            notificationBuilder = new NotificationCompat.Builder(musicService, CHANNEL_ID);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(musicService.getResources(), stub.getNotifyIconRecId())).
                             setSmallIcon(stub.getPushIconRecId()).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setDeleteIntent(actionPendingIntent).setAutoCancel(true).
                    setContentIntent(PendingIntent.getActivity(musicService, REQUEST_CODE, intent, IntentFactory.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT))).
                    setPriority(NotificationCompat.PRIORITY_MAX).setCustomContentView(remoteViews);
        }




    /**
     * Returns without posting when there is no playlist, when the playlist type is 5, or when
     * there is no current song.
     */
    private static void updateNotification() {
        MusicPlaylist playlist = MusicPlayerManager.get3().getPlaylist();
        if (playlist == null || playlist.getType() == 5) {
            return;
        }
        Song song = MusicPlayerManager.get3().getCurrentSong();
        if (song != null) {

            prepareViews();

            // The playlist cover wins unless it is empty. For example, a playlist cover of "" and
            // a song cover of "a.jpg" give "a.jpg".
            String albunImg = TextUtils.isEmpty(playlist.getAlbumCoverUrl()) ? song.getAlbumCoverUrl() : playlist.getAlbumCoverUrl();

            //音频名称
            remoteViews.setTextViewText(R.id.tv_pause_title, song.getTitle());

            //专辑封面
            ImageOptions imageOptions = new ImageOptions();
            // The same color resource serves as both the placeholder and the error image.
            imageOptions.errorResId = imageOptions.placeholder = R.color.black_f;
            // The load is asynchronous, so the notification below is first posted without the
            // cover. onSuccess sets the bitmap on whatever remoteViews holds at that moment and
            // posts again; failures change nothing.
            ImageLoader.getInstance().loadImageFile(musicService, albunImg, imageOptions, new AbstractImageLoader.LoadCallback() {
                @Override
                public void onExtend(Object... objects) {

                }

                @Override
                public void onFail(String s, Object... objects) {

                }

                @Override
                public void onProgress(int i, int i1) {

                }

                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {

                    // Exceptions are only printed, so a failed repost never reaches the image
                    // loader.
                    try {
                        remoteViews.setImageViewBitmap(R.id.iv_album, bitmap);

                        if (musicService.getMediaSession().isActive()) {
                            NotificationManagerCompat.from(musicService).notify(NOTIFICATION_ID, buildNotification());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });



            //是否有暂停按钮
            if (musicService.getState() == PlaybackStateCompat.STATE_PLAYING) {
                Intent pauseIntent = IntentFactory.createActionIntent(ACTION_PAUSE);
                PendingIntent piPause = PendingIntent.getBroadcast(musicService, 0, pauseIntent, IntentFactory.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
                remoteViews.setImageViewResource(R.id.iv_pause_play, R.drawable.play_ic_suspend);
                remoteViews.setOnClickPendingIntent(R.id.iv_pause_play, piPause);
            } else {
                Intent playIntent = IntentFactory.createActionIntent(ACTION_PLAY);
                PendingIntent piPlay = PendingIntent.getBroadcast(musicService, 1, playIntent, IntentFactory.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
                remoteViews.setImageViewResource(R.id.iv_pause_play, R.drawable.play_ic_play);
                remoteViews.setOnClickPendingIntent(R.id.iv_pause_play, piPlay);
            }

            //收起展示的操作按钮--下一曲按钮
            Intent nextIntent = IntentFactory.createActionIntent(ACTION_NEXT);
            PendingIntent pendingNextIntent = PendingIntent.getBroadcast(musicService, 2, nextIntent, IntentFactory.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            remoteViews.setImageViewResource(R.id.iv_pause_next, R.drawable.play_ic_next);

            if (pendingNextIntent != null) {
                remoteViews.setOnClickPendingIntent(R.id.iv_pause_next, pendingNextIntent);
            }

            // Notifications are posted only while the media session is active.
            if (musicService != null && musicService.getMediaSession().isActive()) {
                NotificationManagerCompat.from(musicService).notify(NOTIFICATION_ID, buildNotification());
            }
        }
    }



    /**
     * Describes the intercepted call: MusicService.getSystemService(String name) returning Object.
     * The static part is stored in ajc$tjp_0 for createChannel.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("MusicNotification.java", MusicNotification.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSystemService", "com.oblatia.pregnancy.music.MusicService", "java.lang.String", "name", "", "java.lang.Object"), 197);
    }


    /**
     * The real system-service lookup that ServiceLookupClosure.run performs for the aspect.
     */
    static final  Object fetchSystemService(MusicService $this, String name, JoinPoint thisJoinPoint) {
        return $this.getSystemService(name);
    }

    /**
     * Rethrows a throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }



    /**
     * Assigned once in the static initializer through ajc$preClinit.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
}
