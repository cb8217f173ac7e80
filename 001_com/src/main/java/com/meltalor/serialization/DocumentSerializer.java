/*
 * Stores DocumentTemplates as four parts in fixed order: layouts keyed by document type, the image
 * registry, label strings keyed by ReportLabel, and fonts keyed by FontId. The map keys are stored
 * as positions in each enum's copyValues list, so readObject and write must keep the same order
 * and the same key lists.
 */
package com.meltalor.serialization;

import com.meltalor.documents.DocumentTemplates;
import com.meltalor.documents.DocumentType;
import com.meltalor.documents.FontId;
import com.meltalor.documents.ReportLabel;
import com.meltalor.layout.ObjectRegistry;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Type 192: the document templates as the layout of each document type, the image registry, the
 * label texts and the fonts, each map keyed by the position of its key in the key's values.
 */
public class DocumentSerializer implements ProtocolSerializer {

    /**
     * Key positions come from these lists, so changing the order of enum values would remap the
     * maps already stored.
     */
    private static final List TYPES = Arrays.asList(DocumentType.copyValues());
    private static final List LABELS = Arrays.asList(ReportLabel.copyValues());
    private static final List FONTS = Arrays.asList(FontId.copyValues());

    public int getTypeId() {
        return 192;
    }

    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }

    public Class getType() {
        return DocumentTemplates.class;
    }

    public DocumentTemplates readObject(VersionedDataInput in, int typeId) throws IOException {
        Map layouts = SerializationUtil.readMapWithKeys(in, TYPES, new ReportSerializer());
        // The image registry goes through AccountTagMapCodec as a versioned object, between the
        // layouts and the labels.
        ObjectRegistry images = (ObjectRegistry) in.readVersionedObject(new AccountTagMapCodec());
        Map labels = SerializationUtil.readStringMap(in, LABELS);
        // Fonts use PointSerializer, the same serializer CellSerializer uses for a cell's own
        // font.
        Map fonts = SerializationUtil.readMapWithKeys(in, FONTS, new PointSerializer());
        return new DocumentTemplates(layouts, images, labels, fonts);
    }

    public void write(SnapshotWriter out, Object o) throws IOException {
        DocumentTemplates templates = (DocumentTemplates) o;
        SerializationUtil.writeMapWithKeys(out, templates.getLayouts(), TYPES, new ReportSerializer());
        out.writeObject(new AccountTagMapCodec(), templates.getImages());
        SerializationUtil.writeStringMap(out, templates.getLabels(), LABELS);
        SerializationUtil.writeMapWithKeys(out, templates.getFonts(), FONTS, new PointSerializer());
    }
}
