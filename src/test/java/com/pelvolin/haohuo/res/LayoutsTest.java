package com.pelvolin.haohuo.res;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.pelvolin.haohuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Every layout of the app inflates, with the views and resources it names. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        List<String> failures = new ArrayList<>();
        File[] layouts = new File("src/main/res/layout").listFiles();
        for (File file : layouts) {
            String name = file.getName().replace(".xml", "");
            String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            try {
                // A host of its own for each layout: fragments placed by id may stand once in an activity.
                FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
                if (xml.contains("TabLayout")) {
                    host.setTheme(R.style.CouponTheme); // as the manifest gives the coupon screen
                }
                int id = R.layout.class.getField(name).getInt(null);
                host.getLayoutInflater().inflate(id, new FrameLayout(host), xml.contains("<merge"));
            } catch (Throwable e) {
                failures.add(name + ": " + e);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
