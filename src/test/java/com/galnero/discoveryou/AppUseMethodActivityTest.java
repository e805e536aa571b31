/*
 * Robolectric test that starts AppUseMethodActivity, expects its text to include "使用教程", and
 * expects a tap on iv_back to finish the activity.
 */
package com.galnero.discoveryou;

import static org.junit.Assert.assertTrue;

import com.galnero.discoveryou.ui.newactivity.AppUseMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUseMethodActivityTest extends AppTest {

    @Test
    public void showsTheTutorialAndBackFinishes() {
        AppUseMethodActivity activity = Robolectric.setupActivity(AppUseMethodActivity.class);
        assertTrue(texts(activity).contains("使用教程"));
        click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }
}
