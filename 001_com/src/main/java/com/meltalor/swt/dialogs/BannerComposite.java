/*
 * Builds a composite that shows the about banner image and, outside trial mode, writes the
 * registered name over a fixed spot on it. The constructor loads the banner once through the JFace
 * resource registry of this display and passes the same image to both helpers. The footer label is
 * created first and the image label second. No layout is set, so both children are placed with
 * absolute bounds. The footer label's background is a cropped copy of the banner area behind it.
 * That copy and the text color are handed to a dispose listener on this composite.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.ImageResource;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.util.Registration;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * Header image with the "Registered To" text drawn over it.
 */
public class BannerComposite extends Composite {
	public BannerComposite(final Composite parent) {
		super(parent, SWT.NO_BACKGROUND);
		final ImageDescriptor id = WidgetUtils.getIconDescriptor(ImageResource.ABOUT_BANNER);
		final Image headerImage1 = JFaceResources.getResources(getDisplay()).createImageWithDefault(id);
		
		// The footer label must be created before the image label, so it comes first among this
		// composite's children and the image label follows it.
		addFooterText(headerImage1);
		addImageLabel(headerImage1);
	}
	
	/**
	 * Outer label, displays the header image.
	 */
	private void addImageLabel(final Image headerImage1) {
		final Label imageLabel = new Label(this, SWT.NONE);
		imageLabel.setImage(headerImage1);
		// The label's preferred size is the image's own size, so the label is placed at the origin
		// and covers exactly the banner.
		final Point sz = imageLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		imageLabel.setBounds(0, 0, sz.x, sz.y);
	}

	/**
	 * Create footer text.
	 * 
	 * The label's background is set to the matching part of the header image
	 * so that the text blends in with it.
	 * @param headerImage1 
	 */
	private void addFooterText(final Image headerImage1) {
		if (!Registration.isTrial()) {
			final Color spectralBlue = new Color(getDisplay(), 198, 214, 234);
			
			final Label label3 = new Label(this, SWT.RIGHT | SWT.WRAP);
			label3.setForeground(spectralBlue);
			
			label3.setFont(Fonts.getMessageFont());
			
			String registeredTo = Registration.getRegisteredTo();
			// For the isMacStore build the label still gets created and placed, but its text is
			// empty.
			if (SwtHackUtils.isMacStore) {
				registeredTo = "";
			}
			
			// SWT labels treat a single '&' as a mnemonic marker, so each one is doubled to show
			// it literally: "Smith & Co" becomes "Smith && Co".
			registeredTo = registeredTo.replaceAll("\\&", "&&");
			label3.setText(registeredTo);
			
			Point result3 = label3.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			
			// The text is right-aligned so that it ends at x = 327. For example, a text 120 px
			// wide gives offsetX = 207, so the label spans 207 to 327 at y = 135.
			final int offsetX = 327 - result3.x;
			final int offsetY = 135;
			label3.setBounds(offsetX, offsetY, result3.x, result3.y);
			
			
			// Image sized exactly to the label; it becomes the label's background.
			Image outerImage = new Image(getDisplay(), result3.x, result3.y);
			
			GC gc = new GC(outerImage);		
			// Drawing the banner shifted by minus the label's offset puts banner pixel (offsetX,
			// offsetY) at (0,0) of the copy, so the label background matches the banner underneath
			// it.
			gc.drawImage(headerImage1, -offsetX, -offsetY);
			gc.dispose();

			label3.setBackgroundImage(outerImage);
			
			// The cropped image and the color are created here and passed to
			// ImageColorDisposeListener, which runs when this composite is disposed.
			addDisposeListener(new ImageColorDisposeListener(this, outerImage, spectralBlue));
		}
	}
}
