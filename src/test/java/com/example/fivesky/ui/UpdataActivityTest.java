/*
 * Tests of the update screen against the local book server. The screen loads the server's version
 * record and shows either the old-version view, with the new version and its note, or the
 * latest-version view. From the old-version view, the download button and the offer dialog's OK
 * start a progress dialog; the test waits for the started install intent and reads the downloaded
 * file it points to.
 */
package com.example.fivesky.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.ServerTest;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import bookserver.BookServer;

public class UpdataActivityTest extends ServerTest {

    @Test
    public void olderAppDownloadsAndInstallsTheNewVersion() throws Exception {
        UpdataActivity activity = Robolectric.buildActivity(UpdataActivity.class).setup().get();
        // The version views appear only after the server answers, so the test waits for one of
        // them to become visible.
        waitUntil(() -> activity.findViewById(R.id.updata_old).getVisibility() == View.VISIBLE);
        assertEquals("2.0", ((TextView) activity.findViewById(R.id.updata_version_tv)).getText().toString());
        assertEquals(BookServer.state.version.note, ((TextView) activity.findViewById(R.id.updata_content)).getText().toString());

        activity.findViewById(R.id.updata_download).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本：V2.0", ((TextView) offer.findViewById(R.id.updata_laster_version_tv)).getText().toString());
        offer.findViewById(R.id.updata_laster_ok).performClick();
        // Right after OK, the latest dialog is the progress dialog; it is kept so its bar can be
        // checked once the download ends.
        Dialog progress = ShadowDialog.getLatestDialog();
        // A one-slot array lets the lambda store the intent it polls for, since a lambda can only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);

        // A finished download leaves the bar at 100 and the dialog closed before the install
        // intent goes out.
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.update_progress)).getProgress());
        assertFalse(progress.isShowing());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent's data path is the saved file, and its content is the bytes the server gave
        // for version 2.0.
        assertEquals("apk 2.0", Files.readString(Paths.get(install[0].getData().getPath())));
    }

    @Test
    public void sameVersionShowsLatest() {
        // The server's newest version is set to 1.0 before the screen opens, so the screen reads
        // the changed record.
        BookServer.state.version.newVersionId = "1.0";
        UpdataActivity activity = Robolectric.buildActivity(UpdataActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.updata_latest).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.updata_old).getVisibility());
    }
}
