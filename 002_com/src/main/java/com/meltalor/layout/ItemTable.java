/*
 * Lays out a row of weighted items and a set of fields inside a logical area, then maps them onto
 * the table's page bounds. initItems stores the items and registers each item's cell rectangle, in
 * area coordinates, under the field carrying that item's tag. boundsOf, hitTest and drawFields
 * scale those rectangles to page coordinates through mapX and mapY. Horizontal positions scale by
 * bounds width over area width; heights are kept, and rows are shifted so the area bottom lands on
 * the bounds bottom. draw outlines the table, its header line and item separators, then draws the
 * fields.
 */
package com.meltalor.layout;

import com.meltalor.template.FieldTag;
import com.meltalor.template.FontId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Contained fields are positioned in the coordinates of a logical area, which are scaled
 * to the table's bounds when drawn.
 */
public class ItemTable extends Element {
    
    /**
     * Items in column order; their weights decide each item's width and left offset.
     */
    private List items = new ArrayList();
    /**
     * The table's Mode fields; a field gets a cell only once bounds are registered for its tag.
     */
    protected List fields;
    /**
     * Maps each field object to its cell rectangle in area coordinates; filled by registerBounds.
     */
    private Map cellBounds = new HashMap();
    private final Rect area;
    /**
     * Subtracted from the bounds height in draw and buildCanvas, and from the area bottom in
     * footerTop.
     */
    private final float headerHeight;
    public final Enum primaryKey;
    public final Enum secondaryKey;

    protected ItemTable(Rect area, Rect bounds, Collection fields, Enum primaryKey, Enum secondaryKey, float headerHeight) {
        super(bounds);
        Validate.notNull(primaryKey);
        Validate.notNull(secondaryKey);
        Validate.notNull(area);
        Validate.notNull(fields);
        this.headerHeight = headerHeight;
        this.area = area;
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        // Copies the collection, so later changes to the caller's collection do not reach the
        // table.
        this.fields = new ArrayList(fields);
    }
    
    @SuppressWarnings("unchecked")
    protected ItemTable clone() throws CloneNotSupportedException {
        // super.clone leaves the collections shared, so the three mutable ones are replaced below.
        ItemTable result = (ItemTable) super.clone();
        result.items = new ArrayList(items);
        result.fields = new ArrayList();
        for (Iterator iter = fields.iterator(); iter.hasNext();) {
            Mode field = (Mode) iter.next();
            result.fields.add(field.clone());
        }
        result.cellBounds = new HashMap();
        // Re-keys each rectangle to the cloned field at the same list position, so the copy's
        // cells point at its own fields.
        for (Iterator iter = cellBounds.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            int index = fields.indexOf(entry.getKey());
            Mode field = (Mode) result.fields.get(index);
            result.cellBounds.put(field, entry.getValue());
        }
        return result;
    }

    public Mode hitTest(Offset position, boolean editable) {
        for (Iterator iter = fields.iterator(); iter.hasNext();) {
            Mode field = (Mode) iter.next();
            Rect bounds = boundsOf(field);
            // Fields without registered bounds are skipped; the first match in field order wins,
            // and null means nothing was hit.
            if (field.isSelectable(editable) && bounds != null && bounds.contains(position)) {
                return field;
            }
        }
        return null;
    }

    public List getItems() {
        return Collections.unmodifiableList(items);
    }

    public Rect boundsOf(Mode field) {
        // Keys are compared by identity rather than looked up in the map, so a field that is equal
        // to a registered one but not the same object gets null.
        for (Iterator iter = this.cellBounds.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (entry.getKey() == field) {
                return scaleBounds((Rect) entry.getValue());
            }
        }
        return null;
    }

    protected Rect itemBounds(int i) {
        Item item = (Item) items.get(i);
        // Item cells sit on the header row and are 75 units high; their y equals area.y, which
        // mapY sends to the table top.
        return new Rect(offsetOf(item), area.y, itemWidth(item, items), 75);
    }

    public PageLayout buildCanvas(Map fonts, Offset pageSize, int waterOffsetX, int waterOffsetY) {
        Rect bounds = getBounds();
        Rect adjusted = new Rect(bounds.x, bounds.y, bounds.width, bounds.height - headerHeight);
        FontSpec primaryFont = (FontSpec) fonts.get(primaryKey);
        FontSpec secondaryFont = (FontSpec) fonts.get(secondaryKey);
        List tableItems = new ArrayList();
        for (Iterator iter = this.items.iterator(); iter.hasNext();) {
            Item item = (Item) iter.next();
            // Replaces each weight with the item's page width, e.g. weights 1 and 3 in an area 800
            // wide with bounds 400 wide give 200·0.5 = 100 and 600·0.5 = 300.
            tableItems.add(item.withWeight(itemWidth(item, this.items) * getScale()));
        }
        return new PageLayout(
                tableItems, 
                pageSize, 
                bodyBounds(adjusted),
                waterOffsetX,
                waterOffsetY,
                primaryFont, 
                secondaryFont);
    }

    /**
     * Builds one field per item from its text and tag with the given font; because the fields go
     * into a Set, any that the Set sees as equal are kept once.
     */
    protected static void addFields(Set fields, List items, FontId font) {
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            Item item = (Item) iter.next();
            Mode field = new Mode(item.text, font, item.tag);
            fields.add(field);
        }
    }

    protected static Mode commentField(String value) {
        // NOT_LAST matches every index except the last one of a sequence.
        return new Mode(value, FontId.COMMENT_FONT_ID, HorizontalAlign.CENTER, VerticalAlign.CENTER, IndexMatcher.NOT_LAST, FieldTag.CONTINUED_NEXT_PAGE);
    }
    
    
    protected void drawFields(PageLayout layout, Map fonts, Map styles) {
        // Iterates a HashMap, so cells are drawn in no fixed order; fields without registered
        // bounds are not drawn.
        for (Iterator iter = this.cellBounds.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            Rect bounds = (Rect) entry.getValue();
            bounds = scaleBounds(bounds);
            ((Mode) entry.getKey()).draw(layout, fonts, styles, bounds);
        }
    }

    public void draw(PageLayout layout, Map fonts, Map styles, LogoSet logos) {
        Rect bounds = getBounds();
        Rect adjusted = new Rect(bounds.x, bounds.y, bounds.width, bounds.height - headerHeight);
        layout.addRectangle(adjusted.x, adjusted.y, adjusted.width, adjusted.height);
        Rect body = bodyBounds(adjusted);
        // line under header
        float headerBottom = body.y;
        // bodyBounds starts the body 75 units below the table top, so this horizontal line closes
        // the header row across the full width.
        layout.addLine(adjusted.x, headerBottom, adjusted.x + adjusted.width, headerBottom, true);
        for (int i = 0; i < this.items.size(); i++) {
            Item item = (Item) items.get(i);
            // The first item gets no separator; every other item gets a full-height vertical line
            // at its left edge, mapped to page x.
            if (i != 0) {
                float itemLeft = offsetOf(item);
                float start = mapX(itemLeft);
                layout.addLine(start, adjusted.y, start, adjusted.y + adjusted.height, true);
            }
        }
        drawFields(layout, fonts, styles);
    }

    private Rect scaleBounds(Rect bounds) {
        // Only x and width are scaled; y goes through mapY and the height stays in area units.
        return new Rect(mapX(bounds.x), mapY(bounds.y), bounds.width * getScale(), bounds.height);
    }

    protected float mapY(float y) {
        // Rectangles on the header row are pinned to the table top; all others keep their distance
        // from the area bottom.
        boolean headerRow = y == area.y;
        Rect bounds = getBounds();
        // Example: with area y 0 and height 300, and bounds y 50 and height 200, y 250 maps to 50
        // − 0 + 250 − 100 = 200, and the area bottom 300 maps to 250, the bounds bottom.
        float mapped = bounds.y - area.y + y - (area.height - bounds.height);
        if (headerRow) {
            mapped = bounds.y;
        }
        return mapped;
    }

    private float getScale() {
        return getBounds().width / area.width;
    }

    protected float mapX(float x) {
        // Example: with area x 0, bounds x 100 and a scale of 400/800 = 0.5, x 200 maps to 100 +
        // 200·0.5 = 200.
        return getBounds().x + (x - area.x) * getScale();
    }

    protected float offsetOf(Item item) {
        return cumulativeOffset(item, items);
    }

    protected float cumulativeOffset(Item item, List list) {
        // Starts at area.x and adds the widths of the items before this one, matched by identity;
        // an item that is not in the list throws IllegalArgumentException.
        float offset = area.x;
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Item sizedItem = (Item) iter.next();
            if (sizedItem == item) {
                return offset;
            }
            offset += itemWidth(sizedItem, list);
        }
        throw new IllegalArgumentException();
    }

    protected float itemWidth(Item item, List list) {
        float total = totalWeight(list);
        // Gives each item a share of the area width in proportion to its weight, e.g. weights 1
        // and 3 in width 800 give 200 and 600; this is float division, so a zero total yields an
        // infinite or NaN width rather than an exception.
        return item.weight * area.width / total;
    }

    private float totalWeight(List list) {
        float total = 0;
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Item item = (Item) iter.next();
            total += item.weight;
        }
        return total;
    }

    private Rect bodyBounds(Rect bounds) {
        // Uses a fixed 75, the same height itemBounds gives item cells, and not the headerHeight
        // field.
        float headerHeight = 75.0f;
        return new Rect(bounds.x, bounds.y + headerHeight, bounds.width, bounds.height - headerHeight);
    }

    protected void registerBounds(FieldTag key, Rect bounds) {
        // Registering the same tag again replaces the earlier rectangle, because the key is the
        // same field.
        cellBounds.put(fieldFor(key), bounds);
    }

    private Mode fieldFor(FieldTag key) {
        for (Iterator iter = this.fields.iterator(); iter.hasNext();) {
            Mode field = (Mode) iter.next();
            // Tags are compared with ==; the first field with a matching tag is used, and an
            // unknown tag throws IllegalArgumentException.
            if (field.getTag() == key) {
                return field;
            }
        }
        throw new IllegalArgumentException("Tag not in field list: " + key + ", list size = " + fields.size());
    }

    public Offset getDefaultSize() {
        return new Offset(800, 200);
    }

    protected Rect getArea() {
        return area;
    }

    protected Rect footerBounds() {
        // Example: area y 0, area height 300 and headerHeight 40 put the footer at y 260, 100
        // units high and spanning the area width.
        return new Rect(this.area.x, footerTop(), this.area.width, 100);
    }

    protected float footerTop() {
        return bottom() - headerHeight;
    }

    protected float bottom() {
        return area.y + area.height;
    }

    public List getElements() {
        return Collections.unmodifiableList(fields);
    }

    protected void initItems(List tableItems) {
        // Allowed only on a table with no items, so call clearItems first to replace them; every
        // item's tag must belong to a field, or registerBounds throws.
        Validate.isTrue(this.items.isEmpty());
        this.items.addAll(tableItems);
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.get(i);
            registerBounds(item.tag, itemBounds(i));
        }
    }

    protected void clearItems() {
        this.items.clear();
        // Also drops every registered cell, so no field keeps stale bounds before the next
        // initItems.
        this.cellBounds.clear();
    }
    
}
