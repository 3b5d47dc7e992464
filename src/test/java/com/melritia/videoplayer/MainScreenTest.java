/*
 * Builds a storage tree in a temporary folder, points AppHost's media library at it, starts the
 * main screen and reads one row per video folder. The expected rows show the folder "0" labelled
 * "Internal Memory", .mp4 and .mkv files counted, and a .jpg left out.
 */
package com.melritia.videoplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsEachVideoFolderWithItsCount() throws IOException {
        folder.newFolder("0");
        folder.newFolder("Movies");
        folder.newFile("0/a.mp4");
        folder.newFile("0/b.mkv");
        folder.newFile("Movies/c.mp4");
        // Not a video, so Movies counts 1.
        folder.newFile("Movies/cover.jpg");
        AppHost.mediaLibrary(folder.getRoot());

        // The internal folder comes first.
        assertEquals(Arrays.asList("Internal Memory: 2 Video", "Movies: 1 Video"),
                AppHost.folderRows(AppHost.startMainScreen()));
    }
}
