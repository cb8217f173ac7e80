/*
 * Serializes a layout Grid in this order: its outline Rect, the row and column counts, the column
 * widths, every cell's Mode in row-major order, and finally the index matcher as a position in
 * ModeCodec.indexMatchers. Reading mirrors that order exactly and rebuilds a rows-by-cols Mode
 * array.
 */
package com.meltalor.io.codec;

import com.meltalor.layout.Grid;
import com.meltalor.layout.IndexMatcher;
import com.meltalor.layout.Mode;
import com.meltalor.layout.Rect;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;

public class GridCodec implements VersionedRecordFormat<Grid> {

	@Override
	public int[] getVersions() {
		return new int[] {210};
	}

	@Override
	public int getVersion() {
		return 210;
	}

	@Override
	public Class getValueClass() {
		return Grid.class;
	}

	@Override
	public void write(SectionWriter writer, Grid v) throws IOException {
		writer.write(new RectCodec(), v.getOutline());
		Mode[][] modes = v.getModes();
		int[] sizes = v.getColumnWidths();
		writer.writeInt(modes.length);
		writer.writeInt(sizes.length);
		for (int size : sizes)
			writer.writeInt(size);
		for (Mode[] row : modes) {
			// Every row must hold exactly one cell per column width, because the reader allocates
			// cols cells for every row. A ragged row aborts the write with an IOException.
			if (row.length != sizes.length)
				throw new IOException();
			for (Mode cell : row) {
				writer.write(new ModeCodec(), cell);
			}
		}
		// The matcher is stored as its position in ModeCodec.indexMatchers, so that list's order
		// is part of the format too.
		writer.writeInt(CodecSupport.toIndex(v.getIndexMatcher(), ModeCodec.indexMatchers));
	}

	@Override
	public Grid read(SectionReader reader, int version)
			throws IOException {
		Rect outline = (Rect) reader.read(new RectCodec());
		int rows = reader.readInt();
		int cols = reader.readInt();
		int[] sizes = new int[cols];
		for (int i = 0; i < cols; i++)
			sizes[i] = reader.readInt();
		Mode[][] modes = new Mode[rows][];
		for (int i = 0; i < rows; i++) {
			modes[i] = new Mode[cols];
			for (int j = 0; j < cols; j++) {
				modes[i][j] = (Mode) reader.read(new ModeCodec());
			}
		}
		IndexMatcher term = (IndexMatcher) CodecSupport.fromIndex(reader.readInt(), ModeCodec.indexMatchers);
		return new Grid(outline, sizes, modes, term);
	}
}
