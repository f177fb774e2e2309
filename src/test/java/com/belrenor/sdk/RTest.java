/*
 * Checks under Robolectric that the generated R class agrees with the packaged resources. Every
 * nested class's fields must resolve to resources of that type and entry name. Sample strings,
 * colours, dimensions, drawables, layouts, styles and an XML file must also load with the expected
 * values. Each test reads only the shared application context and its Resources, so the tests can
 * run in any order.
 */
package com.belrenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyFieldNamesItsOwnResource() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // The ids are static fields, so they are read with a null receiver.
                int id = field.getInt(null);
                // The nested class name, such as color, must equal the resource type name the id
                // resolves to.
                assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id));
                assertEquals(field.getName(), resources.getResourceEntryName(id));
                count++;
            }
        }
        // This total spans every nested class, so adding or removing any resource changes it and
        // fails the test.
        assertEquals(739, count);
    }

    @Test
    public void stringHasItsText() {
        assertEquals("Cancel", context.getString(R.string.sdm_btn_cancel));
        assertEquals("Can't close the ad", context.getString(R.string.sdm_myoffer_feedback_can_not_close));
    }

    @Test
    public void hexNamedColoursHoldTheirValue() throws Exception {
        // The pattern is anchored at the end, so a name ending in _ff000000 is compared against
        // #ff000000 (ARGB), and a six-digit suffix is read as RGB.
        Pattern hex = Pattern.compile("_([0-9a-f]{8}|[0-9a-f]{6})$");
        int checked = 0;
        for (Field field : R.color.class.getDeclaredFields()) {
            Matcher matcher = hex.matcher(field.getName());
            if (matcher.find()) {
                int colour = context.getColor(field.getInt(null));
                assertEquals(field.getName(), Color.parseColor("#" + matcher.group(1)), colour);
                checked++;
            }
        }
        // Only colours whose names carry such a suffix are counted; all others are skipped.
        assertEquals(11, checked);
    }

    @Test
    public void dimensAreScaled() {
        // Expected pixels come from the current display metrics, so the exact comparison (delta 0)
        // holds at whatever density is configured.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, resources.getDisplayMetrics());
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, resources.getDisplayMetrics());
        assertEquals(dp, resources.getDimension(R.dimen.sdm_confirm_dialog_btn_height), 0f);
        assertEquals(sp, resources.getDimension(R.dimen.sdm_confirm_dialog_text_size_large), 0f);
    }

    @Test
    public void everyDrawableLoadsTransparent() throws Exception {
        for (Field field : R.drawable.class.getDeclaredFields()) {
            assertEquals(field.getName(), PixelFormat.TRANSPARENT,
                    context.getDrawable(field.getInt(null)).getOpacity());
        }
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent only supplies layout params. With attachToRoot false, inflated views are
        // never added, so it stays empty across iterations.
        FrameLayout parent = new FrameLayout(context);
        for (Field field : R.layout.class.getDeclaredFields()) {
            assertNotNull(field.getName(), inflater.inflate(field.getInt(null), parent, false));
        }
    }

    @Test
    public void stylesApply() {
        int[] attrs = {android.R.attr.singleLine, android.R.attr.includeFontPadding};
        // TypedArray indices follow the attrs order. Each default is the opposite of the expected
        // value, so a missing attribute fails.
        TypedArray text = context.obtainStyledAttributes(R.style.sdm_myoffer_single_line_nofontpadding, attrs);
        assertTrue(text.getBoolean(0, false));
        assertFalse(text.getBoolean(1, true));
        text.recycle();

        int[] window = {android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent, android.R.attr.windowFullscreen};
        // Resolving through a themed wrapper makes inherited parent-style values count too.
        TypedArray theme = new ContextThemeWrapper(context, R.style.sdm_style_full_screen_translucent_dialog)
                .getTheme().obtainStyledAttributes(window);
        for (int i = 0; i < window.length; i++) {
            assertTrue(resources.getResourceEntryName(window[i]), theme.getBoolean(i, false));
        }
        theme.recycle();
    }

    @Test
    public void filePathsParse() throws Exception {
        XmlResourceParser parser = resources.getXml(R.xml.sdm_file_paths);
        // Skips the document start and any non-element events until the first element opens.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        // The root element must be named paths.
        assertEquals("paths", parser.getName());
        parser.close();
    }
}
