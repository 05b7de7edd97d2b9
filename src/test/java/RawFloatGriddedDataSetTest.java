/*
 * Tests check that a raw-float patch maps each flat index to grid coordinates and to consecutive
 * floats, that a data set's init reads its patches from zip entries, and that a missing or short
 * file reads as zeros. Each test writes its input into a JUnit temporary folder, which the rule
 * removes after the test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RawFloatGriddedDataSetTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes the floats from, from+1, ... as count big-endian floats. */
	static void write_floats(OutputStream out, int from, int count) throws Exception {
		DataOutputStream dos = new DataOutputStream(out);
		// writeFloat writes four big-endian bytes per value, so the output gets 4*count bytes.
		for (int i = 0; i < count; i++) dos.writeFloat(from+i);
		// Flushes instead of closing, since closing would also close out, and the zip test still
		// writes a second entry to it.
		dos.flush();
	}

	@Test
	public void patchReadsEachGridPointFromRawFile() throws Exception {
		File raw = tmp.newFile("grid.raw");
		try (OutputStream out = new FileOutputStream(raw)) { write_floats(out, 0, 48); }
		// 2*3*4 = 24 points with 2 floats each uses exactly the 48 floats written.
		int[] dims = {2, 3, 4};
		RawFloatGriddedDataSetPatch p = new RawFloatGriddedDataSetPatch(null, null, dims, 2, raw.getPath());

		assertEquals(24, p.nElements());
		for (int i = 0; i < 24; i++) {
			Number[] ind = p.independent(i);
			int[] grid = new int[3];
			for (int k = 0; k < 3; k++) {
				grid[k] = ind[k].intValue();
				assertTrue(grid[k] < dims[k]);
			}
			// Point i is expected to read floats 2i and 2i+1, so points lie one after another with
			// their dependent values adjacent.
			Float[] want = {2f*i, 2f*i+1};
			assertArrayEquals(want, p.dependent(i));
			assertArrayEquals(want, p.dependent(grid));
		}
		// The last flat index maps to the last index on every axis.
		assertArrayEquals(new Float[] {1f, 2f, 3f}, p.independent(23));
	}

	@Test
	public void dataSetInitLoadsEveryPatchFromZip() throws Exception {
		File zip = tmp.newFile("data.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// These entry names exist only inside the zip, so the expected values can only come
			// from init.
			out.putNextEntry(new ZipEntry("only-in-zip-a.raw"));
			write_floats(out, 10, 2);
			out.putNextEntry(new ZipEntry("only-in-zip-b.raw"));
			write_floats(out, 20, 3);
		}
		RawFloatGriddedDataSet set = new RawFloatGriddedDataSet(1, 1, new RawFloatGriddedDataSetPatch[] {
			new RawFloatGriddedDataSetPatch(null, null, new int[] {2}, 1, "only-in-zip-a.raw"),
			new RawFloatGriddedDataSetPatch(null, null, new int[] {3}, 1, "only-in-zip-b.raw")});
		try (ZipFile z = new ZipFile(zip)) { set.init(z); }

		DataSetPatch[] patches = set.patches();
		// Patch a holds 10, 11, so index 1 gives 11. Patch b holds 20, 21, 22, so index 2 gives
		// 22.
		assertArrayEquals(new Float[] {11f}, patches[0].dependent(1));
		assertArrayEquals(new Float[] {22f}, patches[1].dependent(2));
	}

	@Test
	public void missingOrShortRawFileGivesZeros() throws Exception {
		RawFloatGriddedDataSetPatch missing = new RawFloatGriddedDataSetPatch(null, null, new int[] {2}, 1,
			new File(tmp.getRoot(), "none.raw").getPath());
		assertArrayEquals(new Float[] {0f}, missing.dependent(1));

		File raw = tmp.newFile("short.raw");
		try (OutputStream out = new FileOutputStream(raw)) { write_floats(out, 5, 2); }
		RawFloatGriddedDataSetPatch short_file = new RawFloatGriddedDataSetPatch(null, null, new int[] {3}, 1, raw.getPath());
		// Index 0 is covered by the written floats yet is expected as zero, so a file shorter than
		// the grid reads wholly as zeros.
		assertArrayEquals(new Float[] {0f}, short_file.dependent(0));
		assertArrayEquals(new Float[] {0f}, short_file.dependent(1));
	}
}
