/*
 * Calls UnCaughtException's handler directly with a made-up exception and checks the one report it
 * writes under GPSVTS/log on mounted shadow storage: its header, the exception text, and its
 * closing line.
 */
package com.alvatia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UnCaughtExceptionTest {

    @Test
    public void uncaughtExceptionLeavesAnErrorReport() throws Exception {
        // Mounted before the call so the handler can write to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        new UnCaughtException(RuntimeEnvironment.getApplication())
                .uncaughtException(Thread.currentThread(), new IllegalStateException("lost the map"));

        File[] reports = new File(Environment.getExternalStorageDirectory(), "GPSVTS/log").listFiles();
        // One call leaves exactly one report file.
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()), "UTF-8");
        assertTrue(report.startsWith("###Error Report collected on : "));
        assertTrue(report.contains("java.lang.IllegalStateException: lost the map"));
        // The report ends with this marker and nothing follows it, not even a newline.
        assertTrue(report.endsWith("**** End of current Report ***"));
    }
}
