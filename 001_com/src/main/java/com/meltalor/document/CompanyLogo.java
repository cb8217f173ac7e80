package com.meltalor.document;

import com.meltalor.invoicing.EncodedImage;
import com.meltalor.serialization.DeferredActionSerializer;

/**
 * The company logo: the image on the first page of the document templates. A new logo is
 * recorded as a DeferredAction, which the file reads back as a first page image.
 */
public class CompanyLogo {
    private final DocumentSession session;

    CompanyLogo(DocumentSession session) {
        this.session = session;
    }

    /** The current logo, or null when there is none. */
    public EncodedImage getImage() {
        return session.getDocument().getTemplates().getFirstPage();
    }

    /** Records the new logo; null clears it. */
    public void setImage(EncodedImage image) {
        session.invoke(new DeferredAction(image, false), new DeferredActionSerializer());
    }
}
