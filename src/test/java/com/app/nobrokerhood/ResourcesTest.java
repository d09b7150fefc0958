/*
 * Checks that the resource table built for the app is the one Robolectric loads. Fixed numeric ids
 * used in code must map to the expected entry names and string value. A binding class's fields
 * must also hold views that carry the R ids of the layout it inflates. A plain Application is
 * enough here, since nothing of the app's own start runs.
 */
package com.app.nobrokerhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import app.databinding.CheckboxItemBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The resource step of the build: aapt's apk reaches Robolectric, and the code's numeric ids keep their values. It runs on
 * a plain Application: it checks the build's resources, not the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void numericIdsOfTheCodeNameTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        // PlayIssueAudioActivity inflates 2131558509; CreateTicketActivity reads the string 2132018207 to tell an
        // RTF attachment.
        assertEquals("activity_play_issue_audio", context.getResources().getResourceEntryName(2131558509));
        assertEquals("mime_rtf", context.getResources().getResourceEntryName(2132018207));
        // The name and the value are both checked, so the id resolves to this exact string entry
        // in this build.
        assertEquals("rtf", context.getString(2132018207));
        // Lookup by R constant is checked too, alongside the literal ids.
        assertTrue(context.getString(R.string.app_name).length() > 0);
    }

    @Test
    public void aBindingClassBindsTheLayoutThatItInflates() {
        // The theme wrap lets the layout's themed attributes resolve on a plain Application.
        Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        CheckboxItemBinding binding = CheckboxItemBinding.inflate(LayoutInflater.from(themed), null, false);
        // Each field's view id must equal the R constant of the same name, which shows the binding
        // found the views of its own layout.
        assertEquals(R.id.checkBox, binding.checkBox.getId());
        assertEquals(R.id.titleText, binding.titleText.getId());
    }
}
