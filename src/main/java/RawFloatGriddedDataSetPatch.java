/*
 * Stores one patch of a row-major grid with num_dep floats per grid point, read as big-endian
 * floats from a named file or from a zip entry. The constructor precomputes suffix products of the
 * dimensions and the total float count, which calc_offset and offset_to_indices use to convert
 * between grid indices and flat positions. The dependent methods load from the file system on
 * first use unless init has already filled data from a zip. A failed open or read leaves an
 * all-zero array.
 */
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class RawFloatGriddedDataSetPatch implements GriddedDataSetPatch {

	protected CoordMap mtbMap, btwMap;
	protected int[] array_dims;
	protected int num_dep;
	protected int array_size;
	protected int[] sub_array_sizes;
	protected String rawfile;
	protected float[] data;
	protected boolean data_loaded;


	/**
	 * Horner-style flattening: with dims {2,3,4} and indices {1,2,3} it computes ((1*3+2)*4+3)=23,
	 * then scales by num_dep to reach that point's first value.
	 */
	protected int calc_offset(int[] indices) {
		int offset = 0;

		for (int i = 0; ; ) {
			offset += indices[i];
			i++;
			if (i == array_dims.length) break;
			offset *= array_dims[i];
		}

		return offset*num_dep;
	}


	/**
	 * Inverse of calc_offset before the num_dep scaling: for 23 with sub sizes {24,12,4} it gives
	 * 23/12=1 rem 11, then 11/4=2 rem 3, so {1,2,3}.
	 */
	protected int[] offset_to_indices(int off) {
		int[] indices = new int[array_dims.length];
		int i, offset = off;

		for (i = 0; i < array_dims.length-1; i++) {
			indices[i] = offset / sub_array_sizes[i+1];
			offset %= sub_array_sizes[i+1];
		}
		indices[i] = offset;

		return indices;
	}


	/**
	 * A missing file is not fatal: the patch gets array_size zeros and is marked loaded.
	 */
	protected void load_data() {
		FileInputStream fis;

		try{
			fis = new FileInputStream(rawfile);
		} catch (java.io.FileNotFoundException e) {
			System.err.println("Raw data file <"+rawfile+"> not found!");
			data = new float[array_size];
			data_loaded = true;
			for (int i = 0; i < array_size; i++) {
				data[i] = 0.0F;
			}
			return;
		}

		load_data(fis);
	}

 

	protected void load_data(InputStream fis) {
		data = new float[array_size];
		// Marked loaded before reading, so a failed read is not retried on later calls.
		data_loaded = true;

		DataInputStream dis = new DataInputStream(new BufferedInputStream(fis));
		try {
			for (int i = 0; i < array_size; i++) {
				data[i] = dis.readFloat();
			}
		} catch (java.io.EOFException e) {
			System.err.println("End of file reading data from <"+rawfile+">!");
			for (int i = 0; i < array_size; i++) {
				data[i] = 0.0F;
			}
		} catch (java.io.IOException e) {
			System.err.println("Error reading data from<"+rawfile+">:"+e);
			for (int i = 0; i < array_size; i++) {
				data[i] = 0.0F;
			}
		} finally {
			try {
				dis.close();
			} catch (java.io.IOException e) {
				System.err.println("Error closing input stream:"+e);
			}
		}

	}


	public RawFloatGriddedDataSetPatch(CoordMap mtbMap, CoordMap btwMap, int[] array_dims, int num_dep, String rawfile) {
		this.mtbMap = mtbMap;
		this.btwMap = btwMap;
		this.array_dims = array_dims;
		this.num_dep = num_dep;
		this.data_loaded = false;
		this.rawfile = rawfile;
		this.sub_array_sizes = new int[this.array_dims.length];

		// sub_array_sizes[k] is the product of array_dims[k..len-1]. For {2,3,4} it becomes
		// {24,12,4}.
		for (int i = 0, t=1; i < this.array_dims.length; i++) {
			t *= this.array_dims[this.array_dims.length-(i+1)];
			sub_array_sizes[this.array_dims.length-(i+1)] = t;
		}

		int t;
		for (t = 0, array_size = 1; t < array_dims.length; t++) {
			array_size *= array_dims[t];
		}
		array_size *= num_dep;
	}


	public /*@ pure @*/ CoordMap manifoldToBase() {
		return mtbMap;
	}

	public /*@ pure @*/ CoordMap baseToWorld() {
		return btwMap;
	}


	/**
	 * Counts grid points, not floats, because num_dep is not included; requires at least one
	 * dimension.
	 */
	public /*@ pure @*/ long nElements() {
		return sub_array_sizes[0];
	}
	
	/**
	 * Returns the grid indices of point i as Floats, not mapped coordinates.
	 */
	public /*@ pure @*/ Number[] independent(int i) {
		Float[] out = new Float[array_dims.length];
		int[] indices = offset_to_indices(i);

		for (int t = 0; t < array_dims.length; t++) {
			out[t] = new Float(indices[t]);
		}

		return out;
	}

	public Number[] dependent(int i) {
		if (!data_loaded) { load_data(); }

		Float[] out = new Float[num_dep];
		
		int t;
		// Point i's values occupy data[i*num_dep] up to data[i*num_dep+num_dep-1].
		for (t = 0, i *= num_dep; t < num_dep; t++, i++) {
			out[t] = new Float(data[i]);
		}

		return out;
	}

	public final /*@ pure @*/ int[] dims() {
		return array_dims;
	}

	public /*@ pure @*/ Number[] independent(int in_grid[]) {
		Float[] out = new Float[array_dims.length];

		for (int t = 0; t < array_dims.length; t++) out[t] = new Float(in_grid[t]);

		return out;
	}

	public Number[] dependent(int in_grid[]) {
		if (!data_loaded) { load_data(); }

		Float[] out = new Float[num_dep];

		int offset = calc_offset(in_grid);

		for (int t = 0; t < num_dep; t++) out[t] = new Float(data[offset+t]);

		return out;
	}

	/**
	 * Loads eagerly, so later dependent calls skip the file-system read.
	 */
	public void init(ZipFile zip) {
		ZipEntry ze = zip.getEntry(rawfile);
		InputStream in = null;

		try{
			// A missing entry is routed into the same zero-fill path as an I/O error.
			if (ze == null) throw new java.io.FileNotFoundException(rawfile);
			in = zip.getInputStream(ze);
		} catch (java.io.IOException e) {
			System.err.println("Error reading data <"+rawfile+"> from zip file <"+zip.getName()+">: "+e);
			data = new float[array_size];
			for (int i = 0; i < array_size; i++) data[i] = 0.0F;
			data_loaded = true;
			return;
		}

		load_data(in);

	}
}
