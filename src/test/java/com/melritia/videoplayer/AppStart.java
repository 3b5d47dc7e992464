package com.melritia.videoplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The app's start under Robolectric, the Android host here; not one of the tests (surefire leaves
 * it out unless named). Fills the media-library stand-in from the folder given as -Dmedia.folder,
 * starts CodeMainActivity, runs the service it asks for and prints the folders the screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        AppHost.mediaLibrary(new File(System.getProperty("media.folder", ".")));
        for (String row : AppHost.folderRows(AppHost.startMainScreen())) {
            System.out.println(row);
        }
    }
}
