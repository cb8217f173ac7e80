/*
 * Checks that every public static ImageResource constant apart from NO_IMAGE yields image data at
 * 100% zoom, that more than 100 of them are checked, and how null and NO_IMAGE are handled. It
 * also checks that a message with a line break folds onto one line with a separator and unfolds
 * back to the original.
 */
package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.meltalor.ui.ImageResource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.eclipse.swt.graphics.ImageData;
import org.junit.jupiter.api.Test;

class WidgetUtilsTest {

    @Test
    void everyNamedIconLoadsFromTheMainResources() throws Exception {
        int checked = 0;
        for (Field field : ImageResource.class.getFields()) {
            // Instance fields and static fields of other types are skipped, so only the icon
            // constants are read.
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != ImageResource.class) continue;
            ImageResource icon = (ImageResource) field.get(null);
            if (icon == ImageResource.NO_IMAGE) continue;
            // getImageData(100) asks for the image at 100% zoom; a missing resource gives null,
            // and the assertion then reports the icon's name.
            ImageData data = WidgetUtils.getIconDescriptor(icon).getImageData(100);
            assertNotNull(data, icon.toString());
            checked++;
        }
        // The count keeps the test from passing if the loop checked nothing.
        assertEquals(true, checked > 100);
        assertNull(WidgetUtils.getIconDescriptor(null));
        assertNotNull(WidgetUtils.getIconDescriptor(ImageResource.NO_IMAGE).getImageData(100));
    }

    @Test
    void messagesFoldOntoOneLineAndBack() {
        String message = "File is locked" + com.meltalor.util.io.LineBreakConstants.lineSeparator + "Try again";
        String folded = WidgetUtils.replaceLineBreaksWithSeparator(message);
        // The line break becomes a space, then U+00BB, then a space.
        assertEquals("File is locked \u00BB Try again", folded);
        assertEquals(message, WidgetUtils.replaceSeparatorWithLineBreak(folded));
    }
}
