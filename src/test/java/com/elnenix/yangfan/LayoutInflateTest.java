package com.elnenix.yangfan;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout under res/layout inflates in the app's theme, so each widget class it names exists
 * and takes the attributes given to it. The host is a FragmentActivity, as on a screen, so that
 * fragment tags inflate too.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {

    @Test
    public void everyLayoutInflatesInAppTheme() throws Exception {
        FragmentActivity context = Robolectric.buildActivity(FragmentActivity.class).create().get();
        context.setTheme(R.style.AppTheme);
        LayoutInflater inflater = context.getLayoutInflater();
        List<String> failures = new ArrayList<>();
        Field[] layouts = R.layout.class.getFields();
        for (Field field : layouts) {
            int id = field.getInt(null);
            // The support library's layouts share this R class; only the app's own are checked.
            if (isLibraryLayout(field.getName())) {
                continue;
            }
            FrameLayout parent = new FrameLayout(context);
            try {
                View view = inflater.inflate(id, parent, isMerge(context, id));
                if (view == null) {
                    failures.add(field.getName() + ": null");
                }
            } catch (Throwable t) {
                Throwable cause = t;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(field.getName() + ": " + cause);
            }
        }
        assertTrue(failures.size() + " layouts failed:\n" + String.join("\n", failures), failures.isEmpty());
    }

    private static boolean isLibraryLayout(String name) {
        return name.startsWith("abc_") || name.startsWith("notification_")
                || name.startsWith("support_") || name.startsWith("select_dialog_");
    }

    private static boolean isMerge(Context context, int id) throws Exception {
        XmlResourceParser parser = context.getResources().getLayout(id);
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // skip to the root tag
            }
            return "merge".equals(parser.getName());
        } finally {
            parser.close();
        }
    }
}
