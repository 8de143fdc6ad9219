/*
 * A Robolectric test that takes a picture for a schedule appointment and checks its path into an
 * upload. It writes a 400 x 300 JPEG where the camera was asked to save, then returns the camera's
 * result. It then checks that the crop screen saves a 300 x 300 image. Finally it returns that
 * crop and waits until the server's images table holds an upload for the appointment's encounter.
 */
package com.cynelix.emobile.module.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cynelix.emobile.AppRun;
import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.JobTest;
import com.cynelix.emobile.R;
import com.cynelix.emobile.SlideMenuLauncherActivity;
import com.google.gson.JsonObject;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Schedule (job 11): a photo taken for an appointment is cropped square and uploaded for its encounter. */
@RunWith(RobolectricTestRunner.class)
public class SchedulePhotoTest extends JobTest {

    @Test
    public void photoIsCroppedAndHandedBackToTheSchedule() throws IOException {
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.layoutSchedule).performClick();
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        // The schedule's camera handling lives in this fragment, so the test waits until it fills
        // the content frame.
        AppRun.waitFor(() -> drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ScheduleFragment);
        ScheduleFragment schedule = (ScheduleFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The first seeded appointment; the upload must carry its EncounterId.
        JsonObject appointment = server.data.table("appointments").get(0).getAsJsonObject();
        long encounter = appointment.get("EncounterId").getAsLong();

        // The appointment's camera button, then the camera: it saves a 400 x 300 picture where it was asked to.
        schedule.new CameraOptionHandler(encounter, appointment.get("PatientId").getAsInt()).onClick(drawer.getWindow().getDecorView());
        ShadowActivity host = shadowOf(drawer);
        // Drains every queued start-for-result, so the next one read is the camera that
        // `openCamera` starts.
        while (host.getNextStartedActivityForResult() != null) {
            // the screens opened on the way here
        }
        schedule.openCamera();
        Intent camera = host.getNextStartedActivityForResult().intent;
        // The picture goes to the fragment's `imageFile` before the result is delivered, as a
        // camera app would write it.
        try (FileOutputStream out = new FileOutputStream(schedule.imageFile)) {
            out.write(jpeg(400, 300));
        }
        // The result carries no intent, so the fragment can only find the picture in that file.
        host.receiveResult(camera, Activity.RESULT_OK, null);

        AppRun.waitFor(() -> host.peekNextStartedActivityForResult() != null);
        Intent crop = host.getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // Robolectric does not start the queued intent, so the crop screen is built from it here.
        CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        ViewGroup content = cropScreen.findViewById(android.R.id.content);
        ((LinearLayout) content.getChildAt(0)).getChildAt(1).performClick();
        Intent cropped = shadowOf(cropScreen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        Bitmap square = BitmapFactory.decodeFile(cropped.getStringExtra("image-path"));
        // Cropping 400 x 300 to a square keeps the shorter side, giving 300 x 300.
        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());

        // Hands the crop's result, with its "image-path" extra, back to the schedule, which
        // uploads it.
        host.receiveResult(crop, Activity.RESULT_OK, cropped);
        // The upload runs in the background, so the test waits for the first image row.
        AppRun.waitFor(() -> server.data.table("images").size() > 0);
        assertEquals(encounter, server.data.table("images").get(0).getAsJsonObject().get("encounterId").getAsLong());
        assertTrue(server.data.table("images").get(0).getAsJsonObject().get("bytes").getAsInt() > 0);
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank ARGB bitmap of the given size, compressed as a JPEG at quality 90.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
