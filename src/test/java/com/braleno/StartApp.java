package com.braleno;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.braleno.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the launcher activity under Robolectric, its host here, with the cat_id,
 * subcat_id and subcat_name system properties as intent extras. Prints the action bar title and
 * the rows the screen shows once the first page is in. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("cat_id", System.getProperty("cat_id"))
                .putExtra("subcat_id", System.getProperty("subcat_id"))
                .putExtra("subcat_name", System.getProperty("subcat_name"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleView);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvSMS);
            if (text != null) {
                System.out.println("- " + text.getText());
            }
        }
    }
}
