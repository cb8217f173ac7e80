/*
 * Serializes a GridTable under type 210 as its bounds, the row and column counts, one width per
 * column, every cell in row-major order, and the border rule as a one-based index into
 * CellSerializer.BORDER_STYLES. Reading follows the same order and builds the table from these
 * parts. Writing refuses any table whose rows don't each have one cell per column, since the
 * reader assumes that shape.
 */
package com.meltalor.serialization;

import com.meltalor.layout.IndexMatcher;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.GridTable;
import com.meltalor.layout.Rect;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GridSerializer implements ProtocolSerializer {

    public GridTable readObject(VersionedDataInput input, int typeId) throws IOException {
        Rect bounds = (Rect) input.readVersionedObject(new RectSerializer());
        
        int rowCount = input.readInt();
        int columnCount = input.readInt();
        // Negative counts are rejected before any loop runs or any array is sized.
        if (rowCount < 0 || columnCount < 0) {
            throw new IOException();
        }
        
        List<Integer> widthList = new ArrayList<Integer>();
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            widthList.add(input.readInt());
        }
        int[] widths = new int[widthList.size()];
        for (int columnIndex = 0; columnIndex < widths.length; columnIndex++) {
            widths[columnIndex] = widthList.get(columnIndex);
        }
        
        List<CellSpec[]> rows = new ArrayList<CellSpec[]>();
        // Each row is built with columnCount cells, so a 2-row, 3-column grid reads 6 cells: row
        // 0's three, then row 1's three.
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            CellSpec[] row = new CellSpec[columnCount];
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                row[columnIndex] = (CellSpec) input.readVersionedObject(new CellSerializer());
            }
            rows.add(row);
        }
        CellSpec[][] cells = rows.toArray(new CellSpec[rows.size()][]);
        
        int borderIndex = input.readInt();
        // Index 0 yields a null rule; any other value n picks BORDER_STYLES entry n - 1.
        IndexMatcher borders = (IndexMatcher) SerializationUtil.itemAt(borderIndex, CellSerializer.BORDER_STYLES);
        
        GridTable grid = new GridTable(bounds, widths, cells, borders);
        return grid;
    }

    public int[] getTypeIds() {
        return new int[] {210};
    }

    public void write(SnapshotWriter output, GridTable grid) throws IOException {
        output.writeObject(new RectSerializer(), grid.getBounds());
        
        CellSpec[][] cells = grid.getCells();
        int[] widths = grid.getColumnWidths();
        output.writeInt(cells.length);
        output.writeInt(widths.length);
        
        for (int w : widths) {
            output.writeInt(w);
        }

        for (CellSpec[] row : cells) {
            // A row length that differs from the width count would misalign the reader, so writing
            // fails here before that row's cells go out.
            if (row.length != widths.length) {
                throw new IOException();
            }
            for (CellSpec col : row) {
                output.writeObject(new CellSerializer(), col);
            }
        }
        
        // A null rule writes 0. A rule not in BORDER_STYLES makes indexOf fail with
        // IllegalArgumentException.
        int borderIndex = SerializationUtil.indexOf(grid.getRule(), CellSerializer.BORDER_STYLES);
        output.writeInt(borderIndex);
    }

    public int getTypeId() {
        return 210;
    }

    public Class<GridTable> getType() {
        return GridTable.class;
    }

    public void write(SnapshotWriter output, Object o) throws IOException {
        this.write(output, (GridTable) o);
    }

}
