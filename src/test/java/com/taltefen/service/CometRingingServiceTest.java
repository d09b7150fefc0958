/*
 * Robolectric tests of the intercom call path from ringing to an answered call, of the ringtone
 * player, and of the call screen's proximity handling. In the first test, a call that ChatServer
 * starts toward the resident reaches the CometChat listeners that CometUtils registered. That
 * leads to CometRingingService and then CometRingingActivity, and an AnswerIncomingCall posted on
 * EventBus moves the call to "ongoing", after which OngoingCallService starts. Every asynchronous
 * step is read through await with a supplier that gives null until the awaited thing exists.
 * ChatServer, PreferenceStore and RingtonePlayer are singletons, so their state outlives each
 * test.
 */
package com.taltefen.service;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.os.PowerManager;

import com.app.nobrokerhood.activities.IntercomFlow;
import com.cometchat.pro.core.Call;
import com.cometchat.pro.core.ChatServer;
import com.google.gson.Gson;
import com.taltefen.activities.CometRingingActivity;
import com.taltefen.activities.OngoingCallActivity;
import com.taltefen.utils.CometUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import app.util2.PreferenceStore;
import app.util2.RingtonePlayer;
import call.event.AnswerIncomingCall;
import call.event.EventBus;
import com.app.nobrokerhood.newnobrokerhood.notificationsettings.data.model.NotificationSettings;

/** The gate calls the resident: the phone rings with the ringing screen, and answering connects the call. */
@RunWith(RobolectricTestRunner.class)
public class CometRingingServiceTest {

    /**
     * The setup order matters. The resident, the chat user, the cached notification settings and
     * the call listeners all have to exist before initiateCall, because the ringing service is
     * expected to start from that call alone.
     */
    @Test
    public void incomingCallRingsAndIsAnswered() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The phone's ringtone, which the ringing plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo());
        IntercomFlow.resident("person-call");
        IntercomFlow.chatUser("guard-call", "Gate guard");
        // The JSON is parsed by Gson into NotificationSettings and cached under
        // "notification_settings_list". Its personToPersonCalling flag is set to true, since these
        // settings are the ones in place when the call rings.
        PreferenceStore.INSTANCE.saveCached(app, "notification_settings_list", new Gson().fromJson(
                "{\"id\":\"n1\",\"status\":true,\"notificationSettings\":{\"personToPersonCalling\":true}}", NotificationSettings.class));
        CometUtils.Companion.getInstance().addCometChatCallListeners(app);

        // The guard "guard-call" calls the resident "person-call" as receiver type "user" with an
        // audio call. The returned Call is the same object whose status is checked after
        // answering.
        Call call = ChatServer.getInstance().initiateCall("guard-call", new Call("person-call", "user", "audio"));
        // getNextStartedService takes the started intents in order and gives null when none is
        // left, so await yields the first service the call started.
        Intent ringing = await(() -> shadowOf(app).getNextStartedService());
        assertEquals(CometRingingService.class.getName(), ringing.getComponent().getClassName());
        // Robolectric records startService without running the service. The test therefore builds
        // it from the captured intent and drives create and then startCommand (flags 0, startId
        // 1), which is what leads to the ringing screen being started.
        Robolectric.buildService(CometRingingService.class, ringing).create().startCommand(0, 1);
        Intent screen = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(CometRingingActivity.class.getName(), screen.getComponent().getClassName());

        // The service listens from a background thread, so the answer is given until it is heard.
        assertEquals("ongoing", await(() -> {
            EventBus.post(new AnswerIncomingCall(call));
            // Returning null keeps await retrying. The status is read from the very Call object
            // carried by the answer event.
            return "ongoing".equals(call.getCallStatus()) ? "ongoing" : null;
        }));
        Intent ongoing = await(() -> shadowOf(app).getNextStartedService());
        assertEquals(OngoingCallService.class.getName(), ongoing.getComponent().getClassName());
    }

    /** A ringtone that cannot be read leaves a silent phone silent. */
    @Test
    public void unreadableRingtoneStaysQuiet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // addException makes ShadowMediaPlayer throw this IOException when the ringtone's data
        // source is set, so the player cannot load the ringtone.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new IOException("unreadable"));
        ((android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        RingtonePlayer.getInstance().play();
        // get(null) means "player" is a static field. Its cast and isPlaying() call need play() to
        // have left a MediaPlayer there even though loading the source failed.
        java.lang.reflect.Field player = RingtonePlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        assertFalse(((android.media.MediaPlayer) player.get(null)).isPlaying());
        // The RingtonePlayer singleton keeps its player across tests, so it is stopped at the end.
        RingtonePlayer.getInstance().stop();
    }

    /** The call screen goes dark while the phone is at the ear, and lights up again away from it or when left. */
    @Test
    public void callScreenIsDarkOnlyAtTheEar() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The phone's proximity sensor reads 0 (near) or its range of 1 cm (far).
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(1f);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // addSensor registers the proximity sensor with the shadow SensorManager so the activity
        // can find it and listen to it.
        shadowOf(sensors).addSensor(proximity);
        IntercomFlow.resident("person-ear");
        IntercomFlow.chatUser("guard-ear", "Gate guard");
        Call call = ChatServer.getInstance().initiateCall("guard-ear", new Call("person-ear", "user", "audio"));
        OngoingCallActivity.Companion.startCall(app, call, true, "Gate guard", "Main gate", "", true);
        Intent callScreen = await(() -> {
            // The loop drains every started activity and skips any that is not the call screen,
            // and those skipped intents are lost. If none matches, it returns null and await
            // retries.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (OngoingCallActivity.class.getName().equals(started.getComponent().getClassName())) return started;
            }
            return null;
        });
        // setup() takes the activity through create, start and resume. The wake lock is read only
        // after that, as the latest one created.
        ActivityController<OngoingCallActivity> screen = Robolectric.buildActivity(OngoingCallActivity.class, callScreen).setup();
        PowerManager.WakeLock screenOff = ShadowPowerManager.getLatestWakeLock();

        // A reading of 0 counts as near, so the lock is held and the screen stays dark.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        assertTrue(screenOff.isHeld());
        // A reading of 1f equals the maximum range, meaning far, so the lock is released.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {1f}).build());
        assertFalse(screenOff.isHeld());
        // Near again, so the lock is held once more. Pausing and stopping the screen must then
        // release it even though the phone is still at the ear.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        screen.pause().stop();
        assertFalse(screenOff.isHeld());
        screen.destroy();
        // The call is ended on the shared ChatServer by its session id after the screen is
        // destroyed.
        ChatServer.getInstance().endCall("guard-ear", call.getSessionId());
    }
}
