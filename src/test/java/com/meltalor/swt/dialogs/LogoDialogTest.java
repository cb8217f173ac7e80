/*
 * Writes a generated image as a JPEG and as a PNG, loads each through ImageFileLoader, and checks
 * the crop and the encoded format. It then puts the PNG into a new company's logo through
 * LogoDialog, saves, and reopens the file to compare the stored bytes. Finally it clears the logo
 * through the dialog's Clear Image button.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.EncodedImage;
import com.meltalor.swt.ui.NewCompany;

import java.io.File;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import MRC114_259399.RegData;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Setup > Logo: an image file read, its white border cropped, and kept in the company file. */
class LogoDialogTest {

    @TempDir
    Path dir;

    @AfterEach
    void forgetInstall() {
        // Removes the INSDATE key that the test sets, so it does not outlive the test.
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }

    /** A 64x48 white image with a black 32x16 block 16 pixels in from the left and top. */
    static File image(File dir, String name, int format) {
        // 24 bits per pixel with red, green and blue masks, so a pixel value is a plain RGB
        // number: 0 is black and 0xffffff is white.
        ImageData data = new ImageData(64, 48, 24, new PaletteData(0xff0000, 0xff00, 0xff));
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 48; y++)
                data.setPixel(x, y, x >= 16 && x < 48 && y >= 16 && y < 32 ? 0 : 0xffffff);
        ImageLoader loader = new ImageLoader();
        loader.data = new ImageData[] { data };
        File file = new File(dir, name);
        loader.save(file.getPath(), format);
        return file;
    }

    static EncodedImage load(File file) throws Exception {
        ImageFileLoader loader = new ImageFileLoader(file, Display.getDefault());
        // run is called on this thread, and the cropped, encoded image is read from result
        // afterwards.
        loader.run(new NullProgressMonitor());
        return loader.result;
    }

    @Test
    void aPngAndAJpegAreCroppedAndTheLogoChosenIsKeptInTheFile() throws Exception {
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        EncodedImage jpeg = load(image(dir.toFile(), "logo.JPG", SWT.IMAGE_JPEG));
        assertEquals(32, jpeg.width);
        assertEquals(16, jpeg.height);
        // The JPEG keeps its format: its bytes open with the standard 0xFF 0xD8 start marker.
        assertEquals((byte) 0xff, jpeg.toByteArray()[0]);
        assertEquals((byte) 0xd8, jpeg.toByteArray()[1]);
        EncodedImage png = load(image(dir.toFile(), "logo.png", SWT.IMAGE_PNG));
        assertEquals(32, png.width);
        assertEquals(16, png.height);
        // Bytes 1 to 3 of a PNG signature spell PNG.
        assertEquals("PNG", new String(png.toByteArray(), 1, 3, "ISO-8859-1"));

        Shell parent = new Shell(Display.getDefault());
        try {
            DocumentSession session = DocumentSession.openFileWithPath(
                    new File(dir.toFile(), "Test Co.slr").getPath(), NewCompany.create(), "Test Co");
            // A freshly created company has no logo.
            assertNull(session.getCompanyInfo().getLogo().getImage());
            LogoDialog dialog = LogoDialog.open(parent, session.getCompanyInfo().getLogo());
            dialog.setBlockOnOpen(false);
            dialog.open();
            // The logo is set directly rather than chosen through a file dialog.
            dialog.setLogo(png);
            DialogWidgets.pressOk(dialog.getShell());
            session.saveDocument();

            // Reopening from the saved file shows that the logo is kept in it byte for byte.
            DocumentSession reopened = DocumentSession.openAndLog(session.getFile().getPath(), "Test Co");
            EncodedImage kept = reopened.getCompanyInfo().getLogo().getImage();
            assertArrayEquals(png.toByteArray(), kept.toByteArray());
            // After cropping, the top-left pixel lies in the black block, so it reads 0.
            assertEquals(0, kept.toImageData().getPixel(0, 0));

            dialog = LogoDialog.open(parent, reopened.getCompanyInfo().getLogo());
            dialog.setBlockOnOpen(false);
            dialog.open();
            DialogWidgets.click(DialogWidgets.button(dialog.getShell(), "Clear Image"));
            DialogWidgets.pressOk(dialog.getShell());
            // Clear Image followed by OK removes the logo from the reopened company's details.
            assertNull(reopened.getCompanyInfo().getLogo().getImage());
            reopened.saveDocument();
        } finally {
            parent.dispose();
        }
    }
}
